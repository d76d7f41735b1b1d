/*
 * Settlement button: sends the settlement first, then sets topPanel's flag to false, dismisses it
 * and resets viewMode to 0.
 */
package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * 精算確認ダイアログの精算ボタン用ハンドラです。
 */
class ConfirmYesHandler implements ClickHandler {

	final ConfirmDialogTask owner;

	ConfirmYesHandler(ConfirmDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void ClickEvent(View view) {
		owner.owner.sendSettlement();
		owner.owner.topPanel.setFlag(false);
		owner.owner.topPanel.dismiss();
		owner.owner.viewMode = 0;
	}

}
