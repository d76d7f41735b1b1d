/*
 * Sets a message on a FrameDialog. It reads messageText only when run, so the text goes to
 * whichever text view the dialog holds at that moment.
 */
package sys;

/**
 * フレームダイアログのメッセージを設定する
 *
 */
class SetTextRunnable implements Runnable {
	/**
	 * 対象のダイアログ
	 */
	private final FrameDialog dialog;
	/**
	 * メッセージ
	 */
	private final String text;

	SetTextRunnable(FrameDialog dialog, String text) {
		this.dialog = dialog;
		this.text = text;
	}

	@Override
	public void run() {
		// 実行時のメッセージ項目に設定する（refreshLayoutで作り直されている場合がある）
		dialog.messageText.setText(text);
	}
}
