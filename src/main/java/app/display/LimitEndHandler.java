/*
 * The only button once the limit is reached: it sends the settlement, sets limitPanel's flag to
 * false and dismisses it.
 */
package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * 規定数の限界到達ダイアログのボタン用ハンドラです。
 */
class LimitEndHandler implements ClickHandler {

	final ShowLimitDialogTask owner;

	LimitEndHandler(ShowLimitDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void ClickEvent(View view) {
		owner.owner.sendSettlement();
		owner.owner.limitPanel.setFlag(false);
		owner.owner.limitPanel.dismiss();
	}

}
