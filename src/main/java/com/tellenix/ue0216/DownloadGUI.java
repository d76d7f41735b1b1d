package com.tellenix.ue0216;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ダウンロードGUI構造体
 */
public final class DownloadGUI {

    /**
     * Cellular ネットワーク経由であることを表示/制御する
     */
    public View mCellMessage;

    /**
     * ダウンロードダッシュボードの表示範囲(ステータス表示+ダウンロード進捗情報)
     */
    public View mDashboard;

    /**
     * ダウンロードダッシュボードの表示範囲(ダウンロード進捗情報)
     */
    public View mDashboard2;

    /**
     * 無線LAN設定ボタン
     */
    public Button mWiFiSettingsButton;

    /**
     * ポーズ/ダウンロードボタン
     */
    public Button mPauseButton;

    /**
     * キャンセルボタン
     */
    public Button mCancelButton;

    /**
     * ダウンロード状況
     */
    public TextView mStatusText;

    /**
     * ダウンロード状況(進捗)
     */
    public TextView mProgressFraction;

    /**
     * ダウンロード状況(パーセント)
     */
    public TextView mProgressPercent;

    /**
     * ダウンロード速度
     */
    public TextView mAverageSpeed;

    /**
     * ダウンロード残り時間
     */
    public TextView mTimeRemaining;

    /**
     * プログレスバー
     */
    public ProgressBar mPB;

    /**
     * ダウンロード速度のi18n文字列
     */
    public String mStrKilobytesPerSecond;

    /**
     * 残り時間のi18n文字列
     */
    public String mStrTimeRemaining;

}
