/*
 * Passes the current auto mode to the menu bar's CheckAutoPlay, reading it from masterMachine when
 * set and otherwise from baseMachine; skipped entirely when menuBar is null.
 */
package app.display;

/**
 * オートプレイ状態をメニューバーに反映するタスクです。
 */
class CheckAutoPlayTask implements Runnable {

	final GameScreen owner;

	CheckAutoPlayTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.menuBar != null) {
			if (owner.masterMachine != null) {
				owner.menuBar.CheckAutoPlay(owner.masterMachine.GetAutoMode());
			} else {
				owner.menuBar.CheckAutoPlay(owner.baseMachine.GetAutoMode());
			}
		}
	}

}
