package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.display.GameSession;

import sys.ButtonImageView;

class ShortCutButton extends ButtonImageView {

	public int no = 0;
	public boolean isEnableDialog = true;

	public ShortCutButton(Context context, Bitmap bitmap, boolean isControlRatio) {
		super(context, bitmap, isControlRatio);
	}

	@Override
	public void onClick(View v) {
		// ロック中は処理しない
		if (GameSession.instance.lockedUi)
			return;
		// クリックロック状態
		if (isEnable == false) {

			// A locked button opens panel 5 for its no, but only when the session is ready and no
			// panel is pending. lockedUi then blocks further clicks.
			if (!GameSession.instance.ready) {
				return;
			}
			if (GameSession.instance.pendingPanel != 0) {
				return;
			}

			GameSession.instance.itemIndexB  = no;
			GameSession.instance.onGamePause();
			GameSession.instance.setPanelMode(5);
			GameSession.instance.openTopView();

			GameSession.instance.lockedUi  = true;
			GameSession.instance.playOkSound();
		}
		else 
		{
			// Clears the tint and lock before the listener runs.
			setColorFilter(null);
			isLock = false;
			// クリックされたら呼び出す完了が定義されている場合は呼び出し
			if (mClickLisener != null) {
				if (isOKButton) {
					GameSession.instance.playOkSound();
				} else {
					GameSession.instance.playCancelSound();
				}
				mClickLisener.ClickEvent(v);
			}
		}
	}
}
