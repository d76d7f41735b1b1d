package app.display;

import android.content.DialogInterface;

/**
 * 精算確認ダイアログのキャンセルハンドラです。<br>
 * キャンセル時とキャンセルボタン選択時の処理が異なります。
 */
class ConfirmCancelListener implements DialogInterface.OnCancelListener {

	final ConfirmDialogTask owner;

	ConfirmCancelListener(ConfirmDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only plays the sound; unlike ConfirmNoHandler it neither sets the flag nor resets
		// viewMode.
		owner.owner.playCancelSound();
	}

}
