/*
 * Shows a cancelable save-and-exit confirmation on infoPanel, creating the panel once and
 * refreshing its layout on reuse. Button 0 runs SaveAndExitClickListener, button 1
 * SaveAndExitDismissListener, and a back-press SaveAndExitCancelListener. Touches outside do not
 * cancel it. Its layout matches ConfirmDialogTask.
 */
package app.display;

import sys.FrameDialog;

/**
 * 途中データを保存してアプリを終了するダイアログを出すタスクです。
 */
class SaveAndExitTask implements Runnable{

	final GameScreen owner;

	SaveAndExitTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.infoPanel == null) {
			owner.infoPanel = new FrameDialog(owner.activity, 0);
		} else {
			owner.infoPanel.refreshLayout();
		}
		owner.infoPanel.setMessage("途中データを保存してアプリを終了します。");
		owner.infoPanel.setCancelable(true);
		owner.infoPanel.setCanceledOnTouchOutside(false);
		owner.infoPanel.createThirdButton(0, new SaveAndExitClickListener(this));
		owner.infoPanel.createFirstButton(1, new SaveAndExitDismissListener(this));
		owner.infoPanel.setOnCancelListener(new SaveAndExitCancelListener(this));
		owner.infoPanel.addThirdButton(owner.createLayoutParams(232, 68, 56, 150, 0, 0, true));
		owner.infoPanel.addFirstButton(owner.createLayoutParams(232, 68, 312, 150, 0, 0, true));
		owner.infoPanel.showDialog();
	}

	
}
