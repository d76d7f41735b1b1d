/*
 * Shows a non-cancelable alert saying no event can be joined and normal play will start. Its OK
 * button runs ApplieResumeListener, which sets game mode 2 and resumes.
 */
package app.display;

import android.app.AlertDialog;

/**
 * 参加可能なイベントがなかった時の確認ダイアログを出すタスクです。
 */
class NotEnoughEventsDialogTask implements Runnable {

	final GameScreen owner;

	NotEnoughEventsDialogTask(GameScreen parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		AlertDialog.Builder ad = new AlertDialog.Builder(owner.activity);
		ad.setTitle("参加できるイベントはありません。");
		ad.setMessage("通常プレイで起動します。");
		ad.setCancelable(false);
		ad.setPositiveButton("OK", new ApplieResumeListener(this));
		ad.show();

	}

}
