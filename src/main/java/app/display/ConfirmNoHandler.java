package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * 精算確認ダイアログのキャンセルボタン用ハンドラです。
 */
class ConfirmNoHandler implements ClickHandler {

	final ConfirmDialogTask owner;

	ConfirmNoHandler(ConfirmDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void ClickEvent(View view) {
		// Flag true here, while the settlement button sets false; viewMode resets either way.
		owner.owner.topPanel.setFlag(true);
		owner.owner.topPanel.dismiss();
		owner.owner.viewMode = 0;
	}

}
