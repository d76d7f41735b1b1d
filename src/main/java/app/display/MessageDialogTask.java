/*
 * Shows the given message on sidePanel with one dismiss button, creating the panel on first use
 * and refreshing its layout on later calls.
 */
package app.display;

import sys.FrameDialog;

/**
 * メッセージを表示するダイアログを出すタスクです。
 */
class MessageDialogTask implements Runnable {

	final GameScreen owner;
	final String message;

	MessageDialogTask(GameScreen parent, String message) {
		this.owner = parent;
		this.message = message;
	}

	@Override
	public void run() {
		if (owner.sidePanel == null) {
			owner.sidePanel = new FrameDialog(owner.activity, 0);
		} else {
			owner.sidePanel.refreshLayout();
		}
		owner.sidePanel.setMessage(message);
		owner.sidePanel.createThirdButton(2, new DismissClickHandler(this));
		// 184 is the midpoint of the 56 and 312 used by two-button dialogs, so the lone button
		// sits between those positions.
		owner.sidePanel.addThirdButton(owner.createLayoutParams(232, 68, 184, 150, 0, 0, true));
		owner.sidePanel.showDialog();
	}

}
