package app.display;

/**
 * ゲーム中断開始タスクです。
 */
class ResumeAfterExitTask implements Runnable {

	final DelayedExitHandler owner;

	ResumeAfterExitTask(DelayedExitHandler parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.owner.host.bottomPanel.setFlag(true);
		owner.owner.host.bottomPanel.dismiss();
		owner.owner.host.viewMode = 0;
		// skipFinish is set before launchGameActivity(2), and lockedUi is released last.
		owner.owner.host.skipFinish = true;
		owner.owner.host.launchGameActivity(2);
		owner.owner.host.lockedUi = false;
	}

}
