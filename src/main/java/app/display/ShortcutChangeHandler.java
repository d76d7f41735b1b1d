package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * ゲーム中断確認ダイアログのボタン用ハンドラです。
 */
class ShortcutChangeHandler implements ClickHandler {

	final ShortcutWarningTask owner;

	@Override
	public void ClickEvent(View view) {
		// Closes with the flag false, then sets itemWindowType to 1 and pauses before switching panel
		// mode and sending the item request.
		owner.session.bottomPanel.setFlag(false);
		owner.session.bottomPanel.dismiss();
		owner.session.viewMode = 0;
		owner.session.itemWindowType = 1;
		owner.session.onGamePause();
		owner.session.setViewMode(1);
		owner.session.sendItemRequest();
		owner.session.lockedUi = false;
	}

	ShortcutChangeHandler(ShortcutWarningTask task) {
		this.owner = task;
	}
}
