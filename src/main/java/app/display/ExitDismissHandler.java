package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * ゲーム中断確認ダイアログのボタン用ハンドラです。
 */
class ExitDismissHandler implements ClickHandler {

	final ShortcutWarningTask owner;

	@Override
	public void ClickEvent(View view) {
		// Closes with the flag false, then sets itemIndexA to 1 and pauses before switching panel
		// mode and sending the item request.
		owner.owner.host.bottomPanel.setFlag(false);
		owner.owner.host.bottomPanel.dismiss();
		owner.owner.host.viewMode = 0;
		owner.owner.host.itemIndexA = 1;
		owner.owner.host.onGamePause();
		owner.owner.host.setViewMode(1);
		owner.owner.host.sendItemRequest();
		owner.owner.host.lockedUi = false;
	}

	ExitDismissHandler(ShortcutWarningTask c) {
		this.owner = c;
	}
}
