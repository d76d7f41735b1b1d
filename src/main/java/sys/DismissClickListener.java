/*
 * Closes the FrameDialog given at construction when the view it is attached to is clicked.
 */
package sys;

import android.view.View;

/**
 * タップでフレームダイアログを閉じる
 *
 */
class DismissClickListener implements View.OnClickListener {
	/**
	 * 閉じるダイアログ
	 */
	private final FrameDialog dialog;

	DismissClickListener(FrameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
