/*
 * Shows the limit dialog on limitPanel, choosing a layout by comparing getMaxGame() with a cap
 * that depends on the machine type. Below the cap, the user picks settlement (LimitSettleHandler)
 * or the item path (LimitItemHandler). At or above the cap, only settlement through
 * LimitEndHandler is offered.
 */
package app.display;

import sys.FrameDialog;
import app.game.MachineType;

/**
 * 規定数到達時のダイアログを出すタスクです。
 */
class ShowLimitDialogTask implements Runnable {

	final GameScreen owner;

	ShowLimitDialogTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.limitPanel == null) {
			owner.limitPanel = new FrameDialog(owner.activity, 0);
		} else {
			owner.limitPanel.refreshLayout();
		}
		// The cap is 10000 for PACHI and 20000 for every other type. For example, PACHI with
		// getMaxGame() 9999 gets two buttons, while 10000 gets one.
		int limit = (owner.machineType == MachineType.PACHI) ? 10000 : 20000;
		if (owner.getMaxGame() < limit) { //限界に達していない場合
			owner.limitPanel.setMessage((owner.machineType == MachineType.PACHI) ? "規定回転数に到達しました" : "規定ゲーム数に到達しました");
			owner.limitPanel.createThirdButton(5, new LimitSettleHandler(this));
			owner.limitPanel.createFirstButton(4, new LimitItemHandler(this));
			owner.limitPanel.addThirdButton(owner.createLayoutParams(232, 68, 56, 150, 0, 0, true));
			owner.limitPanel.addFirstButton(owner.createLayoutParams(232, 68, 312, 150, 0, 0, true));
		} else { //限界に達した場合
			owner.limitPanel.setMessage((owner.machineType == MachineType.PACHI) ? "規定回転数の限界1万回転に到達しました" : "規定ゲーム数の限界2万ゲームに到達しました");
			owner.limitPanel.createThirdButton(5, new LimitEndHandler(this));
			// The lone button uses 184, the midpoint of the 56 and 312 used for the pair.
			owner.limitPanel.addThirdButton(owner.createLayoutParams(232, 68, 184, 150, 0, 0, true));
		}
		owner.limitPanel.showDialog();

	}

}
