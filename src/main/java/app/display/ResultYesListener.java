/*
 * Handles the はい button for result type 8, forwarding to GameScreen.handleDialogButton with action
 * code 4 and the result's two action parameters.
 */
package app.display;

import android.content.DialogInterface;
import app.content.EventItem;

/**
 * 結果ダイアログの「はい」ボタン用ハンドラです。
 */
class ResultYesListener implements DialogInterface.OnClickListener {

	final StateDialogTask parent;
	final EventItem result;

	ResultYesListener(StateDialogTask parent, EventItem result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameScreen.handleDialogButton(parent.owner, dialog, 4, result.getActionParam(), result.getActionSubParam());

	}

}
