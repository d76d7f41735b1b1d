package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in for the expansion downloader library's DownloaderServiceMarshaller (library distributed
 * as source only, not served as a jar). CreateProxy creates the proxy that sends the client's
 * requests to the service.
 */
public class DownloaderServiceMarshaller {
    /** Client to service. */
    public static final int MSG_REQUEST_ABORT_DOWNLOAD = 1;
    public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 2;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 3;
    public static final int MSG_SET_DOWNLOAD_FLAGS = 4;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 5;

    public static IDownloaderService CreateProxy(Messenger msg) {
        return new Proxy(msg);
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
