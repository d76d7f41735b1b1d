package com.google.android.vending.expansion.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Stand-in for the expansion downloader library's DownloaderClientMarshaller (library distributed
 * as source only, not served as a jar). CreateStub creates the client stub that binds the download
 * service and passes its messages on to the client.
 */
public class DownloaderClientMarshaller {
    /** Service to client. */
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

    public static IStub CreateStub(IDownloaderClient client, Class<?> downloaderService) {
        return new Stub(client, downloaderService);
    }

    private static class Stub implements IStub {
        private final IDownloaderClient mClientTarget;
        private final Class<?> mDownloaderServiceClass;
        private boolean mBound;
        private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    mClientTarget.onDownloadStateChanged(msg.arg1);
                }
            }
        });
        private final ServiceConnection mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mClientTarget.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
            }
        };

        Stub(IDownloaderClient client, Class<?> downloaderService) {
            mClientTarget = client;
            mDownloaderServiceClass = downloaderService;
        }

        @Override
        public Messenger getMessenger() {
            return mMessenger;
        }

        @Override
        public void connect(Context c) {
            Intent bindIntent = new Intent(c, mDownloaderServiceClass);
            if (c.bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE)) {
                mBound = true;
            }
        }

        @Override
        public void disconnect(Context c) {
            if (mBound) {
                c.unbindService(mConnection);
                mBound = false;
            }
        }
    }
}
