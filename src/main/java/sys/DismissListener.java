/*
 * Runs when a FrameDialog closes. It clears the dialog's shown flag so it can open again, releases
 * GameScreen's input hold for layout type 1, and resumes the game when the dialog's flag is set.
 */
package sys;

import android.content.DialogInterface;

import app.display.GameScreen;

/**
 * フレームダイアログが閉じられた時の処理
 *
 */
class DismissListener implements DialogInterface.OnDismissListener {
	/**
	 * 対象のダイアログ
	 */
	private final FrameDialog dialog;

	DismissListener(FrameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface di) {
		// 再表示できるようにする
		dialog.shown = false;
		if (dialog.layoutType == 1) {
			GameScreen.instance.keepInput = false;
		}
		// フラグが立っていればゲームを再開
		if (dialog.flag) {
			GameScreen.instance.onGameResume();
		}
	}
}
