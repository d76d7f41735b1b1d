package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

/**
 * Stand-in for the expansion downloader library's DownloaderService (library distributed as source
 * only, not served as a jar), which checks the licence with the store's licence service and then
 * downloads the expansion files. The store's licence service is not here: the licence check always
 * refuses, nothing is downloaded, and the client is told so through onDownloadStateChanged
 * (STATE_FAILED_UNLICENSED).
 */
public abstract class DownloaderService extends Service {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;
    public static final int DOWNLOAD_REQUIRED = 2;
    public static final String EXTRA_PENDING_INTENT = "EPI";

    private int mState = IDownloaderClient.STATE_IDLE;
    private int mFlags = 0;
    private Messenger mClientMessenger = null;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    mClientMessenger = msg.replyTo;
                    notifyState();
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_ABORT_DOWNLOAD:
                    setState(IDownloaderClient.STATE_FAILED_CANCELED);
                    stopSelf();
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    // 何もダウンロードしていないので止めるものはない
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    checkLicense();
                    break;
                case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
                    mFlags = msg.arg1;
                    break;
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    /**
     * No expansion file has been recorded as downloaded by this service, so a licence check is
     * always required: the service is started and LVL_CHECK_REQUIRED returned.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Intent fileIntent = new Intent(context, serviceClass);
        fileIntent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
        context.startService(fileIntent);
        return LVL_CHECK_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        PendingIntent pendingIntent = (PendingIntent) notificationClient.getParcelableExtra(EXTRA_PENDING_INTENT);
        return startDownloadServiceIfRequired(context, pendingIntent, serviceClass);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicense();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    /**
     * The store's licence service is not available here, so the licence is always refused.
     */
    private void checkLicense() {
        setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
    }

    private void setState(int newState) {
        mState = newState;
        notifyState();
    }

    private void notifyState() {
        if (mClientMessenger == null) {
            return;
        }
        try {
            mClientMessenger.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
