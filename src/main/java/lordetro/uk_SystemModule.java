/*
 * Holds the state behind uk_SystemController: a singleton, the static GameScreen the controller
 * calls into, and the static download_flg status code. startLordetroSystem stores the screen and
 * marks it paused, and updateLayout, CalcMenuView and diposeLordetroSystem then act on that
 * screen. checkLordetroDownload reads download_flg and does one of three things: it launches the
 * ResourceDownload activity, it calls the activity's uk_DLfinish, or it shows a dialog that cannot
 * be cancelled. The dialog listeners either relaunch ResourceDownload, or reset the flag to 0 and
 * finish the host activity. Cancel buttons first set the flag to -1 and show a second "cancelled"
 * dialog before closing.
 */
package lordetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;

import com.tellenix.ue0216.HadesActivity;
import com.tellenix.ue0216.ResourceDownload;

import app.display.GameScreen;

import lordetro.obb.ObbFiles;

public final class uk_SystemModule implements ObbFiles {

    /**
     * Static, so it keeps its value across dispose(). It is written by
     * uk_SystemController.setUKResDLFlg and by the dialog listeners below.
     */
    public static int download_flg = 0;    // ダウンロードフラグ
    /**
     * Null until startLordetroSystem runs and null again after diposeLordetroSystem. Callers such
     * as updateLayout and CalcMenuView do not check for null.
     */
    public static GameScreen mSnsLibMng = null;

    /**
     * Created when the class loads, so getInstance returns it until dispose() clears it. After
     * that, instance methods called through getInstance() throw NullPointerException.
     */
    static uk_SystemModule mInstance = new uk_SystemModule();    //インスタンス
    /**
     * Menu-bar add and remove requests, set through setAddMenuBarFlg and setRemoveMenuBarFlg and
     * cleared on every startLordetroSystem.
     */
    private boolean isAdd = false;
    private boolean isRemove = false;

    public boolean isLibPause = false;

    public static uk_SystemModule getInstance() {
        return mInstance;
    }

    public static void dispose() {

        if (null != mInstance) {
            mInstance = null;
        }

    }

    /**
     * The private constructor keeps mInstance as the only instance.
     */
    private uk_SystemModule() {

    }

    // Unikin初期化処理 ---------------------------------------------------------------------------
    public void startLordetroSystem(Activity ac, final GameScreen s) {

        //ネットワークポリシーチェン
        StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());

        // The thread policy set just above permits every operation, so disk or network work on
        // this thread does not trigger StrictMode. The screen is marked paused here, and
        // CalcMenuView only re-enables input while paused is true.
        mSnsLibMng = s;
        mSnsLibMng.paused = true;
        // Clears menu-bar requests left over from an earlier run.
        isAdd = false;
        isRemove = false;
        initDataPanel(ac);

    }

    public void updateLordetroLib() {

    }

    public void updateLayout() {

        mSnsLibMng.resetLayout();

    }

    public void diposeLordetroSystem() {

        // The null check makes a second call a no-op. The screen releases its resources before the
        // reference is dropped.
        if (null != mSnsLibMng) {

            mSnsLibMng.disposeAll();
            mSnsLibMng = null;

        }

    }

    public void resumeLordetroLib() {
    }

    //システムダイアログ
    // download_flgが0ならダウンロード開始、負の値ならエラーダイアログ、それ以外は完了処理
    public void checkLordetroDownload() {

        // Only -1 through -7 have their own dialog. Any other negative value, such as -8, reaches
        // the final else and calls uk_DLfinish just as a positive value does.
        AlertDialog.Builder mAlert = null;

        if (download_flg == -1) {

            // Every dialog is built on HadesActivity.smInstance and marked non-cancelable, so the
            // back key cannot close it and only a button leaves it.
            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setMessage("ダウンロードをキャンセルしました。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new CancelledOkListener(this));
            mAlert.create().show();

        } else if (download_flg == -2) {

            // There is no retry here; OK resets the flag and ends the activity.
            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("ネットワークエラー");
            mAlert.setMessage("ダウンロードに失敗しました。Wi-Fi接続または、モバイルネットワーク接続に問題が発生している可能性がございます。端末設定、接続設定をご確認頂き、時間をおいて再びお試しください。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new NetworkErrorOkListener(this));
            mAlert.create().show();

        } else if (download_flg == -3) {

            // Retry launches ResourceDownload again and leaves the flag at -3. Cancel goes through
            // its own confirmation dialog.
            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("通信失敗");
            mAlert.setMessage("通信できません。制限設定、電波状況などを確認してください。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("リトライ", new ConnectionRetryListener(this));
            mAlert.setNegativeButton("キャンセル", new ConnectionCancelListener(this));
            mAlert.create().show();

        } else if (download_flg == -4) {

            // The retry and cancel pair here behaves like the -3 case, through the DataCheck
            // listeners.
            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("データチェック失敗");
            mAlert.setMessage("ダウンロードしたデータに問題があります。再ダウンロードをお試し下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("リトライ", new DataCheckRetryListener(this));
            mAlert.setNegativeButton("キャンセル", new DataCheckCancelListener(this));
            mAlert.create().show();

        } else if (download_flg == -5) {

            // Same pair again, through the SizeCheck listeners.
            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("サイズチェック失敗");
            mAlert.setMessage("保存したデータサイズに問題があります。再ダウンロードを行って下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("リトライ", new SizeCheckRetryListener(this));
            mAlert.setNegativeButton("キャンセル", new SizeCheckCancelListener(this));
            mAlert.create().show();

        } else if (download_flg == -6) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("確認");
            // The required size text comes from ResourceDownload.rInstance. This case and -7 can
            // only end the activity, because the message asks the user to free space and restart.
            mAlert.setMessage("SDカードまたは内部ストレージに最低" + ResourceDownload.rInstance.getStringTotalResSize() + "程度の空き容量が必要です。容量を確保してから再起動して下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new StorageSpaceOkListener(this));
            mAlert.create().show();

        } else if (download_flg == -7) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("確認");
            mAlert.setMessage("内部ストレージに最低" + ResourceDownload.rInstance.getStringTotalResSize() + "程度の空き容量が必要です。容量を確保してから再起動して下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new InternalStorageSpaceOkListener(this));
            mAlert.create().show();

        } else if (download_flg == 0) {

            Intent intent = null;
            // The flag stays 0 while the download activity runs. It is started from the
            // application context.
            intent = new Intent(HadesActivity.smInstance.getApplicationContext(), ResourceDownload.class);
            HadesActivity.smInstance.startActivity(intent);

        } else {

            // Reached for positive values and for negative values outside -1 to -7.
            HadesActivity.smInstance.uk_DLfinish();

        }

    }

    public void checkLordetroView() {
    }

    public void CalcMenuView() {
        // In this file only startLordetroSystem writes paused, and it sets it to true.
        if (mSnsLibMng.paused) {
            mSnsLibMng.inputEnabled = true;
            mSnsLibMng.postRefresh();
        }
    }

    // メニューバー追加フラグ
    public void setAddMenuBarFlg(boolean flg) {
        isAdd = flg;
    }

    public void setRemoveMenuBarFlg(boolean flg) {
        isRemove = flg;
    }
    // ------------------------------------------------------------------------------------------------------------

    private void initDataPanel(Activity activity) {
        return;
    }

    /**
     * Resets the flag to 0 before finishing, so the next checkLordetroDownload would start a fresh
     * download.
     */
    static class CancelledOkListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        CancelledOkListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            uk_SystemModule.download_flg = 0;
            HadesActivity.smInstance.finish();
        }
    }

    static class NetworkErrorOkListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        NetworkErrorOkListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            uk_SystemModule.download_flg = 0;
            HadesActivity.smInstance.finish();
        }
    }

    /**
     * Relaunches the download without touching download_flg, so the flag stays -3 until something
     * else writes it.
     */
    static class ConnectionRetryListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        ConnectionRetryListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(HadesActivity.smInstance.getApplicationContext(), ResourceDownload.class);
            HadesActivity.smInstance.startActivity(intent);
        }
    }

    /**
     * Sets -1 and shows its own confirmation dialog instead of going back through
     * checkLordetroDownload. The flag holds -1 only until OK on that dialog.
     */
    static class ConnectionCancelListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        ConnectionCancelListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            uk_SystemModule.download_flg = -1;
            AlertDialog.Builder checkAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            checkAlert.setMessage("ダウンロードをキャンセルしました。");
            checkAlert.setCancelable(false);
            checkAlert.setPositiveButton("OK", new OkListener(this));
            checkAlert.create().show();
        }

        /**
         * Ends the cancel path the same way CancelledOkListener does: flag to 0, then finish.
         */
        static class OkListener implements DialogInterface.OnClickListener {
            final ConnectionCancelListener mOwner;

            OkListener(ConnectionCancelListener listener) {
                super();
                mOwner = listener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                uk_SystemModule.download_flg = 0;
                HadesActivity.smInstance.finish();
            }
        }
    }

    /**
     * Same relaunch as ConnectionRetryListener, for the -4 data-check dialog.
     */
    static class DataCheckRetryListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        DataCheckRetryListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(HadesActivity.smInstance.getApplicationContext(), ResourceDownload.class);
            HadesActivity.smInstance.startActivity(intent);
        }
    }

    /**
     * Mirrors ConnectionCancelListener for the -4 dialog.
     */
    static class DataCheckCancelListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        DataCheckCancelListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            uk_SystemModule.download_flg = -1;
            AlertDialog.Builder checkAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            checkAlert.setMessage("ダウンロードをキャンセルしました。");
            checkAlert.setCancelable(false);
            checkAlert.setPositiveButton("OK", new OkListener(this));
            checkAlert.create().show();
        }

        /**
         * Flag back to 0, then the activity finishes.
         */
        static class OkListener implements DialogInterface.OnClickListener {
            final DataCheckCancelListener mOwner;

            OkListener(DataCheckCancelListener listener) {
                super();
                mOwner = listener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                uk_SystemModule.download_flg = 0;
                HadesActivity.smInstance.finish();
            }
        }
    }

    /**
     * Same relaunch as the other retry listeners, for the -5 size-check dialog.
     */
    static class SizeCheckRetryListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        SizeCheckRetryListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(HadesActivity.smInstance.getApplicationContext(), ResourceDownload.class);
            HadesActivity.smInstance.startActivity(intent);
        }
    }

    /**
     * Mirrors ConnectionCancelListener for the -5 dialog.
     */
    static class SizeCheckCancelListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        SizeCheckCancelListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            uk_SystemModule.download_flg = -1;
            AlertDialog.Builder checkAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            checkAlert.setMessage("ダウンロードをキャンセルしました。");
            checkAlert.setCancelable(false);
            checkAlert.setPositiveButton("OK", new OkListener(this));
            checkAlert.create().show();
        }

        /**
         * Flag back to 0, then the activity finishes.
         */
        static class OkListener implements DialogInterface.OnClickListener {
            final SizeCheckCancelListener mOwner;

            OkListener(SizeCheckCancelListener listener) {
                super();
                mOwner = listener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                uk_SystemModule.download_flg = 0;
                HadesActivity.smInstance.finish();
            }
        }
    }

    /**
     * For -6: resets the flag and finishes, leaving the user to free space and restart.
     */
    static class StorageSpaceOkListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        StorageSpaceOkListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            uk_SystemModule.download_flg = 0;
            HadesActivity.smInstance.finish();
        }
    }

    /**
     * For -7: same reset-and-finish as StorageSpaceOkListener.
     */
    static class InternalStorageSpaceOkListener implements DialogInterface.OnClickListener {
        final uk_SystemModule mOwner;

        InternalStorageSpaceOkListener(uk_SystemModule ukSystemModule) {
            super();
            mOwner = ukSystemModule;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            uk_SystemModule.download_flg = 0;
            HadesActivity.smInstance.finish();
        }
    }
}
