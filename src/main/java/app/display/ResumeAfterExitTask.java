/*
 * Runs one second after DelayedExitHandler's click. It closes bottomPanel with the flag true,
 * clears viewMode, sets skipFinish, launches the game activity with 2 and then unlocks the UI.
 */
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
		owner.owner.session.bottomPanel.setFlag(true);
		owner.owner.session.bottomPanel.dismiss();
		owner.owner.session.viewMode = 0;
		owner.owner.session.skipFinish = true;
		owner.owner.session.launchGameActivity(2);
		owner.owner.session.lockedUi = false;
	}

}
