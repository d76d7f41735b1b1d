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
import android.os.RemoteException;

/**
 * Stand-in for the expansion downloader library's client marshaller (name-obfuscated to g_2 in the
 * copy the program was built with; library distributed as source only, not served as a jar).
 * a creates the client stub that binds the download service and passes its messages on to the
 * client; a_4 creates the proxy that sends the client's requests to the service.
 */
public class g_2 {
    /** Service to client. */
    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    /** Client to service. */
    public static final int MSG_REQUEST_ABORT_DOWNLOAD = 1;
    public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 3;
    public static final int MSG_SET_DOWNLOAD_FLAGS = 4;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 5;

    public static IStub a(IDownloaderClient client, Class<?> downloaderService) {
        return new Stub(client, downloaderService);
    }

    public static IDownloaderService a_4(Messenger msg) {
        return new Proxy(msg);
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

    private static class Proxy implements IDownloaderService {
        private final Messenger mMsg;

        Proxy(Messenger msg) {
            mMsg = msg;
        }

        private void send(int what, int arg1) {
            Message m = Message.obtain(null, what, arg1, 0);
            try {
                mMsg.send(m);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void requestAbortDownload() {
            send(MSG_REQUEST_ABORT_DOWNLOAD, 0);
        }

        @Override
        public void requestPauseDownload() {
            send(MSG_REQUEST_PAUSE_DOWNLOAD, 0);
        }

        @Override
        public void requestContinueDownload() {
            send(MSG_REQUEST_CONTINUE_DOWNLOAD, 0);
        }

        @Override
        public void setDownloadFlags(int flags) {
            send(MSG_SET_DOWNLOAD_FLAGS, flags);
        }

        @Override
        public void onClientUpdated(Messenger clientMessenger) {
            Message m = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
            m.replyTo = clientMessenger;
            try {
                mMsg.send(m);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
