package app.display;

/**
 * ストップウォッチの更新タスクです。
 */
class UpdateTickTask implements Runnable {

	final GameScreen owner;

	UpdateTickTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		// Digits update only while dataPanel exists; with none, the tick does nothing.
		if (owner.dataPanel != null) {
			owner.dataPanel.updateDigits();
			if (owner.itemLocked) {
				if (owner.dataPanel == null) {
					throw null;
				}
				if (GameScreen.DisplayState.getElapsed() >= 1000) {
					GameScreen.DisplayState.reset();
					throw null;
				}
				throw null;
			}
		}
	}

}
