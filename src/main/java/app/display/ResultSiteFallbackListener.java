/*
 * Handles the サイトへ button for result type 4, forwarding to GameScreen.handleDialogButton with
 * action code 2 and the result's action parameter and sub-parameter.
 */
package app.display;

import android.content.DialogInterface;
import app.content.EventItem;

/**
 * 結果ダイアログの「サイトへ」ボタン用ハンドラです。
 */
class ResultSiteFallbackListener implements DialogInterface.OnClickListener {

	final StateDialogTask parent;
	final EventItem result;

	ResultSiteFallbackListener(StateDialogTask parent, EventItem result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GameScreen.handleDialogButton(parent.owner, dialog, 2, result.getActionParam(), result.getActionSubParam());
	}

}
