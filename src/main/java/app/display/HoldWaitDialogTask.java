/*
 * Shows a two-button wait dialog on topPanel, creating the panel on first use and otherwise
 * refreshing its layout before refilling it. Button 2 starts a delayed resume through
 * DelayedResumeHandler. Button 6 closes the panel and re-enables input through ResumeEndHandler.
 */
package app.display;

import sys.FrameDialog;

/**
 * 保留待ちの案内ダイアログを出すタスクです。
 */
class HoldWaitDialogTask implements Runnable {

	final GameScreen owner;

	HoldWaitDialogTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.topPanel == null) {
			owner.topPanel = new FrameDialog(owner.activity, 0);
		} else {
			owner.topPanel.refreshLayout();
		}
		owner.topPanel.setMessage("\u5c04\u51fa\u3092\u6b62\u3081\u3066\uff64\u4fdd\u7559\u304c\u7121\u304f\u306a\u308b\u307e\u3067\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\uff61\u8a73\u7d30\u306a\u5185\u5bb9\u306f\u78ba\u8a8d\u3092\uff80\uff6f\uff8c\uff9f");
		owner.topPanel.createThirdButton(2, new DelayedResumeHandler(this));
		owner.topPanel.createFirstButton(6, new ResumeEndHandler(this));
		// Unlike ConfirmDialogTask, no cancel listener is installed here.
		owner.topPanel.addThirdButton(owner.createLayoutParams(232, 68, 56, 150, 0, 0, true));
		owner.topPanel.addFirstButton(owner.createLayoutParams(232, 68, 312, 150, 0, 0, true));
		owner.topPanel.showDialog();
	}

}
