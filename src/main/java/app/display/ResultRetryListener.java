/*
 * Handles the neutral リトライ button for result type 4, forwarding to GameScreen.handleDialogButton
 * with action code 1 and the result's action parameters.
 */
package app.display;

import android.content.DialogInterface;
import app.content.EventItem;

/**
 * 結果ダイアログのリトライボタン用ハンドラです。
 */
class ResultRetryListener implements DialogInterface.OnClickListener {

	final StateDialogTask parent;
	final EventItem result;

	ResultRetryListener(StateDialogTask parent, EventItem result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameScreen.handleDialogButton(parent.owner, dialog, 1, result.getActionParam(), result.getActionSubParam());

	}

}
