/*
 * Asks on extraPanel whether to use the item named at shortcutIndex, offering three buttons.
 * Button 7 runs UseItemListener, 8 runs ResetItemListener and 9 runs UseItemChangeListener. The
 * panel is created once and refreshed on reuse. A back-press runs UseItemCancelListener, which
 * resets shortcutIndex, while outside touches do not cancel.
 */
package app.display;

import sys.FrameDialog;

/**
 * アイテム使用確認ダイアログを出すタスクです。
 */
class UseItemDialogTask implements Runnable {

	final GameScreen owner;

	UseItemDialogTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.extraPanel == null) {
			owner.extraPanel = new FrameDialog(owner.activity, 0);
		} else {
			owner.extraPanel.refreshLayout();
		}
		// Without a menu bar, the fixed name 「券」 is shown instead of the item at shortcutIndex.
		String target = (owner.menuBar != null) ? owner.menuBar.ShortCutItemName(owner.shortcutIndex) : "券";
		owner.extraPanel.setMessage("「" + target + "」を使用しますか？");
		owner.extraPanel.setCancelable(true);
		owner.extraPanel.setCanceledOnTouchOutside(false);
		owner.extraPanel.createThirdButton(7, new UseItemListener(this));
		owner.extraPanel.createFirstButton(8, new ResetItemListener(this));
		owner.extraPanel.createSecondButton(9, new UseItemChangeListener(this));
		owner.extraPanel.setOnCancelListener(new UseItemCancelListener(this));
		// The three buttons are each 160 wide, with third arguments 50, 220 and 390, spaced 170
		// apart.
		owner.extraPanel.addThirdButton(owner.createLayoutParams(160, 68, 50, 150, 0, 0, true));
		owner.extraPanel.addFirstButton(owner.createLayoutParams(160, 68, 220, 150, 0, 0, true));
		owner.extraPanel.addSecondButton(owner.createLayoutParams(160, 68, 390, 150, 0, 0, true));
		owner.extraPanel.showDialog();
	}

}
