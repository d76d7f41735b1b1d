/*
 * Handles the single アプリ終了 button of any unlisted result type, forwarding it to
 * GameScreen.handleDialogButton with action code 0 and the result's action parameters.
 */
package app.display;

import android.content.DialogInterface;
import app.content.EventItem;

/**
 * 結果ダイアログの既定の「アプリ終了」ボタン用ハンドラです。
 */
class ResultDefaultListener implements DialogInterface.OnClickListener {

	final StateDialogTask parent;
	final EventItem result;

	ResultDefaultListener(StateDialogTask parent, EventItem result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameScreen.handleDialogButton(parent.owner, dialog, 0, result.getActionParam(), result.getActionSubParam());

	}

}
