/*
 * Handles the アプリ終了 button for result type 4, forwarding to GameScreen.handleDialogButton with
 * action code 0 and the result's two action parameters.
 */
package app.display;

import android.content.DialogInterface;
import app.content.EventItem;

/**
 * 結果ダイアログの「アプリ終了」ボタン用ハンドラです。
 */
class ResultExitListener implements DialogInterface.OnClickListener {

	final StateDialogTask parent;
	final EventItem result;

	ResultExitListener(StateDialogTask parent, EventItem result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameScreen.handleDialogButton(parent.owner, dialog, 0, result.getActionParam(), result.getActionSubParam());

	}

}
