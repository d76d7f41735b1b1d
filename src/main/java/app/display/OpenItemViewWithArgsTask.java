/*
 * Calls itemView.OpenItemView with no arguments, exactly as OpenItemViewTask does, so itemView
 * must be set.
 */
package app.display;

/**
 * アイテム画面を開くタスクです。
 */
class OpenItemViewWithArgsTask implements Runnable {

	final GameScreen owner;

	OpenItemViewWithArgsTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		owner.itemView.OpenItemView();
	}

}
