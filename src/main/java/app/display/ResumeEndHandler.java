package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * 保留待ちダイアログを閉じるボタン用ハンドラです。
 */
class ResumeEndHandler implements ClickHandler {

	final HoldWaitDialogTask owner;

	ResumeEndHandler(HoldWaitDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void ClickEvent(View view) {
		// Closes topPanel, clears viewMode and re-enables input, without setting the panel
		// flag.
		owner.owner.topPanel.dismiss();
		owner.owner.viewMode = 0;
		owner.owner.inputEnabled = true;
	}
}
