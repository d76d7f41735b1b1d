/*
 * Refreshes the menu bar's used-item display from requestSlots and pending, then clears pending;
 * while menuBar is null, pending stays set.
 */
package app.display;

/**
 * 使用中アイテムの表示を更新するタスクです。
 */
class CheckUsedItemTask implements Runnable {

	final GameScreen owner;

	CheckUsedItemTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		if (owner.menuBar != null) {
			owner.menuBar.CheckUsedItem(owner.requestSlots, owner.pending);
			owner.pending = false;
		}
	}

}
