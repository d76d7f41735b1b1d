package com.tellenix.ue0216;

import android.content.Context;
import android.os.Handler;

/**
 * ダウンロードシステム用定義
 */
public final class DownloadSystemData {
    /**
     * エラーメッセージ
     */
    public String mErrMsg = null;

    /**
     * メインファイルかパッチファイルか
     */
    public boolean mIsMain = true;

    /**
     * コンテキスト
     */
    public Context mContext;

    /**
     * バージョン
     */
    public int mFileVersion;

    /**
     * ハンドラ
     */
    public Handler mHandler;

    /**
     * エラー時のロックフラグ
     */
    public boolean mLockFlg = false;

    /**
     * バックキー押下
     */
    public boolean isBackPressed = false;

    /**
     * onStop通知
     */
    public boolean isOnStop = false;

    /**
     * コンストラクタ
     */
    public DownloadSystemData() {

    }
}
