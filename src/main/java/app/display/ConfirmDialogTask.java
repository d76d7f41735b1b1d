/*
 * Shows the settlement confirmation on topPanel, the same panel HoldWaitDialogTask fills, so
 * whichever runs last defines its message and buttons. The panel is created on first use and
 * otherwise refreshed before being refilled. Button 0 runs ConfirmYesHandler, button 1
 * ConfirmNoHandler, and a back-press runs ConfirmCancelListener; touches outside do not cancel.
 */
package app.display;

import sys.FrameDialog;

/**
 * 精算確認ダイアログを出すタスクです。
 */
class ConfirmDialogTask implements Runnable {

	final GameScreen owner;

	ConfirmDialogTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.topPanel == null) {
			owner.topPanel = new FrameDialog(owner.activity, 0);
		} else {
			owner.topPanel.refreshLayout();
		}
		owner.topPanel.setMessage("精算しますか？");
		owner.topPanel.setCancelable(true);
		owner.topPanel.setCanceledOnTouchOutside(false);
		owner.topPanel.createThirdButton(0, new ConfirmYesHandler(this));
		owner.topPanel.createFirstButton(1, new ConfirmNoHandler(this));
		owner.topPanel.setOnCancelListener(new ConfirmCancelListener(this));
		owner.topPanel.addThirdButton(owner.createLayoutParams(232, 68, 56, 150, 0, 0, true));
		owner.topPanel.addFirstButton(owner.createLayoutParams(232, 68, 312, 150, 0, 0, true));
		owner.topPanel.showDialog();
	}
}
