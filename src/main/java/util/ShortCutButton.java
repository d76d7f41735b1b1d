/*
 * An image button with two click modes; any click is ignored while GameScreen's UI is locked. With
 * isEnable false it acts as a shortcut, but only when the game is ready and in view mode 0. It
 * then stores its number, pauses, switches to view mode 5, opens the top view and locks the UI.
 * Otherwise it clears its colour filter and lock, plays the OK or cancel sound and forwards the
 * click to its listener.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.display.GameScreen;

import sys.ButtonImageView;

class ShortCutButton extends ButtonImageView {

	public int no = 0;
	public boolean isEnableDialog = true;

	public ShortCutButton(Context context, Bitmap bitmap, boolean isOKButton) {
		super(context, bitmap, isOKButton);
	}

	@Override
	public void onClick(View v) {
		// ロック中は処理しない
		if (GameScreen.instance.lockedUi)
			return;
		// クリックロック状態
		if (isEnable == false) {

			if (!GameScreen.instance.ready) {
				return;
			}
			if (GameScreen.instance.viewMode != 0) {
				return;
			}

			GameScreen.instance.shortcutIndex  = no;
			GameScreen.instance.onGamePause();
			GameScreen.instance.setViewMode(5);
			GameScreen.instance.openTopView();

			// Locking here makes later shortcut clicks no-ops until other code clears lockedUi.
			GameScreen.instance.lockedUi  = true;
			GameScreen.instance.playOkSound();
		}
		else 
		{
			// Removing the colour filter and clearing isLock shows the button as released before
			// the listener runs.
			setColorFilter(null);
			isLock = false;
			// クリックされたら呼び出す完了が定義されている場合は呼び出し
			if (mClickLisener != null) {
				if (isOKButton) {
					GameScreen.instance.playOkSound();
				} else {
					GameScreen.instance.playCancelSound();
				}
				mClickLisener.ClickEvent(v);
			}
		}
	}
}
