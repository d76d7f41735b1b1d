/*
 * Runs a slot-machine game whose logic lives in a native library. The Activity connects that
 * library to a GameScreen front end and to Android lifecycle events. Startup goes onCreate, then
 * the storage-permission check, then CreateAppli (builds snsmng and the data panel), then
 * onResume. onResume either opens ResourceDownload or, once download_flg reports success, calls
 * startApp, which builds SysMng, runs the security check and starts HadesThread. HadesThread loads
 * the native library, then loops: it posts a UI refresh, feeds buffered touches and steps frames
 * while holding the mSysMng lock, which the lifecycle handlers and the GL error dialog also take.
 * Add-on ownership comes from a bound in-app billing service and is kept as a bitmask of purchased
 * items.
 */
package com.tellenix.ue0216;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;

import debug.DebugRoot;

import app.display.GameScreen;
import app.display.SegmentDisplay;

import app.data.PairEntry;

import app.game.ReservedItem;

import java.io.IOException;
import java.util.ArrayList;

import mlib.snd.SndMng;
import mlib.sys.SysMng;

import org.json.JSONException;
import org.json.JSONObject;

import app.security2.SecurityCheck;

import app.remote.IRemoteBundleService;
import support.base.billing.remote.RemoteBundleStub;
import app.format.Formatting;

import sys.BatteryMonitor;
import sys.GameListener;

import lordetro.obb.ObbFiles;
import lordetro.uk_SystemModule;

import util.LoadForResidentTask;
import util.PermissionCheck;

public final class HadesActivity extends Activity {
    private static final boolean D_FREE_MODE = false;
    private static final int GAME_INFO_NUM = 11;
    /**
     * Add-on flags, one per purchasable item, each a single bit four positions above the previous
     * one; HDS_ADDON_NO lists them in item order, so index i of item_ID maps to bit
     * HDS_ADDON_NO[i] in PurchaseConfirmation_Box.
     */
    private static final int HDS_ADDON_0 = 1;
    private static final int HDS_ADDON_1 = 16;
    private static final int HDS_ADDON_2 = 256;
    private static final int HDS_ADDON_3 = 4096;
    private static final int HDS_ADDON_4 = 65536;
    private static final int HDS_ADDON_5 = 1048576;
    private static final int HDS_ADDON_6 = 16777216;
    private static final boolean IS_ADDON = false;
    private static final boolean IS_MODE = false;
    private static final boolean IS_SKIP_DOWNLOAD = false;
    /**
     * Passed to the SysMng constructor in startApp; it matches HadesThread's 33 ms frame period
     * (1000 / 33 ≈ 30 frames per second).
     */
    private static final int SET_FPS = 30;
    /**
     * Debug counters set through the setHit* and dbgSetMode* methods and shown only by UIThread in
     * the debug overlay.
     */
    static int mHit15BELLNum;
    static int mHitFRZNum;
    static int mHitGODNum;
    static int mHitMEINum;
    static int mHitRARENum;
    static int mModeGG;
    static int mModeHell;
    static int mModeNml;
    /**
     * Built in CreateDataPanel and handed to snsmng.
     */
    public static SegmentDisplay panelMng;
    /**
     * Assigned first thing in onCreate; static helpers such as quit, GetversionName, startLoadTask
     * and chkSndLoadFinished dereference it, so they must not run before onCreate.
     */
    public static HadesActivity smInstance;
    /**
     * Created in CreateAppli and cleared in AppliFinish; most static wrappers below dereference it
     * without a null check, so they are only valid between those two points.
     */
    public static GameScreen snsmng;
    private static boolean DEBUG_PRINT;
    /**
     * Download status read by onResume: 0 opens ResourceDownload, -1 to -7 show a cancel or error
     * dialog, and any other value counts as a finished download; each dialog that finishes the
     * Activity sets it back to 0 first.
     */
    public static int download_flg = 0;
    /**
     * Index (0 to 6) of the add-on that the native side asked to buy, or -1 when no request is
     * pending; AddonProcess resets it after handling.
     */
    private static int dialog_chk = -1;
    public SysMng mSysMng = null;
    private HadesThread mThread = null;
    Thread mErrorThread = null;
    public RelativeLayout mViewGroup = null;
    TextView mFpsView = null;
    public PackageInfo mPackageInfo = null;
    private String mResFileName = null;
    Handler mHandler = null;
    /**
     * Becomes true once resources are ready; from then on onResume resumes the running game
     * instead of re-entering the download handling.
     */
    private boolean isDlFinished = false;
    /**
     * Set by the worker thread right after the native library loads, so onDestroy only calls
     * nscnEnd when native code is available.
     */
    boolean mIsLoadFlag = false;
    private boolean mIsAddonBuy = false;
    /**
     * Request code for the purchase flow; onActivityResult uses it to tell purchase results apart
     * from every other result.
     */
    private int mRequestCode = 501;
    /**
     * While true, the worker loop only polls chkKeyLock and runs no frames.
     */
    boolean isKeyLocked = false;
    /**
     * Makes AddonProcess send the "not connected" notice (getAddonID(0, 0, false)) to native code
     * only once.
     */
    private boolean isNotConnectAddon = true;
    public boolean mResMoveFlg = false;
    public AlertDialog resMoveCustomDialog = null;
    DebugRoot mDebugView = null;
    TextView mDebugTextView = null;
    private final boolean FRAME_SKIP_FLG = true;
    private boolean isSecurityErrEnd = false;
    private LoadForResidentTask sndLoadTsk = null;
    private int[] mLoadSndIDs = null;
    boolean mLoadSndFlg = false;
    /**
     * Starts true so that onResume does nothing until the library's ApplieResume callback clears
     * it.
     */
    boolean isLibPause = true;
    private final int[] HDS_ADDON_NO = {1, 16, 256, HDS_ADDON_3, HDS_ADDON_4, HDS_ADDON_5, HDS_ADDON_6};
    /**
     * Bitmask of owned add-ons using the HDS_ADDON_* bits; this class only ever ORs bits in,
     * through Addon_UserReq_GetInfo and AddonProcess.
     */
    int PurchaseConfirmation_Box = 0;
    static final int ITEM_DATA_MAX = 4;
    static final int PANEL_DATA_MAX = 2;
    static final int CONTROL_CODE_MAX = 105;
    static final int EVALUTION_CODE_MAX = 44;
    /**
     * Debug values read by index 0 to 10 in UIThread; dbgSetGameInfo replaces the array reference,
     * so its length then comes from the caller.
     */
    static int[] mGameInfo = new int[GAME_INFO_NUM];
    /**
     * Reused buffers passed to native getters; SetEvalution and SetControlCode store whatever
     * array the native call returns back into them.
     */
    static int[] int_e_value = new int[EVALUTION_CODE_MAX];
    static int[] int_c_value = new int[CONTROL_CODE_MAX];
    static int[] Panel_data = new int[PANEL_DATA_MAX];
    static int[] Item_data = new int[ITEM_DATA_MAX];
    IRemoteBundleService billingservice = null;
    private ServiceConnection serviceconnection = null;
    /**
     * Product IDs sent to the billing service; position i here lines up with HDS_ADDON_NO[i].
     */
    final String[] item_ID = {"hds_addon_0000", "hds_addon_0001", "hds_addon_0002", "hds_addon_0003", "hds_addon_0004", "hds_addon_0005", "hds_addon_0006"};
    final String security_key = "HadesAddonDeveloperPayload";
    final String[] item_message = {"セーブデータ機能", "ウェイトカット", "設定変更", "オートプレイ", "強制フラグ", "お買い得パック"};
    /**
     * Values compared against the RESPONSE_CODE entry of billing result bundles and intents.
     */
    private static final Integer BILLING_RESPONSE_RESULT_OK = 0;
    private static final Integer BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final Integer BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final Integer BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    private static final Integer BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    private static final Integer BILLING_RESPONSE_RESULT_ERROR = 6;
    private static final Integer BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    private static final Integer BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    /**
     * Equals 7, the length of item_ID, and serves as the loop bound over all items in
     * Addon_UserReq_GetInfo.
     */
    private static final Integer ITEM_MAX = BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED;
    /**
     * Set in onServiceConnected; until then AddonProcess does nothing except the one-time notice.
     */
    static boolean IsConnect_OK = false;
    private static boolean IsDialog_OK = true;

    // Callbacks from the lordetro library into the game engine
    private GameListener snsLisner = new GameListener() {
        @Override
        public void AppliFinish() {
            // Reads the static field once so the null check and dispose act on the same reference;
            // the field is cleared before quit kills the process.
            GameScreen snsmng = HadesActivity.snsmng;
            if (snsmng != null) {
                snsmng.disposeAll();
                HadesActivity.snsmng = null;
            }
            HadesActivity.quit();
        }

        @Override
        public void AppliPause() {
            // Sets the flag before calling onPause; onResume checks it and returns early while it
            // is true.
            HadesActivity.this.isLibPause = true;
            HadesActivity.this.onPause();
        }

        @Override
        public void ApplieResume() {
            // Must be cleared before calling onResume, otherwise onResume returns at once and the
            // game stays suspended.
            HadesActivity.this.isLibPause = false;
            HadesActivity.this.onResume();
        }

        @Override
        public void AutoClick() {
            HadesActivity.nscnAuto();
        }

        @Override
        public PairEntry[] CreateEventItemList() {
            // Builds a fresh list of 44 labelled counters, the same count as EVALUTION_CODE_MAX;
            // each entry carries a label, a unit string and a 0 or 1 flag.
            return new PairEntry[]{new PairEntry("総プレイ数", "ゲーム", 0),
                    new PairEntry("精算時獲得枚数", "枚", 0),
                    new PairEntry("初当りGG回数", "回", 0),
                    new PairEntry("通常時「HELL ZONE」突入回数", "回", 0),
                    new PairEntry("GG中「HELL ZONE」突入回数", "回", 0),
                    new PairEntry("ジャッジメント総回数", "回", 0),
                    new PairEntry("「RUSH OF KERBEROS」突入回数", "回", 0),
                    new PairEntry("「GOD GOME」中、ゲーム数上乗せ回数(直乗せ)", "回", 0),
                    new PairEntry("紫7揃回数(初当り)", "回", 0),
                    new PairEntry("「デジャヴフリーズ」突入回数", "回", 0),
                    new PairEntry("「プレミアムデジャヴフリーズ」時コンボ回数", "回", 0),
                    new PairEntry("「ハーデスステージ」突入回数(ステージ移行も含む)", "回", 0),
                    new PairEntry("GG中奇数揃い回数", "回", 0),
                    new PairEntry("「HELL ZONE」成功回数", "回", 0),
                    new PairEntry("「ZONE OF PERSEPHONE」突入回数", "回", 0),
                    new PairEntry("「ZONE OF PERSEPHONE」中紫7揃回数(コンボ揃いも含む)", "回", 0),
                    new PairEntry("「ZONE OF PERSEPHONE」中、コンボフリーズ突入回数", "回", 0),
                    new PairEntry("V図側揃い回数", "回", 0),
                    new PairEntry("GOD図柄揃い回数", "回", 0),
                    new PairEntry("「PREMIUM OF HADES」突入回数", "回", 0),
                    new PairEntry("「PREMIUM OF HADES」中冥王図柄揃回数(コンボ揃いも含む)", "回", 0),
                    new PairEntry("「PREMIUM OF HADES」中、コンボフリーズ突入回数", "回", 0),
                    new PairEntry("冥王図柄揃い回数(初当り)", "回", 0),
                    new PairEntry("全回転フリーズ回数(全種類カウント)", "回", 0),
                    new PairEntry("「GOD GAME」最大獲得枚数", "枚", 1),
                    new PairEntry("「RUSH OF KERBEROS」最大上乗せゲーム数", "ゲーム", 1),
                    new PairEntry("「ZONE OF PERSEPHONE」最大上乗せゲーム数", "ゲーム", 1),
                    new PairEntry("「PREMIUM OF HADES」最大上乗せゲーム数", "ゲーム", 1),
                    new PairEntry("「GOD GAME」中、上乗せ回数(1回の直乗せ)", "回", 0),
                    new PairEntry("「プレミアムデジャヴフリーズ」、最大上乗せゲーム数", "ゲーム", 1),
                    new PairEntry("一遊戯最大獲得枚数", "枚", 1),
                    new PairEntry("最大ハマリゲーム数(通常時のゲーム数)", "回", 1),
                    new PairEntry("「GODGAME」中、ゲーム数総上乗せゲーム（直乗せのみ、特化ゾーン含まず", "ゲーム", 0),
                    new PairEntry("持ちメダル", "枚", 0),
                    new PairEntry("「RUSH OF KERBEROS」1Gの最大上乗せゲーム数", "ゲーム", 1),
                    new PairEntry("「ZONE OF PERSEPHONE」1Gの最大上乗せゲーム数(コンボ含む)", "ゲーム", 1),
                    new PairEntry("「PREMIUM OF HADES」1Gの最大上乗せゲーム数(コンボ含む)", "ゲーム", 1),
                    new PairEntry("HELL\u3000ZONE連続成功回数", "回", 1),
                    new PairEntry("HELL\u3000ZONE連続失敗回数", "回", 1),
                    new PairEntry("GG中裏乗せ時最大ゲーム数", "ゲーム", 1),
                    new PairEntry("「RUSH OF KERBEROS」連続選択回数", "回", 1),
                    new PairEntry("「ZONE OF PERSEPHONE」連続選択回数", "回", 1),
                    new PairEntry("「PREMIUM OF HADES」連続選択回数", "回", 1),
                    new PairEntry("GG中HELL\u3000ZONE成功回数", "回", 0)};
        }

        @Override
        public void GamePause() {
            HadesActivity.this.nscnGamePause();
        }

        @Override
        public void GameResume() {
            HadesActivity.this.nscnGameResume();
        }

        @Override
        public int GetAutoMode() {
            return HadesActivity.this.nscnGetAutoMode();
        }

        @Override
        public int GetCntGame() {
            return HadesActivity.this.nscnGetCntGame();
        }

        @Override
        public int GetCoinNum() {
            return HadesActivity.this.nscnGetCoinNum();
        }

        @Override
        public int GetGameState() {
            return HadesActivity.this.nscnGameState();
        }

        @Override
        public boolean GetItemUsedGameState(int i) {
            // Reports every item as usable whatever index is passed.
            return true;
        }

        @Override
        public int GetMaxGame() {
            return HadesActivity.this.nscnMaxGame();
        }

        @Override
        public int GetNowGame() {
            return HadesActivity.this.nscnGetTotalGame();
        }

        @Override
        public int[] GetPanelNum() {
            return HadesActivity.this.nscnGetPanelNum();
        }

        @Override
        public int[] GetPlayData() {
            return HadesActivity.this.nscnGetPlayData();
        }

        @Override
        public int GetPlayIn() {
            return HadesActivity.this.nscnGetPayIn();
        }

        @Override
        public int GetPlayOut() {
            return HadesActivity.this.nscnGetPayOut();
        }

        @Override
        public int GetSPPanelNum() {
            // Fixed at 0 for this machine.
            return 0;
        }

        @Override
        public int GetSetNum() {
            return HadesActivity.this.nscnGetSetNum();
        }

        @Override
        public int[] GetUsedItem() {
            return HadesActivity.this.nscnGetUsedItem();
        }

        @Override
        public boolean IS_MasterMode() {
            // Fixed at true.
            return true;
        }

        @Override
        public void ItemUse(ReservedItem[] items) {
            // Passes each slot's array index as the first native argument, so a reservation's
            // position is kept; null slots are skipped and consume no call.
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    HadesActivity.nscnItemUse(i, items[i].itemType, items[i].dynamicItemId, items[i].secondParam, items[i].thirdParam, items[i].fourthParam, items[i].itemParam);
                }
            }
        }

        @Override
        public void ItemUseFixedSave() {
            HadesActivity.nscnItemUseFixedSave();
        }

        @Override
        public void MenuBtnClick() {
            HadesActivity.nscnMenuBtnClick();
        }

        @Override
        public void PlayCancelButtonSE() {
            HadesActivity.this.nscnPlayCancelButtonSE();
        }

        @Override
        public void PlayOKButtonSE() {
            HadesActivity.this.nscnPlayOKButtonSE();
        }

        @Override
        public void ResultEnd() {
            HadesActivity.this.nscnResultEnd();
        }

        @Override
        public void SessionEndCallBack(int i) {
        }

        @Override
        public void SettingClick() {
            HadesActivity.this.nscnSetting();
        }

        @Override
        public void seisanSend() {
        }
    };

    /**
     * AddonProcess reads a result from 0 to 6 as the index of the add-on the user asked to buy.
     */
    private native int addonbilling();

    /**
     * Called with second argument 0 for every item before owned items are reported with 1; the
     * call with false as the third argument marks the "billing not connected" case.
     */
    private native void getAddonID(int i, int i2, boolean z);

    private native boolean ItemInfoGetStart();

    /**
     * Receives the touch buffer's backing array and the number of ints in use, which is three per
     * event.
     */
    final native void nifaceCalc(int[] iArr, int i);

    static native void nscnAuto();

    private native void nscnAutoButton();

    final native void nscnCalc();

    private native void nscnEnd();

    final native void nscnGamePause();

    final native void nscnGameResume();

    final native int nscnGameState();

    final native int nscnGetAutoMode();

    final native int nscnGetCntGame();

    final native int nscnGetCoinNum();

    private static native int[] nscnGetControlCode(int[] iArr, int i);

    private native int nscnGetNowGame();

    final native int[] nscnGetPanelNum();

    final native int nscnGetPayIn();

    final native int nscnGetPayOut();

    final native int[] nscnGetPlayData();

    final native int nscnGetSetNum();

    final native int nscnGetTotalGame();

    final native int[] nscnGetUsedItem();

    final native int nscnMaxGame();

    final native void nscnPlayCancelButtonSE();

    final native void nscnPlayOKButtonSE();

    final native void nscnResultEnd();

    final native void nscnSetting();

    final native void nsndCtrl();

    /**
     * Receives the kind of confirmation chosen by Addon_PurchaseConfirmation, which is 1 or 2.
     */
    private native void PurchaseConfirmationDialog(int i);

    /**
     * Fixed-step game loop on its own thread: each pass posts a UI refresh, runs one or more
     * engine frames and sleeps until the next 33 ms deadline; its state is set from the main
     * thread through setState.
     */
    final class HadesThread extends Thread {
        public static final int STATE_END = 0;
        public static final int STATE_RUN = 1;
        public static final int STATE_SUSPEND = 2;
        /**
         * Caps how many consecutive passes may run extra catch-up frames before falling back to
         * one frame per pass.
         */
        private static final int DELAY_FRAME_MAX = 5;
        private static final long THREAD_SPEED = 33;
        private String mFpsMessage;
        private int mCount = 0;
        private int mState = STATE_RUN;
        private long mTime = 0;
        private long mNextTime = 0;
        /**
         * Number of engine frames the next update() runs; waitProc recomputes it at every pass.
         */
        private int mCalcNum = 1;
        /**
         * Rises on each pass that runs catch-up frames and falls on each pass that does not;
         * waitProc compares it against DELAY_FRAME_MAX.
         */
        private int mDelayFrame = 0;
        private TouchDataBuffer mTouchData = new TouchDataBuffer();
        private UIThread mUIThread = new UIThread();
        private long timeRest = 0;
        private long calcDelay = 0;

        HadesThread() {
        }

        /**
         * Counts passes and, once 500 ms have gone by, turns them into a rate; for example 15
         * passes over 500 ms gives 15 * 1000 / 500 = 30.0, and the count restarts.
         */
        private void calcFPS() {
            long time = getTimeMillis();
            if (time - this.mTime >= 500) {
                float fps = (this.mCount * 1000.0f) / ((float) (time - this.mTime));
                this.mTime = time;
                this.mCount = 0;
                this.mFpsMessage = String.format("Main FPS : %4.1f", Float.valueOf(fps));
                return;
            }
            this.mCount++;
        }

        private void dispatchTouchEvent() {
            // Quick exit without taking locks when nothing has been buffered.
            if (this.mTouchData.getDataNum() <= 0) {
                return;
            }
            Thread.yield();
            // Takes the buffer lock before the engine lock; pushTouchEvent on the UI thread waits
            // on the same buffer lock while native code is processing.
            synchronized (this.mTouchData) {
                synchronized (HadesActivity.this.mSysMng) {
                    HadesActivity.this.nifaceCalc(this.mTouchData.getData(), this.mTouchData.getDataSize());
                }
                // Clears the buffer inside its lock, so an event pushed during native processing
                // cannot be cleared before it is delivered.
                this.mTouchData.clear();
            }
        }

        private long getTimeMillis() {
            // Uses the monotonic nanosecond clock, so frame timing is not disturbed by changes to
            // wall-clock time.
            return System.nanoTime() / 1000000;
        }

        private void update() {
            dispatchTouchEvent();
            if (DebugRoot.VALIDATE) {
                if (!HadesActivity.this.isPause()) {
                    // In debug mode the debug view sets how many frames run per pass, stepping
                    // from getProcNum() - 1 down to 0.
                    for (int i = HadesActivity.this.mDebugView.getProcNum() - 1; i >= 0; i--) {
                        updateOneFrame();
                    }
                } else {
                    // While the debug view pauses the game, only sound control runs, so audio
                    // keeps being serviced without advancing game logic.
                    Thread.yield();
                    synchronized (HadesActivity.this.mSysMng) {
                        HadesActivity.this.nsndCtrl();
                    }
                }
            } else {
                int i = 0;
                // Outside debug mode, runs mCalcNum frames as chosen by the previous waitProc, so
                // a late schedule catches up.
                while (i < this.mCalcNum) {
                    updateOneFrame();
                    i++;
                }
            }
            // The null check on mErrorThread allows only one out-of-memory dialog at a time;
            // GLErrorThread clears the field when the dialog is dismissed.
            if (HadesActivity.this.mErrorThread == null && HadesActivity.this.mSysMng.drawMng.getGlError() == GLES20.GL_OUT_OF_MEMORY) {
                HadesActivity.this.mErrorThread = new GLErrorThread();
                HadesActivity.this.mHandler.post(HadesActivity.this.mErrorThread);
            }
        }

        private void updateOneFrame() {
            // Steps the game once under the engine lock in a fixed order: native logic, then
            // sound, then SysMng's frame, then the header animation.
            Thread.yield();
            synchronized (HadesActivity.this.mSysMng) {
                HadesActivity.this.nscnCalc();
                HadesActivity.this.nsndCtrl();
                HadesActivity.this.mSysMng.onFrame();
                HadesActivity.snsmng.postAnimateHeader();
            }
        }

        private void updateUI() {
            // Posts the same UIThread object each pass; mHandler was created on the main thread in
            // startApp before this thread started.
            HadesActivity.this.mHandler.post(this.mUIThread);
        }

        // Sleeps until the next frame time and schedules the following one
        private void waitProc() {
            // A negative wait means the loop is already behind its deadline by that many
            // milliseconds.
            long waitTime = this.mNextTime - getTimeMillis();
            this.timeRest = waitTime;
            this.calcDelay = 0;
            this.mCalcNum = 1;
            if (waitTime < 0) {
                this.calcDelay = 0 - waitTime;
            }
            // Each whole 33 ms of lateness beyond the first adds a frame; for example 80 ms late
            // gives 80 -> 47 -> 14, so mCalcNum becomes 3.
            while (THREAD_SPEED < this.calcDelay) {
                this.calcDelay -= THREAD_SPEED;
                this.mCalcNum++;
            }
            // Catch-up passes push the counter up and normal passes pull it down.
            this.mDelayFrame = 1 < this.mCalcNum ? this.mDelayFrame + 1 : this.mDelayFrame - 1;
            // On the sixth catch-up in a row the counter would reach 6; it is held at 5 and this
            // pass runs a single frame instead.
            if (DELAY_FRAME_MAX < this.mDelayFrame) {
                this.mDelayFrame--;
                this.mCalcNum = 1;
            }
            // Never sleeps longer than one frame period, even if the deadline is further away.
            if (THREAD_SPEED < this.timeRest) {
                this.timeRest = THREAD_SPEED;
            }
            try {
                // Sleeps only when more than 1 ms remains; afterwards timeRest becomes the
                // distance to the deadline, usually zero or a small negative oversleep.
                if (this.timeRest > 1) {
                    Thread.yield();
                    Thread.sleep(this.timeRest);
                    this.timeRest = this.mNextTime - getTimeMillis();
                }
                // If still more than 33 ms past the deadline, the lag is dropped instead of
                // carried into the next deadline.
                if (THREAD_SPEED < this.timeRest * (-1)) {
                    this.timeRest = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.timeRest = 0;
            } finally {
                // The next deadline is one period from now, corrected by timeRest; for example an
                // oversleep of -3 ms makes the next period 30 ms long.
                this.mNextTime = getTimeMillis() + THREAD_SPEED;
                this.mNextTime += this.timeRest;
            }
        }

        /**
         * Runs on the UI thread from onTouchEvent; coordinates are truncated to whole pixels.
         */
        public void pushTouchEvent(MotionEvent event) {
            synchronized (this.mTouchData) {
                this.mTouchData.add(event.getAction(), (int) event.getX(), (int) event.getY());
            }
        }

        @Override
        public void run() {
            // Loads the native library on this worker thread, before any native method is called.
            System.loadLibrary("GameProc");
            HadesActivity.this.mIsLoadFlag = true;
            HadesActivity.this.nscnInit();
            this.mNextTime = getTimeMillis() + THREAD_SPEED;
            try {
                try {
                    // Runs until onDestroy sets STATE_END.
                    while (this.mState != STATE_END) {
                        if (HadesActivity.this.isKeyLocked) {
                            // While the keyguard is up, each iteration re-checks it; chkKeyLock
                            // resumes the engine once the device is unlocked.
                            HadesActivity.this.isKeyLocked = HadesActivity.this.chkKeyLock();
                        } else if (this.mState != STATE_RUN) {
                            try {
                                Thread.sleep(500L);
                            } catch (Exception e) {
                            }
                            // Resets the deadline after each suspended sleep so that resuming does
                            // not produce a burst of catch-up frames.
                            this.mNextTime = getTimeMillis() + THREAD_SPEED;
                        } else {
                            // The order is UI refresh, then engine frames, then the wait for the
                            // next deadline.
                            updateUI();
                            update();
                            waitProc();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Any exception ends the loop; the error dialog is posted to the main thread
                    // because it must be built there.
                    HadesActivity.this.mHandler.post(new UnknownErrorThread(e2));
                }
            } finally {
                // Runs however the loop ends, so SysMng is destroyed on this thread after
                // STATE_END or an error.
                HadesActivity.this.mSysMng.destroy();
            }
        }

        public void setState(int state) {
            // Called from the main thread by onPause, onResume and onDestroy.
            this.mState = state;
        }
    }

    /**
     * Used as a Runnable posted to mHandler, so run() executes on the main thread and shows the
     * exception's text and message.
     */
    final class UnknownErrorThread extends Thread {
        private final Exception mException;

        public UnknownErrorThread(Exception e) {
            this.mException = e;
        }

        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(HadesActivity.this);
            builder.setTitle("予期しないエラーが発生しました");
            builder.setMessage(this.mException.toString() + this.mException.getMessage());
            builder.show();
        }
    }

    /**
     * Fixed-size queue of touch events stored as flat triples (action, x, y) in one int array; it
     * holds at most 128 events.
     */
    static final class TouchDataBuffer {
        public static final int DATA_OFFSET_ACTION = 0;
        public static final int DATA_OFFSET_SIZE = 3;
        public static final int DATA_OFFSET_XPOS = 1;
        public static final int DATA_OFFSET_YPOS = 2;
        private static final int DEFAULT_CAPACITY = 128;
        private int[] data = new int[DEFAULT_CAPACITY * DATA_OFFSET_SIZE];
        private int dataNum = 0;

        public TouchDataBuffer() {
        }

        // Overwrites the last entry when the action repeats, otherwise appends
        public void add(int action, int xPos, int yPos) {
            // Once 128 events are queued, further events are dropped until the worker clears the
            // buffer.
            if (this.dataNum >= DEFAULT_CAPACITY) {
                return;
            }
            if (this.dataNum > 0) {
                int lastPos = DATA_OFFSET_SIZE * (this.dataNum - 1);
                // Repeats of the same action only update the last entry's position; a stream of
                // move events therefore collapses into one entry with the latest coordinates.
                if (this.data[lastPos + DATA_OFFSET_ACTION] == action) {
                    this.data[lastPos + DATA_OFFSET_XPOS] = xPos;
                    this.data[lastPos + DATA_OFFSET_YPOS] = yPos;
                    return;
                }
            }
            // The next free triple starts at dataNum * 3.
            int dataPos = getDataSize();
            this.data[dataPos + DATA_OFFSET_ACTION] = action;
            this.data[dataPos + DATA_OFFSET_XPOS] = xPos;
            this.data[dataPos + DATA_OFFSET_YPOS] = yPos;
            this.dataNum++;
        }

        public void clear() {
            this.dataNum = 0;
        }

        public int[] getData() {
            // Returns the backing array itself; only the first getDataSize() ints are valid, and
            // callers must hold the buffer's lock while reading it.
            return this.data;
        }

        public int getDataNum() {
            return this.dataNum;
        }

        public int getDataSize() {
            return this.dataNum * DATA_OFFSET_SIZE;
        }
    }

    /**
     * Posted to mHandler on video-memory exhaustion, so it builds its dialog on the main thread.
     */
    final class GLErrorThread extends Thread {
        GLErrorThread() {
        }

        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(HadesActivity.this);
            builder.setTitle("描画エラーが発生しました");
            builder.setMessage("ビデオメモリが不足しています。他のアプリを終了させて下さい。");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    synchronized (HadesActivity.this.mSysMng) {
                        // Clears the GL error under the engine lock and then releases
                        // mErrorThread, so a later out-of-memory error can show the dialog again.
                        HadesActivity.this.mSysMng.drawMng.clearGlError();
                    }
                    HadesActivity.this.mErrorThread = null;
                }
            });
            builder.show();
        }
    }

    /**
     * Posted once per worker pass; it refreshes the FPS and debug overlays, starts any pending
     * sound load on the main thread and pokes the marquee.
     */
    final class UIThread extends Thread {
        UIThread() {
        }

        @Override
        public void run() {
            if (HadesActivity.this.mFpsView != null) {
                HadesActivity.this.mFpsView.setText(HadesActivity.this.mSysMng.drawMng.getFpsText());
            }
            if (HadesActivity.this.mDebugTextView != null) {
                String debugMes = Formatting.startBuilder("GOD:").append(HadesActivity.mHitGODNum).append(" 冥王:").append(HadesActivity.mHitMEINum).append(" 全回転:").append(HadesActivity.mHitFRZNum).append(" 通常:").append(HadesActivity.mModeNml).append(" GG:").append(HadesActivity.mModeGG).append(" 地獄:").append(HadesActivity.mModeHell).append(" 15枚:").append(HadesActivity.mHit15BELLNum).append(" ﾚｱ:").append(HadesActivity.mHitRARENum).append("\n").toString();
                // Builds the debug overlay text from mGameInfo indices 0 to 10, so that array
                // needs at least 11 entries.
                String debugMes2 = (debugMes + "【ｽﾄｯｸ】GG:" + HadesActivity.mGameInfo[0] + " ｹﾙﾍﾞﾛｽ:" + HadesActivity.mGameInfo[1] + " ﾍﾟﾙｾﾎﾟﾈ:" + HadesActivity.mGameInfo[2] + "  ﾊｰﾃﾞｽ:" + HadesActivity.mGameInfo[3] + "\n") + "【ｽﾄｯｸ】超ｹﾙﾍﾞﾛｽ:" + HadesActivity.mGameInfo[4] + " 超ﾍﾟﾙｾﾎﾟﾈ:" + HadesActivity.mGameInfo[5] + "  超ﾊｰﾃﾞｽ:" + HadesActivity.mGameInfo[6] + "\n";
                String debugMes3 = ((debugMes2 + "ﾛｯｸ(ﾌﾟﾚﾐｱﾑﾃﾞｼﾞｬｳﾞﾌﾘｰｽﾞ等)継続率:" + HadesActivity.mGameInfo[7] + "%\n") + "裏乗せ(ﾗｲﾌﾞﾗﾘ):" + HadesActivity.mGameInfo[8] + " 裏乗せ(通知用):" + HadesActivity.mGameInfo[9]) + "\nﾍﾟﾅﾙﾃｨ残りG数:" + HadesActivity.mGameInfo[10];
                HadesActivity.this.mDebugTextView.setText(debugMes3);
            }
            if (HadesActivity.this.mLoadSndFlg) {
                // The flag is cleared before the task starts, so each startLoadTask request
                // triggers at most one start.
                HadesActivity.this.mLoadSndFlg = false;
                HadesActivity.this.onStartLoadTask();
            }
            if (HadesActivity.snsmng != null) {
                HadesActivity.snsmng.postStartMarkey();
            }
        }
    }

    public static int GetSettingNum() {
        // Blocks the calling thread, yielding each time, until the network part reports a non-zero
        // setting; snsmng must already exist.
        while (snsmng.network.getSettingN() == 0) {
            Thread.yield();
        }
        return snsmng.network.getSettingN();
    }

    public static int GetGameMode() {
        if (snsmng != null) {
            return snsmng.resolvePlayMode();
        }
        // Returns -1 when snsmng has not been created or was cleared in AppliFinish.
        return -1;
    }

    public static boolean getdebug() {
        return snsmng.isDebugMode();
    }

    public static int GetPlaySessionCode() {
        return snsmng.getNetworkRecvId();
    }

    public static int getLoadCode() {
        return snsmng.saveSource;
    }

    public static int getSaveCode() {
        return snsmng.getSaveSlot();
    }

    public static boolean isEventEnable() {
        return snsmng.network.isEventActive();
    }

    public static void dbgSetGameInfo(int[] gameInfo) {
        // Replaces the shared array reference instead of copying values into it.
        mGameInfo = gameInfo;
    }

    public static void dbgSetModeNml(int number) {
        mModeNml = number;
    }

    public static void dbgSetModeGG(int number) {
        mModeGG = number;
    }

    public static void dbgSetModeHell(int number) {
        mModeHell = number;
    }

    public static void setHitGODNum(int number) {
        mHitGODNum = number;
    }

    public static void setHitMEINum(int number) {
        mHitMEINum = number;
    }

    public static void setHitFRZNum(int number) {
        mHitFRZNum = number;
    }

    public static void setHitBELL15Num(int number) {
        mHit15BELLNum = number;
    }

    public static void setHitRARENum(int number) {
        mHitRARENum = number;
    }

    static void startLoadTask(int[] sndID) {
        // Only records the request; the load task starts on the main thread during the next
        // UIThread pass.
        smInstance.mLoadSndIDs = sndID;
        smInstance.mLoadSndFlg = true;
    }

    static boolean chkSndLoadFinished() {
        // Returns false when no task exists, which includes right after a completed task has been
        // collected.
        LoadForResidentTask task = smInstance.sndLoadTsk;
        if (task == null) {
            return false;
        }
        boolean result = task.getIsFinish();
        // Forgets the task once it finishes, so this returns true a single time per load and a
        // later request can create a new task.
        if (result) {
            smInstance.sndLoadTsk = null;
        }
        return result;
    }

    /**
     * Copies the IDs into a 1 x n Integer array so that the whole set becomes one execute
     * argument; if a task is still held, the new IDs are ignored.
     */
    void onStartLoadTask() {
        int sndNum = this.mLoadSndIDs.length;
        Integer[][] sndDatas = new Integer[1][sndNum];
        for (int i = 0; i < sndNum; i++) {
            sndDatas[0][i] = Integer.valueOf(this.mLoadSndIDs[i]);
        }
        if (this.sndLoadTsk == null) {
            this.sndLoadTsk = new LoadForResidentTask(smInstance);
            this.sndLoadTsk.execute(sndDatas);
        }
    }

    public SysMng getSysMng() {
        return this.mSysMng;
    }

    public SndMng getSndMng() {
        // Returns null before startApp has created SysMng.
        if (this.mSysMng != null) {
            return this.mSysMng.sndMng;
        }
        return null;
    }

    public void mainSuspend() {
        if (this.mSysMng == null) {
            return;
        }
        Thread.yield();
        // Holding the engine lock keeps the pause from interleaving with a frame on the worker
        // thread.
        synchronized (this.mSysMng) {
            this.mSysMng.pause();
            this.mSysMng.sndMng.setAllPaused(true);
        }
    }

    public void mainResume() {
        if (this.mSysMng == null) {
            return;
        }
        Thread.yield();
        synchronized (this.mSysMng) {
            this.mSysMng.resume();
            this.mSysMng.sndMng.setAllPaused(false);
        }
    }

    public static HadesActivity getInstance() {
        return smInstance;
    }

    public static void CheckPlaySessionCode(int status) {
        snsmng.verifySaveCode(status);
    }

    public static void BatteryCheck() {
        BatteryMonitor monitor = snsmng.batteryMonitor;
        if (monitor != null) {
            monitor.check(true);
        }
    }

    public static void CheckUsedItem() {
        snsmng.checkUsedItemsState();
    }

    public static void lordetroSave() {
        snsmng.saveData(false);
    }

    public static void NoMatchSaveData(int cd) {
        snsmng.showDialog(cd);
    }

    public static void setTelopDrawFlg(boolean flg) {
        snsmng.headerPanel.setShown(flg);
    }

    public static void quit() {
        // Asks the Activity to finish and then immediately kills the app's own process.
        smInstance.finish();
        Process.killProcess(Process.myPid());
    }

    // Packs up to four numeric version parts into one int, one byte each
    public static int GetversionName() {
        int[] version = new int[4];
        String[] vers = smInstance.mPackageInfo.versionName.split("\\.");
        int size = vers.length;
        // Any part missing from the version string keeps the value 255.
        for (int i = 0; i < 4; i++) {
            version[i] = 255;
        }
        for (int i = 0; i < size; i++) {
            char[] tmp = vers[i].toCharArray();
            version[i] = 0;
            int size2 = tmp.length;
            int pow = 1;
            // Reads digits from right to left and skips non-digits; for example "1.2.10" gives
            // parts 1, 2, 10 and 255, which pack to 0x01020AFF.
            for (int j = size2 - 1; j >= 0; j--) {
                int v = tmp[j] - '0';
                if (v >= 0 && v <= 9) {
                    version[i] = version[i] + (pow * v);
                    pow *= 10;
                }
            }
        }
        return (version[0] << 24) | (version[1] << 16) | (version[2] << 8) | version[3];
    }

    public static void CheckLibAuto() {
        snsmng.postRefresh();
    }

    public static void AddLibMenu() {
        RelativeLayout grp = getInstance().mViewGroup;
        snsmng.attachLayout(grp);
    }

    public static void RemoveLibMenu() {
        snsmng.closeAttachedLayout();
    }

    public static void SetGemeMode(int mode) {
        snsmng.selectNetworkMode(mode);
    }

    public static int ErrDialogChk() {
        return snsmng.getPendingEvent();
    }

    public static int isCalledHomeAppli() {
        return snsmng.resolveStartState();
    }

    public static void OpenCheckDialog() {
        snsmng.showPopMessage("AT中の為\n通常オートプレイを終了します。");
    }

    public static void isSaveData(boolean flg) {
        snsmng.setOfflineMode(flg);
    }

    public static void OpenInterruptDialog() {
        snsmng.openOptionView();
    }

    public static void LimitLibDialog() {
        snsmng.postLimitDialog();
    }

    public static void SetEvalution() {
        // Lets native code fill the evaluation buffer, stores the returned array and forwards it
        // to snsmng.
        int_e_value = nscnGetEvalution(int_e_value);
        SendEvalutionCode(int_e_value);
    }

    public static void SetControlCode(int tmp) {
        // The argument is passed to native code along with the buffer; the returned array is
        // stored and forwarded to snsmng.
        int_c_value = nscnGetControlCode(int_c_value, tmp);
        SendControlCode(int_c_value);
    }

    public static void UpdateDataPanel() {
        snsmng.postUpdateTick();
    }

    private static native int[] nscnGetEvalution(int[] iArr);

    public static void SendControlCode(int[] data) {
        // Does nothing when snsmng is absent, unlike most wrappers above.
        if (snsmng != null) {
            snsmng.onConnectResult(data);
        }
    }

    public static void SendEvalutionCode(int[] data) {
        if (snsmng != null) {
            snsmng.onEvaluationResult(data);
        }
    }

    public static void AddDirection(int key) {
        if (snsmng != null) {
            snsmng.addDirection(key);
        }
    }

    final native void nscnInit();

    static native void nscnItemUseFixedSave();

    static native int nscnItemUse(int i, int i2, int i3, int i4, int i5, int i6, int i7);

    static native void nscnMenuBtnClick();

    final boolean isPause() {
        // Always false unless debug mode is on; then it is true while the debug view is open or
        // paused.
        return DebugRoot.VALIDATE && (this.mDebugView.isOpen() || this.mDebugView.isPause());
    }

    /**
     * Run through runOnUiThread; each run builds a non-cancelable dialog and stores it in
     * resMoveCustomDialog, replacing any earlier reference.
     */
    public class CustomDialogThread extends Thread implements DialogInterface.OnClickListener {
        private String mMessage;
        private String mNegativeBtn;
        private DialogInterface.OnClickListener mPosListener = null;
        private DialogInterface.OnClickListener mNegaListener = null;
        private String mPositiveBtn;
        private String mTitle;

        public CustomDialogThread(String title, String message, String positivBtn, DialogInterface.OnClickListener positivListener) {
            this.mTitle = title;
            this.mMessage = message;
            this.mPositiveBtn = positivBtn;
            this.mPosListener = positivListener;
        }

        public CustomDialogThread(String title, String message, String positivBtn, DialogInterface.OnClickListener positivListener, String negativBtn, DialogInterface.OnClickListener negaListener) {
            this.mTitle = title;
            this.mMessage = message;
            this.mPositiveBtn = positivBtn;
            this.mPosListener = positivListener;
            this.mNegativeBtn = negativBtn;
            this.mNegaListener = negaListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

        @Override
        public void run() {
            AlertDialog.Builder builder = new AlertDialog.Builder(HadesActivity.this);
            builder.setTitle(this.mTitle);
            builder.setMessage(this.mMessage);
            builder.setCancelable(false);
            builder.setPositiveButton(this.mPositiveBtn, this.mPosListener);
            builder.setNegativeButton(this.mNegativeBtn, this.mNegaListener);
            HadesActivity.this.resMoveCustomDialog = builder.create();
            HadesActivity.this.resMoveCustomDialog.setCanceledOnTouchOutside(false);
            HadesActivity.this.resMoveCustomDialog.show();
        }
    }

    public void CustomDialog(String title, String message, String positivBtn, DialogInterface.OnClickListener positivListener) {
        runOnUiThread(new CustomDialogThread(title, message, positivBtn, positivListener));
    }

    public void CustomDialog(String title, String message, String positivBtn, DialogInterface.OnClickListener positivListener, String negativBtn, DialogInterface.OnClickListener negaListener) {
        runOnUiThread(new CustomDialogThread(title, message, positivBtn, positivListener, negativBtn, negaListener));
    }

    private void Set_Fps() {
        // Places the FPS label 50 pixels above the bottom of the default display and tells drawMng
        // to produce FPS text, which UIThread copies each pass.
        Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.mFpsView = new TextView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.leftMargin = 5;
        param.topMargin = disp.getHeight() - 50;
        this.mFpsView.setLayoutParams(param);
        this.mViewGroup.addView(this.mFpsView);
        this.mSysMng.drawMng.showFps = true;
    }

    private void initDebug() {
        // DebugRoot.VALIDATE is switched on in CreateAppli in debug mode; update() and isPause()
        // rely on mDebugView existing when it is set.
        if (DebugRoot.VALIDATE) {
            this.mDebugView = new DebugRoot(this);
            addContentView(this.mDebugView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any code other than the purchase code is handled as the download result: a non-OK result
        // finishes the Activity, and OK marks the download done and starts the game.
        if (requestCode != this.mRequestCode) {
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
            this.isDlFinished = true;
            startApp();
        }
        // Addon_Buy_Result ignores other request codes; the engine is then resumed, so mSysMng
        // must exist by this point.
        Addon_Buy_Result(requestCode, resultCode, data);
        this.mSysMng.resume();
        this.mSysMng.sndMng.setAllPaused(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PermissionCheck.REQUEST_CODE) {
            boolean isOK = true;
            // Any denied permission leads to quit; an empty result array leaves isOK true and
            // continues to CreateAppli.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isOK = false;
                }
            }
            if (isOK) {
                CreateAppli();
            } else {
                quit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Thread.yield();
        // Passes Back to the scene manager under the engine lock; mSysMng must already exist.
        synchronized (this.mSysMng) {
            this.mSysMng.sceneMng.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (snsmng != null) {
            snsmng.resetLayout();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, because the permission request and later static helpers use
        // smInstance.
        smInstance = this;
        boolean isPermission = PermissionCheck.isExternalStorage(this);
        if (isPermission) {
            CreateAppli();
        } else {
            PermissionCheck.reqExternalPremissionDialog(smInstance);
        }
    }

    @Override
    public void onDestroy() {
        if (this.mIsLoadFlag) {
            // Only ends the native side if the worker thread managed to load the library.
            nscnEnd();
        }
        HadesThread hadesThread = this.mThread;
        if (hadesThread != null) {
            // Stops the worker loop; the worker then destroys SysMng in its own finally block.
            hadesThread.setState(HadesThread.STATE_END);
        }
        if (this.serviceconnection != null) {
            // Unbinds the billing service once and clears the reference.
            unbindService(this.serviceconnection);
            this.serviceconnection = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the engine and all sound, then switches the worker to its 500 ms sleep state.
        mainSuspend();
        HadesThread hadesThread = this.mThread;
        if (hadesThread == null) {
            return;
        }
        hadesThread.setState(HadesThread.STATE_SUSPEND);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips everything while the library reports paused; ApplieResume clears the flag and
        // calls back in.
        if (this.isLibPause) {
            return;
        }
        mainResume();
        if (this.isDlFinished) {
            // Re-checks the keyguard; while it is locked, the worker polls and resumes the engine
            // itself once unlocked.
            this.isKeyLocked = chkKeyLock();
            if (snsmng != null) {
                snsmng.sendEndRequest();
            }
            HadesThread hadesThread = this.mThread;
            if (hadesThread == null) {
                return;
            }
            hadesThread.setState(HadesThread.STATE_RUN);
        } else if (PermissionCheck.isExternalStorage(smInstance)) {
            if (download_flg == -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("ダウンロードをキャンセルしました。");
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HadesActivity.download_flg = 0;
                        HadesActivity.this.finish();
                    }
                });
                builder.create().show();
            } else if (download_flg == -2) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("ネットワークエラー");
                builder2.setMessage("ダウンロードに失敗しました。Wi-Fi接続または、モバイルネットワーク接続に問題が発生している可能性がございます。端末設定、接続設定をご確認頂き、時間をおいて再びお試しください。");
                builder2.setCancelable(false);
                builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HadesActivity.download_flg = 0;
                        HadesActivity.this.finish();
                    }
                });
                builder2.create().show();
            } else if (download_flg == -3) {
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle("通信失敗");
                builder3.setMessage("通信できません。制限設定、電波状況などを確認してください。");
                builder3.setCancelable(false);
                builder3.setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Retry opens the download activity again; download_flg is left as it is
                        // here.
                        Intent intent = new Intent(HadesActivity.this.getApplicationContext(), ResourceDownload.class);
                        HadesActivity.this.startActivity(intent);
                    }
                });
                builder3.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HadesActivity.download_flg = -1;
                        AlertDialog.Builder builder4 = new AlertDialog.Builder(HadesActivity.this);
                        builder4.setMessage("ダウンロードをキャンセルしました。");
                        builder4.setCancelable(false);
                        builder4.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                HadesActivity.download_flg = 0;
                                HadesActivity.this.finish();
                            }
                        });
                        builder4.create().show();
                    }
                });
                builder3.create().show();
            } else if (download_flg == -4) {
                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setTitle("データチェック失敗");
                builder4.setMessage("ダウンロードしたデータに問題があります。再ダウンロードをお試し下さい。");
                builder4.setCancelable(false);
                builder4.setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(HadesActivity.this.getApplicationContext(), ResourceDownload.class);
                        HadesActivity.this.startActivity(intent);
                    }
                });
                builder4.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HadesActivity.download_flg = -1;
                        AlertDialog.Builder builder5 = new AlertDialog.Builder(HadesActivity.this);
                        builder5.setMessage("ダウンロードをキャンセルしました。");
                        builder5.setCancelable(false);
                        builder5.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int which) {
                                HadesActivity.download_flg = 0;
                                HadesActivity.this.finish();
                            }
                        });
                        builder5.create().show();
                    }
                });
                builder4.create().show();
            } else if (download_flg == -5) {
                AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
                builder5.setTitle("サイズチェック失敗");
                builder5.setMessage("保存したデータサイズに問題があります。再ダウンロードを行って下さい。");
                builder5.setCancelable(false);
                builder5.setPositiveButton("リトライ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(HadesActivity.this.getApplicationContext(), ResourceDownload.class);
                        HadesActivity.this.startActivity(intent);
                    }
                });
                builder5.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        HadesActivity.download_flg = -1;
                        AlertDialog.Builder builder6 = new AlertDialog.Builder(HadesActivity.this);
                        builder6.setMessage("ダウンロードをキャンセルしました。");
                        builder6.setCancelable(false);
                        builder6.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog2, int which) {
                                HadesActivity.download_flg = 0;
                                HadesActivity.this.finish();
                            }
                        });
                        builder6.create().show();
                    }
                });
                builder5.create().show();
            } else if (download_flg == -6) {
                AlertDialog.Builder builder6 = new AlertDialog.Builder(this);
                builder6.setTitle("確認");
                builder6.setMessage(Formatting.startBuilder("SDカードまたは内部ストレージに最低").append(ResourceDownload.rInstance.getStringTotalResSize()).append("程度の空き容量が必要です。容量を確保してから再起動して下さい。").toString());
                builder6.setCancelable(false);
                builder6.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HadesActivity.download_flg = 0;
                        HadesActivity.this.finish();
                    }
                });
                builder6.create().show();
            } else if (download_flg == -7) {
                AlertDialog.Builder builder7 = new AlertDialog.Builder(this);
                builder7.setTitle("確認");
                builder7.setMessage(Formatting.startBuilder("内部ストレージに最低").append(ResourceDownload.rInstance.getStringTotalResSize()).append("程度の空き容量が必要です。容量を確保してから再起動して下さい。").toString());
                builder7.setCancelable(false);
                builder7.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HadesActivity.download_flg = 0;
                        HadesActivity.this.finish();
                    }
                });
                builder7.create().show();
            } else if (download_flg == 0) {
                Intent intent = new Intent(getApplicationContext(), ResourceDownload.class);
                startActivity(intent);
            } else {
                // Any other value counts as success, taking the same steps as uk_DLfinish.
                this.isDlFinished = true;
                startApp();
                this.mSysMng.resume();
                this.mSysMng.sndMng.setAllPaused(false);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HadesThread hadesThread = this.mThread;
        if (hadesThread != null) {
            // Events that arrive before the worker thread exists are dropped.
            hadesThread.pushTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    final boolean chkKeyLock() {
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether the keyguard currently restricts input; when it does not and resources
        // are ready, it resumes the engine as a side effect before returning.
        boolean isKeyLock = km.inKeyguardRestrictedInputMode();
        if (!isKeyLock && this.isDlFinished) {
            mainResume();
        }
        return isKeyLock;
    }

    public void uk_DLfinish() {
        // Completes startup the same way as onResume's success branch: mark done, build the
        // engine, then resume it and its sound.
        this.isDlFinished = true;
        startApp();
        this.mSysMng.resume();
        this.mSysMng.sndMng.setAllPaused(false);
    }

    public boolean secChk() {
        SecurityCheck security = new SecurityCheck(smInstance);
        // runChecks returns null when the checks pass, otherwise a title and message pair shown in
        // a non-cancelable dialog whose OK finishes the Activity.
        String[] err = security.runChecks();
        if (err != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(smInstance);
            builder.setTitle(err[0]);
            builder.setMessage(err[1]);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    HadesActivity.this.finishOnSecErr();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // A false result keeps startApp from creating the handler and the worker thread.
            return false;
        }
        return true;
    }

    public void finishOnSecErr() {
        this.isSecurityErrEnd = true;
        finish();
    }

    public void startApp() {
        try {
            // Builds the engine from the local resource path and the expansion file name found in
            // CreateAppli.
            this.mSysMng = new SysMng(this, 65, SET_FPS, ResourceDownload.getLocalPath(getPackageName()), getPackageName(), this.mResFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.mSysMng.glView.setRenderMode(SysMng.RENDERMODE_WHEN_DIRTY);
        // The layout must exist before Set_Fps and dispDebugString add their views to it.
        this.mViewGroup = new RelativeLayout(this);
        addContentView(this.mViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (DEBUG_PRINT) {
            Set_Fps();
        }
        // getdebug dereferences snsmng, so CreateAppli must have run first.
        if (getdebug()) {
            dispDebugString();
        }
        initDebug();
        boolean securit = secChk();
        if (securit) {
            // The handler is created on the main thread before the worker starts, because the
            // worker posts to it from its first pass.
            this.mHandler = new Handler();
            this.mThread = new HadesThread();
            this.mThread.start();
        }
    }

    // Returns true when the purchase may proceed; otherwise shows a confirmation dialog of the given kind
    private boolean Addon_PurchaseConfirmation(int i) {
        int i2 = 2;
        // Refreshes the ownership bits before deciding.
        Addon_UserReq_GetInfo();
        if (i >= 0 && i <= 5) {
            // 1118481 is HDS_ADDON_0 through HDS_ADDON_5 ORed together; for items 0 to 5 the
            // result is 2 when all six are owned, otherwise 0, and owning HDS_ADDON_6 (16777216)
            // overrides it to 1.
            if ((this.PurchaseConfirmation_Box & 1118481) != 1118481) {
                i2 = 0;
            }
            if ((this.PurchaseConfirmation_Box & 16777216) == 16777216) {
                i2 = 1;
            }
        } else if (i == 6) {
            // For item 6, owning all six single items gives 2; otherwise the result is 1 if
            // HDS_ADDON_6 is owned, or 0 if not.
            int packFlg = (this.PurchaseConfirmation_Box & 16777216) == 16777216 ? 1 : 0;
            if ((this.PurchaseConfirmation_Box & 1118481) != 1118481) {
                i2 = packFlg;
            }
        } else {
            i2 = 0;
        }
        if (i2 == 0) {
            return true;
        }
        PurchaseConfirmationDialog(i2);
        return false;
    }

    private void Addon_ItemBuy(int i) {
        Bundle buyIntentBundle = null;
        try {
            // Requests a buy intent for the item with the fixed developer payload; the result is
            // launched with mRequestCode so that it returns to onActivityResult.
            buyIntentBundle = this.billingservice.callWithExtra(3, getPackageName(), this.item_ID[i], "inapp", "HadesAddonDeveloperPayload");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (buyIntentBundle.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK.intValue()) {
            PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), this.mRequestCode, new Intent(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
            }
        }
    }

    private void Addon_Buy_Result(int i, int i2, Intent intent) {
        if (i != this.mRequestCode) {
            return;
        }
        if (i == this.mRequestCode) {
            // An intent without RESPONSE_CODE is read as 0, which equals
            // BILLING_RESPONSE_RESULT_OK, and so triggers a refresh.
            int response_code = intent.getIntExtra("RESPONSE_CODE", 0);
            intent.getStringExtra("INAPP_PURCHASE_DATA");
            intent.getStringExtra("INAPP_DATA_SIGNATURE");
            if (response_code == BILLING_RESPONSE_RESULT_OK.intValue()) {
                // A successful purchase re-reads ownership so that native code and the bitmask see
                // the new item.
                Addon_UserReq_GetInfo();
            }
        }
    }

    final void Addon_UserReq_GetInfo() {
        Bundle Result_Bundle = null;
        try {
            Result_Bundle = this.billingservice.call(3, getPackageName(), "inapp", null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (Result_Bundle.getInt("RESPONSE_CODE") == BILLING_RESPONSE_RESULT_OK.intValue()) {
            ArrayList<String> purchaseDataList = Result_Bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            for (int j = 0; j < ITEM_MAX.intValue(); j++) {
                // Reports every item with 0 first; owned items are then reported with 1 in the
                // loop below.
                getAddonID(j, 0, true);
            }
            int purchaseDataListNum = purchaseDataList.size();
            for (int k = 0; k < purchaseDataListNum; k++) {
                String Temp_Data = purchaseDataList.get(k);
                JSONObject json = null;
                try {
                    json = new JSONObject(Temp_Data);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                try {
                    int i = 0;
                    while (i < ITEM_MAX.intValue()) {
                        // Each purchase record is compared against all seven IDs and must match
                        // the package, a purchaseState of "0" and the payload before its bit is
                        // set.
                        if (json.getString("packageName").equals(getPackageName()) && json.getString("purchaseState").equals("0") && json.getString("developerPayload").equals("HadesAddonDeveloperPayload") && json.getString("productId").equals(this.item_ID[i])) {
                            getAddonID(i, 1, true);
                            this.PurchaseConfirmation_Box |= this.HDS_ADDON_NO[i];
                        }
                        i++;
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    // Returns true once an item detail entry parses as JSON
    private boolean Addon_ItemDetail(int i) {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(this.item_ID[i]);
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        Bundle skuDetails = null;
        int response = 0;
        try {
            skuDetails = this.billingservice.callWithBundle(3, getPackageName(), "inapp", querySkus);
            response = skuDetails.getInt("RESPONSE_CODE");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (response == BILLING_RESPONSE_RESULT_OK.intValue()) {
            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            // Returns true on the first detail entry that parses; returns false when none parse or
            // the response is not OK.
            for (String thisResponse : responseList) {
                try {
                    new JSONObject(thisResponse);
                    return true;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            return false;
        }
        return false;
    }

    private void Addon_Connect() {
        this.serviceconnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Stores the service interface, marks the connection ready and immediately loads
                // ownership.
                HadesActivity.this.billingservice = RemoteBundleStub.asInterface(service);
                HadesActivity.IsConnect_OK = true;
                HadesActivity.this.Addon_UserReq_GetInfo();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                HadesActivity.this.billingservice = null;
            }
        };
        try {
            // The flag value 1 is Context.BIND_AUTO_CREATE.
            bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), this.serviceconnection, 1);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void AddonProcess() {
        if (!IsConnect_OK) {
            if (this.isNotConnectAddon) {
                // While billing is not connected, native code gets a single notice; later calls
                // return without doing anything.
                getAddonID(0, 0, false);
                this.isNotConnectAddon = false;
                return;
            }
            return;
        }
        boolean purchaseflg = false;
        int dialog_value = addonbilling();
        if (dialog_value >= 0 && dialog_value <= 6) {
            // Sets the HDS_ADDON_5 bit before the confirmation check reads the mask.
            this.PurchaseConfirmation_Box |= 1048576;
            this.mIsAddonBuy = true;
            dialog_chk = dialog_value;
            purchaseflg = Addon_PurchaseConfirmation(dialog_value);
        }
        // purchaseflg is local, so a buy only starts in the same call that received an allowed
        // request; the pending state is then cleared whether or not the buy was started.
        if (dialog_chk >= 0 && dialog_chk <= 6 && this.mIsAddonBuy && purchaseflg) {
            if (Addon_ItemDetail(dialog_chk)) {
                Addon_ItemBuy(dialog_chk);
            }
            this.mIsAddonBuy = false;
            dialog_chk = -1;
        }
    }

    public void CreateDataPanel() {
        // Builds the data panel from one image with three rows, each given a count of 2 and two
        // int arrays of two values, then hands it to snsmng, which must already exist.
        panelMng = new SegmentDisplay(this, "dp_216_v2.png");
        panelMng.addSecondaryRow(2, new int[]{175, 175}, new int[]{26, 88});
        panelMng.addPrimaryRow(2, new int[]{370, 370}, new int[]{26, 88});
        panelMng.addTertiaryRow(2, new int[]{525, 525}, new int[]{26, 88});
        snsmng.setDataPanel(panelMng);
    }

    public void CreateAppli() {
        try {
            PackageManager packageManager = getPackageManager();
            try {
                this.mPackageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (Exception e) {
            }
            // Works out the expansion file name for the current version code; startApp passes it
            // to SysMng.
            this.mResFileName = Helpers.getExpansionAPKFileName(this, true, ObbFiles.latestVerCode);
            getExternalFilesDir(null);
            // Permits all operations on the main thread, including disk and network access, for
            // everything that follows.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            snsmng = new GameScreen(this, 14, 15, "ue0216", "0.1.2", this.snsLisner, true, true);
            uk_SystemModule.getInstance().startLordetroSystem(this, snsmng);
            CreateDataPanel();
            // Debug mode turns on both the FPS overlay and DebugRoot before startApp reads those
            // flags.
            if (getdebug()) {
                DEBUG_PRINT = true;
                DebugRoot.VALIDATE = true;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e2) {
        }
    }

    public void dispDebugString() {
        // Places a semi-transparent overlay 400 pixels above the bottom of the display; UIThread
        // fills in its text each pass.
        Display disp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.mDebugTextView = new TextView(this);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        param.leftMargin = 5;
        param.topMargin = disp.getHeight() - 400;
        this.mDebugTextView.setLayoutParams(param);
        this.mDebugTextView.setBackgroundColor(Color.argb(100, 0, 0, 0));
        this.mViewGroup.addView(this.mDebugTextView);
    }
}
