/*
 * Handles the バージョンアップ button for result type 5, forwarding to GameScreen.handleDialogButton with
 * action code 3 and the result's action parameter and sub-parameter.
 */
package app.display;

import android.content.DialogInterface;
import app.content.EventItem;

/**
 * 結果ダイアログの「バージョンアップ」ボタン用ハンドラです。
 */
class ResultVersionListener implements DialogInterface.OnClickListener {

	final StateDialogTask parent;
	final EventItem result;

	ResultVersionListener(StateDialogTask parent, EventItem result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameScreen.handleDialogButton(parent.owner, dialog, 3, result.getActionParam(), result.getActionSubParam());

	}

}
