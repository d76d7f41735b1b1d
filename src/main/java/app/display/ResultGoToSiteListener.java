/*
 * Handles a press on a result dialog button by passing the StateDialogTask's owner, the dialog,
 * button code 2, and the shown EventItem's result and launch codes to
 * GameScreen.handleDialogButton.
 */
package app.display;

import android.content.DialogInterface;
import app.content.EventItem;

/**
 * 結果ダイアログの「サイトへ」ボタン用ハンドラです。
 */
class ResultGoToSiteListener implements DialogInterface.OnClickListener {

	final StateDialogTask parent;
	final EventItem result;

	ResultGoToSiteListener(StateDialogTask parent, EventItem result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameScreen.handleDialogButton(parent.owner, dialog, 2, result.getActionParam(), result.getActionSubParam());

	}

}
