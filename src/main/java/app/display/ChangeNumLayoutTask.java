/*
 * Asks the menu bar to run ChangeNumLayout, and does nothing when menuBar is null.
 */
package app.display;

/**
 * 数値表示のレイアウトを切り替えるタスクです。
 */
class ChangeNumLayoutTask implements Runnable {

	final GameScreen owner;

	ChangeNumLayoutTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.menuBar != null) {
			owner.menuBar.ChangeNumLayout();
		}
	}

}
