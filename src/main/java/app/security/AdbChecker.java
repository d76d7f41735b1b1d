/*
 * Reads the system ADB setting once at construction and stores the result. isAdbEnabled returns
 * that stored flag, which is true when the setting reads 0 or when it is missing and the value
 * stays 0.
 */
package app.security;

import android.content.Context;
import android.provider.Settings;

/**
 * ADBチェックを行うクラス
 */
public class AdbChecker {
	/** コンテキスト */
	private Context context = null;
	/** 判定結果の保持(ADBが無効ならtrue) */
	private boolean adbEnabled = false;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public AdbChecker(final Context context) {
		this.context = context;

		int enabled = 0;
		try {
			enabled = Settings.Secure.getInt (context .getContentResolver(), Settings.Secure.ADB_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}

		if (enabled == 0) {
			adbEnabled = true;
		} else {
			adbEnabled = false;
		}
	}

	/**
	 * ADBが無効かどうかを判定する
	 * @return ADBが無効ならtrue
	 */
	public synchronized boolean isAdbEnabled() {
		return adbEnabled;
	}
}
