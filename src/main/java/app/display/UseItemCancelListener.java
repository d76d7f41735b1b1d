/*
 * On back-press cancel of the item dialog, it sets extraPanel's flag to true, plays the cancel
 * sound, resets itemWindowType and shortcutIndex to 0, and unlocks the UI.
 */
package app.display;

import android.content.DialogInterface;

/**
 * アイテム使用確認ダイアログのキャンセルハンドラです。
 */
class UseItemCancelListener implements DialogInterface.OnCancelListener {

	final UseItemDialogTask owner;

	UseItemCancelListener(UseItemDialogTask parent) {
		owner = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.owner.extraPanel.setFlag(true);
		owner.owner.playCancelSound();
		owner.owner.itemWindowType = 0;
		owner.owner.shortcutIndex = 0;
		owner.owner.lockedUi = false;
	}

}
