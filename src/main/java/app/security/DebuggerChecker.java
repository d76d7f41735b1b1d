package app.security;

import android.content.Context;
import android.os.Debug;

/**
 * デバッガチェックを行うクラス
 */
public class DebuggerChecker {
	/** 判定結果の保持 */
	private boolean notDebugged = false;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public DebuggerChecker(final Context context) {
		notDebugged = !Debug.isDebuggerConnected();
	}

	/**
	 * デバッガが接続されていないかどうかを判定する
	 * @return 真偽値
	 */
	public synchronized boolean isNotDebugged() {
		return notDebugged;
	}
}
