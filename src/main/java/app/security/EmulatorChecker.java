package app.security;

import android.content.Context;
import android.os.Build;

/**
 * エミュレータチェックを行うクラス
 */
public class EmulatorChecker {
	/** 判定情報の保持 */
	private boolean realDevice = false;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public EmulatorChecker(final Context context) {
        // 「Build.MANUFACTURER」の値が「unknown」の場合は偽を返す
		realDevice = false;
		if (Build.MANUFACTURER.equals ("unknown")) {
			return;
		}

        // これ以外の場合は実機とみなす
		realDevice = true;
	}

	/**
	 * 実機かどうかの判定結果を得る
	 * @return 判定結果
	 */
	public synchronized boolean isRealDevice() {
		return realDevice;
	}
}
