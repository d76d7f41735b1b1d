package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Stand-in for the expansion downloader library's client interface (library distributed as source
 * only, not served as a jar). Called members only, plus the download states the stand-in service
 * reports.
 */
public interface IDownloaderClient {
    int STATE_IDLE = 1;
    int STATE_FAILED_UNLICENSED = 15;
    int STATE_FAILED_CANCELED = 18;

    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
