/*
 * Shows a non-cancelable alert whose title and message are the TextPair's first and second texts.
 * Its only OK button runs ResumeAfterSessionEndListener, so the dialog cannot close without that
 * listener running.
 */
package app.display;

import android.app.AlertDialog;
import app.content.TextPair;

/**
 * タイトルとメッセージを表示するタスクです。
 */
class MessageAlertTask implements Runnable {

	final GameScreen owner;
	final TextPair content;

	MessageAlertTask(GameScreen parent, TextPair content) {
		this.owner = parent;
		this.content = content;
	}

	@Override
	public void run() {
		AlertDialog.Builder ad = new AlertDialog.Builder(owner.activity);
		ad.setTitle(content.getFirst());
		ad.setMessage(content.getSecond());
		ad.setCancelable(false);
		ad.setPositiveButton("OK", new ResumeAfterSessionEndListener(this));
		ad.show();

	}

}
