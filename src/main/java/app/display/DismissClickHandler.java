/*
 * Closes the screen's sidePanel when the single button of the dialog built by MessageDialogTask is
 * clicked.
 */
package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * メッセージパネルを閉じるボタン用ハンドラです。
 */
class DismissClickHandler implements ClickHandler {

	final MessageDialogTask owner;

	DismissClickHandler(MessageDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void ClickEvent(View view) {
		owner.owner.sidePanel.dismiss();

	}

}
