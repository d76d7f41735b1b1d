/*
 * Settlement button of the below-limit dialog: it sends the settlement, sets limitPanel's flag to
 * false and dismisses the panel, leaving viewMode as it was.
 */
package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * 規定数到達ダイアログの精算ボタン用ハンドラです。
 */
class LimitSettleHandler implements ClickHandler {

	final ShowLimitDialogTask owner;

	LimitSettleHandler(ShowLimitDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void ClickEvent(View view) {
		owner.owner.sendSettlement();
		owner.owner.limitPanel.setFlag(false);
		owner.owner.limitPanel.dismiss();
	}

}
