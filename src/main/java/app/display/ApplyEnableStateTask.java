/*
 * Applies the screen's inputEnabled flag to the menu and to ready, and applies its visible flag to
 * whether item icons can be clicked.
 */
package app.display;

/**
 * メニューとアイテムアイコンの有効状態を反映するタスクです。
 */
class ApplyEnableStateTask implements Runnable {

	final GameScreen owner;

	ApplyEnableStateTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.setMenuEnable(owner.inputEnabled);
		owner.setItemIconClickEnable(owner.visible);
		owner.ready = owner.inputEnabled;
	}

}
