package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * 規定数到達ダイアログの2つ目のボタン用ハンドラです。
 */
class LimitItemHandler implements ClickHandler {

	final ShowLimitDialogTask owner;

	LimitItemHandler(ShowLimitDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void ClickEvent(View view) {
		// viewMode is set to 1 before the item request is sent and the panel closes.
		owner.owner.viewMode = 1;
		owner.owner.sendItemRequest();
		owner.owner.limitPanel.setFlag(false);
		owner.owner.limitPanel.dismiss();
	}

}
