package app.display;

/**
 * メニューとアイテムアイコンの有効状態を反映するタスクです。
 */
class ShowQueuedStateTask implements Runnable {

	final GameScreen owner;

	ShowQueuedStateTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.setMenuEnable(owner.inputEnabled);
		owner.setItemIconClickEnable(owner.visible);
		// ready mirrors inputEnabled, while the item icons follow visible instead.
		owner.ready = owner.inputEnabled;
	}

}
