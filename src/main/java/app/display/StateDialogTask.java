/*
 * Builds and shows a non-cancelable alert from the network's dialog result, choosing its buttons
 * by result type. Each result listener passes GameScreen.handleDialogButton an action code and the
 * result's action parameters. The codes are 0 for アプリ終了, 1 for リトライ, 2 for サイトへ, 3 for バージョンアップ
 * and 4 for はい. run is synchronized, so two calls on the same task never build dialogs
 * concurrently.
 */
package app.display;

import android.app.AlertDialog;
import app.content.EventItem;

/**
 * 通信結果をもとに結果を表示するタスクです。
 */
class StateDialogTask implements Runnable {

	final GameScreen owner;

	StateDialogTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public synchronized void run() {
		// The game pauses only for dialogType 3, 6 or 8; in other states it keeps running while the
		// dialog shows.
		if (owner.dialogType == 3 || owner.dialogType == 6 || owner.dialogType == 8) {
			if (owner.masterMachine != null) {
				owner.masterMachine.AppliPause();
			} else {
				owner.baseMachine.AppliPause();
			}
		}
		// requestId is copied to pendingRequest before the result is read.
		owner.pendingRequest = owner.requestId;
		EventItem result = owner.network.getDialogHandler();
		AlertDialog.Builder ad = new AlertDialog.Builder(owner.activity);
		ad.setCancelable(false);
		ad.setTitle(result.getTitle());
		ad.setMessage(result.getMessage());
		switch (result.getType()) {
		// Type 2 additionally calls onGamePause before its buttons are added, on top of any
		// AppliPause done above.
		case 2: {
			owner.onGamePause();
			ad.setPositiveButton("アプリ終了", new ResultQuitListener(this, result));
			ad.setNegativeButton("サイトへ", new ResultSiteListener(this, result));
			break;
		}
		case 6: {
			ad.setPositiveButton("サイトへ", new DialogClickListener(this, result));
			break;
		}
		case 3: {
			ad.setPositiveButton("アプリ終了", new ResultCloseListener(this, result));
			ad.setNegativeButton("リトライ", new ResultRestartListener(this, result));
			break;
		}
		case 4: {
			ad.setPositiveButton("アプリ終了", new ResultExitListener(this, result));
			ad.setNeutralButton("リトライ", new ResultRetryListener(this, result));
			ad.setNegativeButton("サイトへ", new ResultSiteFallbackListener(this, result));
			break;
		}
		case 5: {
			ad.setPositiveButton("アプリ終了", new ResultDismissListener(this, result));
			ad.setNegativeButton("バージョンアップ", new ResultVersionListener(this, result));
			break;
		}
		case 7: {
			ad.setPositiveButton("確認", new ResultOkListener(this));
			break;
		}
		case 8: {
			ad.setPositiveButton("はい", new ResultYesListener(this, result));
			ad.setNegativeButton("サイトへ", new ResultGoToSiteListener(this, result));
			break;
		}
		// Any type not listed, such as 0 or 1, gets a single アプリ終了 button.
		default: {
			ad.setPositiveButton("アプリ終了", new ResultDefaultListener(this, result));
			break;
		}
		}
		ad.show();
	}

}
