/*
 * Sets skipFinish before launching the game activity with 7, so the flag is already set when the
 * launch runs.
 */
package app.display;

/**
 * ゲーム画面再開のフラグをセットして画面を切り替えるタスクです。
 */
class ResumeFlagTask implements Runnable {

	final DelayedResumeHandler owner;

	ResumeFlagTask(DelayedResumeHandler parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.owner.owner.skipFinish = true;
		owner.owner.owner.launchGameActivity(7);
	}

}
