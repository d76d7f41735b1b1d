/*
 * Calls StartMarkey on the menu bar, and skips the call when menuBar is null.
 */
package app.display;

/**
 * メニューバーのマーキー表示を開始するタスクです。
 */
class StartMarkeyTask implements Runnable {

	final GameScreen owner;

	StartMarkeyTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.menuBar != null) {
			owner.menuBar.StartMarkey();
		}
	}

}
