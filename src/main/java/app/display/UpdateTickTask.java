/*
 * Refreshes dataPanel's digits on every run. While itemLocked is set, it also restarts a stopwatch
 * once 1000 ms or more have passed. Nothing happens when dataPanel is null.
 */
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
		if (owner.dataPanel != null) {
			owner.dataPanel.updateDigits();
			if (owner.itemLocked) {
				if (owner.dataPanel == null) {
					return;
				}
				// For example, 1200 ms after the last reset, getElapsed returns 1200 and startTime
				// moves to the current time.
				if (getElapsed() >= 1000) {
					reset();
				}
			}
		}
	}

	// ストップウォッチの開始時刻
	private long startTime = System.currentTimeMillis();

	long getElapsed() {
		return System.currentTimeMillis() - startTime;
	}

	void reset() {
		startTime = System.currentTimeMillis();
	}

}
