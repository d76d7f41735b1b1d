package com.tellenix.ue0216;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * BroadcastReceiver that automatically starts the DownloaderService.
 */
public class MyAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// check status and launch service if required
		try {
			// Starts MyDownloaderService only when the library reports the expansion download is
			// still needed. A missing package is only logged.
			DownloaderService.startDownloadServiceIfRequired(context, intent,MyDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
