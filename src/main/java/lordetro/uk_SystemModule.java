package lordetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.StrictMode;

import com.tellenix.ue0216.HadesActivity;
import com.tellenix.ue0216.ResourceDownload;

import app.display.GameScreen;

import lordetro.obb.ObbFiles;

/**
 * Process-wide singleton holding the game session and the resource download state.
 */
public final class uk_SystemModule implements ObbFiles {

    /**
     * 0 starts the download, -1 to -7 pick an error dialog, and any other value counts as
     * finished.
     */
    public static int download_flg = 0;    // ダウンロードフラグ
    public static GameScreen mSnsLibMng = null;

    /**
     * Created when the class loads. After dispose() getInstance returns null, since nothing here
     * recreates it.
     */
    static uk_SystemModule mInstance = new uk_SystemModule();    //インスタンス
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

    private uk_SystemModule() {

    }

    // Unikin初期化処理 ---------------------------------------------------------------------------
    public void startLordetroSystem(Activity ac, final GameScreen s) {

        //ネットワークポリシーチェン
        StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());

        // Marks the session paused, which is what lets CalcMenuView re-enable input later. The
        // menu bar requests are cleared for the new session.
        mSnsLibMng = s;
        mSnsLibMng.paused = true;
        isAdd = false;
        isRemove = false;
        initDataPanel(ac);

    }

    public void updateLordetroLib() {

    }

    public void updateLayout() {

        mSnsLibMng.resetLayout();

    }

    /**
     * A second call does nothing, because the session reference is cleared after disposal.
     */
    public void diposeLordetroSystem() {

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

        AlertDialog.Builder mAlert = null;

        // The OK buttons of the cancel and storage dialogs reset the flag to 0 and close the
        // activity, so a later check would start the download again.
        if (download_flg == -1) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setMessage("ダウンロードをキャンセルしました。");
            // Not cancelable, so the dialog closes only through a button and its listener always
            // runs.
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new uk_SystemModule$1(this));
            mAlert.create().show();

        } else if (download_flg == -2) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("ネットワークエラー");
            mAlert.setMessage("ダウンロードに失敗しました。Wi-Fi接続または、モバイルネットワーク接続に問題が発生している可能性がございます。端末設定、接続設定をご確認頂き、時間をおいて再びお試しください。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new uk_SystemModule$2(this));
            mAlert.create().show();

        } else if (download_flg == -3) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("通信失敗");
            mAlert.setMessage("通信できません。制限設定、電波状況などを確認してください。");
            mAlert.setCancelable(false);
            // Retry reopens the download screen without changing the flag. Cancel sets -1 and
            // shows the same dialog as the -1 branch.
            mAlert.setPositiveButton("リトライ", new uk_SystemModule$3(this));
            mAlert.setNegativeButton("キャンセル", new uk_SystemModule$4(this));
            mAlert.create().show();

        } else if (download_flg == -4) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("データチェック失敗");
            mAlert.setMessage("ダウンロードしたデータに問題があります。再ダウンロードをお試し下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("リトライ", new uk_SystemModule$5(this));
            mAlert.setNegativeButton("キャンセル", new uk_SystemModule$6(this));
            mAlert.create().show();

        } else if (download_flg == -5) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("サイズチェック失敗");
            mAlert.setMessage("保存したデータサイズに問題があります。再ダウンロードを行って下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("リトライ", new uk_SystemModule$7(this));
            mAlert.setNegativeButton("キャンセル", new uk_SystemModule$8(this));
            mAlert.create().show();

        } else if (download_flg == -6) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("確認");
            // -6 accepts an SD card or internal storage; -7 below asks for internal storage only.
            mAlert.setMessage("SDカードまたは内部ストレージに最低" + ResourceDownload.rInstance.getStringTotalResSize() + "程度の空き容量が必要です。容量を確保してから再起動して下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new uk_SystemModule$9(this));
            mAlert.create().show();

        } else if (download_flg == -7) {

            mAlert = new AlertDialog.Builder(HadesActivity.smInstance);
            mAlert.setTitle("確認");
            mAlert.setMessage("内部ストレージに最低" + ResourceDownload.rInstance.getStringTotalResSize() + "程度の空き容量が必要です。容量を確保してから再起動して下さい。");
            mAlert.setCancelable(false);
            mAlert.setPositiveButton("OK", new uk_SystemModule$10(this));
            mAlert.create().show();

        } else if (download_flg == 0) {

            Intent intent = null;
            intent = new Intent(HadesActivity.smInstance.getApplicationContext(), ResourceDownload.class);
            HadesActivity.smInstance.startActivity(intent);

        } else {

            // Any value that is neither 0 nor -1 to -7 ends up here, negative ones included.
            HadesActivity.smInstance.uk_DLfinish();

        }

    }

    public void checkLordetroView() {
    }

    public void CalcMenuView() {
        // Only while paused; otherwise the call leaves input and the refresh untouched.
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
}
