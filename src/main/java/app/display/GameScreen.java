/*
 * Runs one game screen on Android. It sits between the machine listener (masterMachine when set,
 * otherwise baseMachine) and the network client, and it builds views scaled from a 640x960 design.
 * It turns listener callbacks into network requests, storing each request's id in requestId before
 * the call. onNetworkResponse records errors and posts responseTask, and dialog buttons handled in
 * handleDialogButton retry the request in pendingRequest or hand off to another app. Saves
 * alternate between two files, and item reserve and confirm records sit in four numbered slots
 * each. UI work is posted to a handler created in the constructor, so construction needs a thread
 * with a Looper.
 */
package app.display;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.LordeTroSdk;
import app.content.EventHost;
import app.content.IntentLauncher;
import app.content.ItemRecord;
import app.content.ProgramData;
import app.content.TextPair;
import app.data.PairEntry;
import app.game.GameItem;
import app.game.ImageResources;
import app.game.MachineType;
import app.game.ReservedItem;
import app.info.AppConstants;
import app.info.DebugSettings;
import app.net.request.Counter;
import app.storage.DataStore;
import app.security2.SecurityCheck;

import debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import util.EventView;
import util.ItemView;
import util.MenuBarView;
import util.PopView;

public class GameScreen implements EventHost {
    /**
     * Set by each constructor call, so it always points at the newest screen; startItemLoad,
     * checkItemUsable and loadSaveData reach state through it rather than through this.
     */
    public static GameScreen instance;
    // フルスクリーン状態
    public static boolean fullScreenMode;
    // 親Activity
    Activity activity = null;
    // 実行スレッド
    public Handler handler = null;
    // ルートレイアウト
    RelativeLayout rootLayout = null;
    // コンテンツレイアウト
    RelativeLayout contentLayout = null;
    // メニューバー
    MenuBarView menuBar = null;
    // アイテムビュー
    ItemView itemView = null;
    // ポップビュー
    PopView popView = null;
    // イベントビュー
    EventView eventView = null;
    // データパネル
    public SegmentDisplay dataPanel = null;
    // 台との通信用
    sys.GameListener baseMachine = null;
    /**
     * When non-null, this listener takes precedence over baseMachine in nearly every call below;
     * the constructor leaves it null, so until it is assigned every call goes to baseMachine.
     */
    sys.BasicGameListener masterMachine = null;
    // headerPanel
    public BannerView headerPanel = null;
    // パネルまわり
    sys.FrameDialog mainPanel = null;
    /**
     * Each panel is released with removeViews in disposeAll and then nulled; limitPanel is also
     * read by the button-sound methods to mute sounds while it is shown.
     */
    sys.FrameDialog limitPanel = null;
    sys.FrameDialog infoPanel = null;
    sys.FrameDialog sidePanel = null;
    sys.FrameDialog topPanel = null;
    sys.FrameDialog extraPanel = null;
    sys.FrameDialog bottomPanel = null;
    sys.FrameDialog cornerPanel = null;
    // メッセージウィンドウ
    public sys.AppNotification messageBox = null;
    // ディレクション情報
    ArrayList directionList = null;
    // 台の大種別 機種情報
    public int screenId = 0;
    // スケール
    public float scale = 0;
    // リクエストタイプ
    int requestId = 0;
    /**
     * Copied into AppConstants by applyConstants; launchGameActivity also tests gameNo - 1 against
     * a fixed set of values to decide whether to kill the process.
     */
    private int gameNo = 0;
    /**
     * Exposed through getSessionCode and copied into both label and token by applyConstants.
     */
    private String sessionCode = "";
    /**
     * The constructor derives hasSaveKey from whether this key is empty.
     */
    private String keyCode = "";
    // 通信用
    public LordeTroSdk network = null;
    public ProgramData[] requestSlots = new ProgramData[4];
    // URLリスト
    ItemRecord[] urlEntries = null;

    // フラグ管理系
    private boolean attached = false;
    /**
     * Guards sendSettlement so a second call is dropped; the dialog retry for request 2000 clears
     * it before resending.
     */
    boolean requestSent = false;
    /**
     * Set by onNetworkResponse when the counter reports an error, and cleared on the next success;
     * fetchUrlList gives up as soon as it is true.
     */
    private boolean networkError = false;
    public boolean inputEnabled = true;
    public boolean ready = true;
    public boolean visible = true;
    public boolean marginsFlag = true;
    public boolean pending = false;
    boolean offlineMode = false;
    /**
     * True while a result dialog is pending; onNetworkResponse then holds back responseTask, and
     * postDialogOnUi will not queue a second dialog until handleDialogButton clears it.
     */
    boolean dialogShowing = false;
    /**
     * True only when the key passed to the constructor was non-empty; sendFirstRequest then starts
     * with the resource-list request (15000) instead of the recovery request.
     */
    private boolean hasSaveKey = false;
    /**
     * Set by loadSaveData when a save file yielded text; sendFirstRequest and sendRecoveryRequest
     * branch on it, so loadSaveData must run before them.
     */
    private boolean loadedSave = false;
    public boolean keepInput = false;
    /**
     * True from a successful connect result until onEvaluationResult finishes; while it is set on
     * a slot machine, onGameResume keeps input disabled.
     */
    private boolean inSession = false;
    /**
     * One-shot: when launchGameActivity hands off with any code other than 1, a set flag skips
     * AppliFinish once and is then cleared.
     */
    public boolean skipFinish = false;
    /**
     * Guard for sendItemReserve; reset before deliberate resends in handleDialogButton and
     * checkUsedItemsState, and by onGameResume when it closes the item view.
     */
    public boolean itemSending = false;
    public boolean itemLocked = false;
    /**
     * When true, checkItemUsable refuses items of the state-restricted types 10 and 11.
     */
    private boolean blockUsage = false;
    // 本番用か開発用か
    private boolean debugMode = false;
    /**
     * Switches the state check in checkItemUsable to ask baseMachine whether the item was used in
     * its recorded game state.
     */
    private boolean checkUsedItems = false;
    public boolean paused = false;
    // viewmode 状態変数
    public int viewMode = 0;
    public ImageResources gameType = null;
    public ClassLoader classLoader = null;
    // 状態監視
    public sys.BatteryMonitor batteryMonitor = null;
    /**
     * Which save file saveData writes next: 0 writes uksaveA.dat and flips to 1, 1 writes
     * uksaveB.dat and flips to 0.
     */
    private int saveSlot = 0;
    /**
     * Records where loadSaveData got its text: 0 none, 1 file A, 2 file B, 3 the single uksave.dat
     * file; saveData deletes that single file once after a value of 3.
     */
    public int saveSource = 0;
    MachineType machineType = MachineType.SLOT;
    /**
     * While true, sendItemRequest sends a request even on a pachinko machine; when false, pachinko
     * requests are replaced by a hold-wait dialog.
     */
    private boolean firstPlay = true;
    private boolean menuOpen = false;
    /**
     * Set by getSetNumClamped in debug mode when the listener's setting lies outside 1 to 6;
     * scheduleNextStep then posts the setting-check step instead of the result step.
     */
    private boolean setNumInvalid = false;
    sys.FrameDialog settingErrorPanel = null;
    public int itemWindowType = 0;
    public int shortcutIndex = 0;
    public boolean shortcutIconsUpdated = false;
    public boolean sessionStarted = false;
    public boolean autoClicking = false;
    public boolean bonusActive = false;
    public boolean eventDone = false;
    // パネル表示中の操作ロック
    public boolean lockedUi = false;
    // ショートカットからのアイテム要求中
    public boolean reconnecting = false;
    /**
     * The Runnables in these fields are built once and reused, so repeated posts schedule the same
     * object each time rather than new ones.
     */
    private final Runnable applyEnableStateTask = new ApplyEnableStateTask(this);
    private final Runnable updateTickTask = new UpdateTickTask(this);
    final Runnable changeNumLayoutTask = new ChangeNumLayoutTask(this);
    private final Runnable animateHeaderTask = new AnimateHeaderTask(this);
    private final Runnable menuUpdateTask = new CheckAutoPlayTask(this);
    private final Runnable startMarkeyTask = new StartMarkeyTask(this);
    private final Runnable dismissProgressTask = new DismissDialogTask(this);
    int dialogType = 0;
    /**
     * The request id that handleDialogButton's retry button resends; the retry switch matches it
     * against the same values stored in requestId.
     */
    int pendingRequest = 0;
    // 精算結果の継続回数
    int settleContinueCount = 0;
    /**
     * Run on the UI thread by postDialogOnUi, only while dialogShowing was false.
     */
    private Runnable dialogTask = new StateDialogTask(this);
    private Runnable showProgressTask = new ShowProgressRunnable(this);
    private Runnable checkUsedItemTask = new CheckUsedItemTask(this);
    /**
     * Posted by onNetworkResponse after each successful response unless a dialog is already
     * showing.
     */
    private Runnable responseTask = new ResultHandler(this);

    /**
     * Builds the screen in a fixed order: store arguments, create the handler, battery monitor,
     * message box and network client, check start-up, pick image resources, compute scale and
     * layouts, then restore saved direction ids. The key must not be null because it is compared
     * with equals; an empty key means no save key.
     */
    public GameScreen(Activity context, int screen, final int gameNum,
                      String session, String key, final sys.GameListener gameListener, boolean fullscreen, boolean secondaryMode) {

        // Assigned first so that code reached through instance during construction already sees
        // this screen.
        instance = this;
        // 値代入
        this.activity = context;

        // クラスローダーを取得
        this.classLoader = GameScreen.class.getClassLoader();
        // handlerを生成
        this.handler = new Handler();
        // フルスクリーン状態を示す
        fullScreenMode = fullscreen;
        this.gameNo = gameNum;
        this.sessionCode = session;
        this.keyCode = key;
        this.isSecondary = secondaryMode;
        // 保存データキーを確認
        if (key.equals("")) {
            hasSaveKey = false;
        } else {
            hasSaveKey = true;
        }
        // サイズ取得
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay();
        baseMachine = gameListener;
        batteryMonitor = new sys.BatteryMonitor(activity);
        // メッセージボックス生成
        this.messageBox = new sys.AppNotification(activity, screen);
        this.messageBox.showNotification();
        // 通信情報初期化
        network = new LordeTroSdk(activity);
        // The network client is initialised with this screen as its host and then given the
        // activity's intent before any start-up check reads from it.
        network.initialize(this);
        network.handleIntent(activity);
        debugMode = DebugSettings.isDebug();
        // 開始情報を取得
        if (!network.startGame()) {
            // 実機の時だけ環境チェックを行う 環境がおかしかったらダイアログを表示する
            if ((masterMachine != null) ? masterMachine.IS_MasterMode() : baseMachine.IS_MasterMode()) {
                SecurityCheck checker = new SecurityCheck(activity);
                String[] data = checker.runChecks();
                // A non-null result is shown as title data[0] and message data[1] in a
                // non-cancelable dialog whose only button goes to ExitDialogListener; the
                // start-info request is not sent on this path.
                if (data != null) {
                    if (masterMachine != null) {
                        masterMachine.AppliPause();
                    } else {
                        baseMachine.AppliPause();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(data[0]);
                    builder.setMessage(data[1]);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new ExitDialogListener(GameScreen.this));
                    builder.show();
                } else {
                    pauseApplication();
                }
            } else {
                pauseApplication();
            }
        }
        // スクリーンタイプを保存
        screenId = screen;
        // ローダーをフレーム画像の種別に応じて生成
        switch (screenId) {
            case 0:
            case 5:
            case 11:
            case 15:
                gameType = new ImageResources(classLoader, 0);
                break;
            case 2:
            case 3:
            case 10:
            case 16:
            case 21:
                gameType = new ImageResources(classLoader, 5);
                break;
            case 1:
            case 27:
                gameType = new ImageResources(classLoader, 4);
                break;
            case 4:
            case 20:
            case 26:
                gameType = new ImageResources(classLoader, 2);
                break;
            case 6:
            case 9:
            case 8:
            case 12:
            case 13:
            case 19:
            case 22:
            case 23:
            case 29:
            case 30:
            case 32:
            case 35:
                gameType = new ImageResources(classLoader, 1);
                break;
            case 33:
                gameType = new ImageResources(classLoader, 6);
                break;
            case 7:
            case 14:
            case 17:
            case 18:
            case 24:
            case 28:
            case 31:
                gameType = new ImageResources(classLoader, 3);
                break;
            default:
                break;
        }
        // フレームワークに画面サイズを問い合わせ
        Rect rect = new Rect();
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        rootView.getWindowVisibleDisplayFrame(rect);
        // 全てのスケールはこのスケールに準拠する
        scale = (rect.right - rect.left) / 640.0f;
        // rootLayoutの設定
        rootLayout = new RelativeLayout(activity);
        // The root layout covers the whole 640x960 design area, centred on the screen by
        // createLayoutParams.
        RelativeLayout.LayoutParams layout =
                createLayoutParams(640, 960, 0, 0, 0, 0, false);
        // 生成パラメータを設定
        rootLayout.setLayoutParams(layout);
        // Only screen ids below 22 get a segment display, so dataPanel stays null for the others
        // and every later use checks it.
        if (screenId < 22 && masterMachine == null) {
            dataPanel = new SegmentDisplay(activity);
        }
        // ヘッダーパネル
        headerPanel = new BannerView(activity);
        // メニューバーを生成
        menuBar = new MenuBarView(activity);
        // May pass null when no data panel was created; setDataPanel can supply one later.
        menuBar.SetDataPanel(dataPanel);
        // ポップ用ビューを生成
        popView = new PopView(activity);
        // デバッグサービス
        if (debugMode) {
            debug = new Debug(activity);
        }
        // 入力OKにする
        inputEnabled = true;
        // レイアウト描画OKにする
        visible = true;
        if (menuBar != null) {
            menuBar.MenuEnable(true);
        }
        // 保存済みのディレクション情報を読み込む
        directionList = (ArrayList) DataStore.loadObject(activity, "direction.dat");
        if (directionList == null) {
            directionList = new ArrayList<>();
        }
        shortcutIconsUpdated = false;
        eventDone = false;
    }

    /**
     * Created only in debug mode; every debug display call checks it for null first.
     */
    Debug debug = null;

    @Override
    public void scheduleNextStep() {
        // 開発用で設定値が範囲外の時は確認用の処理を遅延実行する
        if (debugMode && setNumInvalid && machineType == MachineType.SLOT) {
            // setNumInvalid reflects the last getSetNumClamped call, so that call must come first
            // for this choice to use the current setting. Either branch runs one second after the
            // call.
            handler.postDelayed(new SettingCheckRunnable(this), 1000);
        } else {
            handler.postDelayed(new SettingResultRunnable(this), 1000);
        }
    }


    @Override
    public void startItemLoad() {

        // アイテムデータのnullチェック
        if (instance.network.getStageList() == null) {
            logDebug("アイコン itemdata null");
            return;
        }

        // アイコンを配置するレイアウトを表示する
        handler.post(showProgressTask);
        // 文字、アイコン画像を設定するスレッドを作る
        Thread itemset = new Thread(new IconLoadRunnable(this));
        itemset.start();
    }

    public void sendSettlement() {
        // The flag is set before the request goes out, so a re-entrant call during the send is
        // dropped too.
        if (requestSent) return;
        requestSent = true;
        //パチンコの時はこのタイミング
        if (machineType == MachineType.PACHI) {
            if (masterMachine != null) {
                masterMachine.seisanSend();
            } else {
                baseMachine.seisanSend();
            }
        }
        // requestId is stored before the call so a failure can be matched to this request.
        requestId = 2000;
        network.captureAndRequest();
    }

    @Override
    public void sendItemRequest() {
        // パチンコで初回プレイでない場合は、選択画面からのみ要求する
        if (machineType == MachineType.PACHI && !firstPlay) {
            // Only the neutral view (0) and the item view (1) show the hold-wait dialog; other
            // view modes drop the request silently.
            if (viewMode == 0 || viewMode == 1) {
                handler.post(new HoldWaitDialogTask(this));
            }
            return;
        }
        // Sends the item request (3001); the same id is resent by the dialog retry button.
        requestId = 3001;
        network.requestItems();
    }

    /**
     * 方向の追加
     *
     * @param id 演出ID
     */
    public void addDirection(int id) {
        // 同じ方向を二度以上保存しない
        if (!directionList.contains(id)) {
            // New ids are refused while items are locked, but an id already present is left as is.
            if (itemLocked) return;
            logDebug("AddDirection ID:" + id);
            directionList.add(id);
            // The whole list is rewritten on each new id, so direction.dat always holds every id
            // added so far.
            DataStore.saveObject(activity, directionList, "direction.dat");
            // デバッグレイアウトの生成
            if (debugMode && debug != null) {
                debug.addDirLayout(id);
            }
        }
    }

    @Override
    public void verifySaveCode(int masterId) {
        // アプリデータのログ
        logDebug("通信データのコード:" + getNetworkRecvId()
                + "\nアプリデータのコード:" + masterId);
        // 開発用の時は、データチェックをしない
        if (masterMachine != null ? !masterMachine.IS_MasterMode() : !baseMachine.IS_MasterMode()) {
            logDebug("NO_SAVECHECK");
            return;
        }
        // Reached only in master mode. A mismatch between the network session code and the app code
        // shows the setting error.
        if (getNetworkRecvId() != masterId) {
            handler.post(new DataErrorRunnable(this));
        }
    }

    @Override
    public void selectNetworkMode(int code) {
        // Code 1 selects event play (mode 1) and code 0 normal play (mode 2); any other code
        // leaves the mode untouched.
        int mode = 0;
        switch (code) {
            // イベントに移行
            case 1:
                mode = 1;
                // オフラインの時はそのまま移行する
                if (offlineMode) {
                    network.setGameMode(mode);
                    break;
                }
                // 開催中でない時
                if (!network.isEventActive()) {
                    if (masterMachine != null) {
                        masterMachine.AppliPause();
                    } else {
                        baseMachine.AppliPause();
                    }
                    handler.post(new NotEnoughEventsDialogTask(this));
                    return;
                }
                // 開発用
                if (debugMode) {
                    network.setGameMode(mode);
                }
                // チェックが有効な時
                else if (!network.isSameEvent()) {
                    // A different event hands off to the home app with code 7 instead of setting
                    // the mode.
                    launchGameActivity(7);
                    return;
                } else {
                    network.setGameMode(mode);
                }
                break;
            case 0:
                mode = 2;
                network.setGameMode(mode);
                break;
            default:
                break;
        }
    }

    /**
     * 他のアプリに移行
     *
     * @param GO 状態コード
     */
    @Override
    public void launchGameActivity(int GO) {
        // 共通のクラスから情報を取得する
        IntentLauncher data = network.getViewState();
        Intent query = new Intent(Intent.ACTION_MAIN, null);
        query.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> mobilePackages =
                packageManager.queryIntentActivities(query, 0);
        // サーバー種別によってパッケージを切り替える
        int serverType = DebugSettings.getServerType();
        String[] packageNames = {"com.tellenix.portal", "net.commseed.st.unig", "net.commseed.t.unig", "net.commseed.t.unig"};
        String homePackage = packageNames[serverType];
        boolean notFound = true;

        for (ResolveInfo resolveInfo : mobilePackages) {
            if (resolveInfo.activityInfo.packageName.equals(homePackage)) {
                notFound = false;
                break;
            }
        }
        if (!notFound) {
            // createIntent may return null, in which case nothing further happens for a found
            // package.
            Intent intent = data.createIntent(activity, GO);
            if (intent != null) {
                activity.startActivity(intent);
                // Code 1 ends this screen: for a listed game number (gameNo - 1 equal to 6, 9, 10,
                // 11, 12 or 32) the process is killed, with 32 finishing the activity first; any
                // other game finishes the activity and unregisters the battery monitor.
                if (GO == 1) {
                    int gameNumber = gameNo - 1;
                    if (gameNumber == 6 || gameNumber == 9 || gameNumber == 10 || gameNumber == 11 ||
                            gameNumber == 12 || gameNumber == 32) {
                        if (gameNumber == 32) {
                            activity.finish();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        if (batteryMonitor != null) {
                            batteryMonitor.unregister();
                        }
                    } else {
                        activity.finish();
                        if (batteryMonitor != null) {
                            batteryMonitor.unregister();
                        }
                    }
                } else {
                    // Any other code asks the listener to finish unless skipFinish was set, which
                    // is consumed here.
                    if (!skipFinish) {
                        if (masterMachine != null) {
                            masterMachine.AppliFinish();
                        } else {
                            baseMachine.AppliFinish();
                        }
                    } else {
                        skipFinish = false;
                    }
                }
            }
        } else {
            // Without the home package, the game is paused and a non-cancelable dialog offers
            // "yes" to OpenUrlClickListener and "no" to FinishOnClickListener.
            if (masterMachine != null) {
                masterMachine.AppliPause();
            } else {
                baseMachine.AppliPause();
            }
            String msg = "ホームアプリがインストールされていません。\nダウンロードしますか？";
            AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity);
            confirmBuilder.setCancelable(false);
            confirmBuilder.setMessage(msg);
            confirmBuilder.setPositiveButton("はい", new OpenUrlClickListener(GameScreen.this));
            confirmBuilder.setNegativeButton("いいえ", new FinishOnClickListener(GameScreen.this));
            confirmBuilder.show();
        }
    }

    /**
     * 全ての資源を解放する
     */

    public void disposeAll() {
        // Releases views, the battery monitor and panels, ends the network session, then empties
        // the root layout; each field is nulled, so view-dependent methods such as resetLayout,
        // attachLayout and menuButtonClick must not run afterwards.
        logDebug("Dispose");

        if (eventView != null) {
            eventView.Dispose();
            eventView = null;
        }
        // 持ってないかもしれないけど一応
        if (popView != null) {
            popView.Dispose();
            popView = null;
        }
        if (itemView != null) {
            itemView.Dispose();
            itemView = null;
        }
        if (menuBar != null) {
            menuBar.Dispose();
            menuBar = null;
        }
        if (headerPanel != null) {
            headerPanel.release();
            headerPanel = null;
        }
        if (dataPanel != null) {
            dataPanel.release();
            dataPanel = null;
        }
        if (batteryMonitor != null) {
            batteryMonitor.unregister();
            batteryMonitor = null;
        }
        if (mainPanel != null) {
            mainPanel.removeViews();
            mainPanel = null;
        }
        if (limitPanel != null) {
            limitPanel.removeViews();
            limitPanel = null;
        }
        if (infoPanel != null) {
            infoPanel.removeViews();
            infoPanel = null;
        }
        if (sidePanel != null) {
            sidePanel.removeViews();
            sidePanel = null;
        }
        if (topPanel != null) {
            topPanel.removeViews();
            topPanel = null;
        }
        // extraPanel is only released in secondary mode; in the other mode it is left as is.
        if (isSecondary) {
            if (extraPanel != null) {
                extraPanel.removeViews();
                extraPanel = null;
            }
        }
        if (bottomPanel != null) {
            bottomPanel.removeViews();
            bottomPanel = null;
        }
        if (cornerPanel != null) {
            cornerPanel.removeViews();
            cornerPanel = null;
        }
        // The network object is not nulled; only its session is ended, after all views are
        // released.
        network.endSession();
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
    }

    /**
     * 最大ゲーム数を取得
     *
     * @return 最大ゲーム数
     */
    @Override
    public int getMaxGame() {
        // Like most listener accessors here, it asks masterMachine when set and otherwise
        // baseMachine.
        if (masterMachine != null) {
            return masterMachine.GetMaxGame();
        }
        return baseMachine.GetMaxGame();

    }

    /**
     * IN枚数を取得
     *
     * @return IN枚数
     */
    public int getPlayIn() {
        if (masterMachine != null) {
            return masterMachine.GetPlayIn();
        } else {
            return baseMachine.GetPlayIn();
        }
    }

    public int getCntGame() {
        if (masterMachine != null) {
            return masterMachine.GetCntGame();
        } else {
            return baseMachine.GetCntGame();
        }
    }

    public int getCoinCount() {
        if (masterMachine != null) {
            return masterMachine.GetCoinNum();
        }
        return baseMachine.GetCoinNum();
    }

    public int[] getPlayData() {
        int[] data;
        // The array comes straight from the listener; in debug mode each element is also shown, by
        // index, in the debug layout.
        if (masterMachine != null) {
            data = masterMachine.GetPlayData();
        } else {
            data = baseMachine.GetPlayData();
        }
        // デバッグレイアウトの生成
        if (debugMode && debug != null) {
            debug.RemoveAllText();
            for (int i = 0; i < data.length; i++) {
                debug.addPlayDataLayout(i, data[i]);
            }
        }
        return data;
    }

    /**
     * ゲーム再開
     */

    @Override
    public void onGameResume() {
        // In secondary mode resumeGuard suppresses the whole resume, including the view-mode
        // reset.
        if (isSecondary) {
            if (resumeGuard) return;
        }
        logDebug("GameResume");
        autoClicking = false;

        // While a connection is in session on a slot machine, resuming leaves input disabled until
        // onEvaluationResult re-enables it.
        if (machineType == MachineType.SLOT && inSession) {
            inputEnabled = false;
        }

        if (masterMachine != null) {
            masterMachine.GameResume();
        } else {
            baseMachine.GameResume();
        }

        // レイアウトを更新
        postRefresh();
        // Closing the item view also clears itemSending, so the next sendItemReserve is not
        // blocked by an earlier attempt.
        if (viewMode == 1 && itemView != null) {
            itemView.Dispose();
            itemView = null;
            itemSending = false;
        }
        if (viewMode == 2 && eventView != null) {
            eventView.Dispose();
            eventView = null;
        }
        // Returning to 0 lets setViewMode and the open methods accept a new view.
        viewMode = 0;
    }

    /**
     * 現在のゲーム数を取得する
     *
     * @return ゲーム数
     */
    @Override
    public int getCurrentGame() {
        if (masterMachine != null) {
            return masterMachine.GetNowGame();
        } else {
            return baseMachine.GetNowGame();
        }

    }

    /**
     * 設定値を取得
     *
     * @return 設定値
     */
    public int getSetNumClamped() {
        // Clamps the listener's setting to 1 to 6: 0 gives 1, 9 gives 6, and 4 is returned
        // unchanged. In debug mode an out-of-range value also sets setNumInvalid, which
        // scheduleNextStep reads; the flag is cleared first on each call.
        if (masterMachine != null) {
            logDebug("設定送信：" + masterMachine.GetSetNum());
            // 設定値が通常の範囲を超えている場合は、開発時のみアラート表示
            setNumInvalid = false;
            if (debugMode) {
                if (masterMachine.GetSetNum() < 1 || 6 < masterMachine.GetSetNum()) {
                    setNumInvalid = true;
                }
            }
            if (masterMachine.GetSetNum() < 1) {
                return 1;
            } else if (6 < masterMachine.GetSetNum()) {
                return 6;
            } else {
                return masterMachine.GetSetNum();
            }
        } else {
            logDebug("設定送信：" + baseMachine.GetSetNum());
            // 設定値が通常の範囲を超えている場合は、開発時のみアラート表示
            setNumInvalid = false;
            if (debugMode) {
                if (baseMachine.GetSetNum() < 1 || 6 < baseMachine.GetSetNum()) {
                    setNumInvalid = true;
                }
            }
            if (baseMachine.GetSetNum() < 1) {
                return 1;
            } else if (6 < baseMachine.GetSetNum()) {
                return 6;
            } else {
                return baseMachine.GetSetNum();
            }
        }
    }

    @Override
    public int resolvePlayMode() {
        // Mode 1 returns 1 after requesting mode data (6001); mode 2 returns 0 after requesting
        // settings (6002). Offline, both send the end-session request instead. Any other mode
        // returns -1 without a request.
        switch (network.getGameMode()) {
            case 1:
                if (messageBox != null) messageBox.updateText("イベントプレイ中です");
                if (offlineMode) {
                    sendEndSession();
                } else {
                    requestId = 6001;
                    network.requestMode();
                }
                return 1;
            case 2:
                if (messageBox != null) messageBox.updateText("通常プレイ中です");
                if (offlineMode) {
                    sendEndSession();
                } else {
                    requestId = 6002;
                    network.requestSettings();
                }
                return 0;
        }
        return -1;
    }

    @Override
    public String loadSaveData() {
        // The single uksave.dat file wins when present (saveSource 3). Otherwise A and B are
        // compared: when both hold text the newer file wins and A wins a tie; when only one holds
        // text that one is used; when neither holds text, or both are missing, nothing loads. With
        // no text, loadedSave is false and the clear data in ukclear.dat is returned instead,
        // which may itself be null.
        String result = DataStore.loadText(activity, "uksave.dat");
        if (result == null) {
            result = DataStore.loadText(activity, "uksaveA.dat");
            String result2 = DataStore.loadText(activity, "uksaveB.dat");
            if (result == null && result2 == null) {
                logDebug("AB共に存在しません。");
                instance.saveSource = 0x0;
                result = null;
            } else {
                int use = -1;
                // use is 0 when both files need comparing, 1 for A, 2 for B and -1 when neither is
                // usable. For example, text in A with B empty goes 0 to 1, so A loads.
                if (result != null && result.length() != 0) {
                    use = 0;
                } else {
                    use = 2;
                }
                if (result2 == null || result2.length() == 0) {
                    if (use == 2) {
                        use = -1;
                    } else {
                        use = 1;
                    }
                }
                if (use == 0) {
                    // ファイルの更新時間で判別する
                    String fileRoot = activity.getFilesDir().getPath();
                    File fileA = new File(fileRoot + "/uksaveA.dat");
                    File fileB = new File(fileRoot + "/uksaveB.dat");
                    logDebug("A 最終更新:" + fileA.lastModified()
                            + "\n" + "B 最終更新:" + fileB.lastModified());
                    // Equal timestamps pick A; saveData ages the other file by a second after each
                    // normal save so the file just written wins this test.
                    if (fileA.lastModified() > fileB.lastModified()) {
                        use = 1;
                    } else if (fileA.lastModified() < fileB.lastModified()) {
                        use = 2;
                    } else {
                        use = 1;
                    }
                }
                if (use == 1) {
                    logDebug("データA ロード");
                    instance.saveSource = 0x1;
                } else if (use == 2) {
                    logDebug("データB ロード");
                    instance.saveSource = 0x2;
                    result = result2;
                } else {
                    logDebug("AB共に壊れています。");
                    instance.saveSource = 0x0;
                    result = null;
                }
            }
        } else {
            saveSource = 0x3;
        }
        logDebug("loadCode:" + saveSource);
        if (result != null) {
            loadedSave = true;
        } else {
            loadedSave = false;
            result = DataStore.loadText(activity, "ukclear.dat");
        }
        return result;
    }

    public void attachLayout(RelativeLayout baseLayout) {
        // 接続直後
        if (attached) return;
        attached = true;
        // The first layout ever attached is kept for the screen's life; it shows the start message
        // and clears urlEntries so fetchUrlList waits for fresh entries.
        if (contentLayout == null) {
            network.showStartMessage();
            contentLayout = baseLayout;
            urlEntries = null;
        }
        // ゲームを再開する
        onGameResume();
        inputEnabled = true;
        visible = true;
        // The event button is enabled only outside event mode (mode 1).
        if (network.getGameMode() != 1) {
            menuBar.EnableEventButton();
        }
        // デバッグ用にディレクション情報を表示
        if (debugMode) {
            // Replays saved direction ids into the debug layout, stopping if the debug service is
            // absent.
            for (int i = 0; i < directionList.size(); i++) {
                if (debug != null) {
                    debug.addDirLayout((Integer) directionList.get(i));
                } else {
                    break;
                }

            }
        }
        // コンテンツレイアウトを表示、レイアウトを描画
        menuBar.MenuAnimationConfigBack();
        // View creation is posted after the menu animation reset, so the layout is built on the
        // handler's thread.
        handler.post(new SetupViewRunnable(this));

    }

    // イベント評価結果
    @Override
    public void onEvaluationResult(int[] bonusHits) {
        if (debugMode) {
            if (debug != null) debug.RemoveEvaText();
        }
        if (bonusHits != null) {
            try {
                // Every entry is sent as event i + 1, zeros included; only non-zero entries are
                // shown in debug. For example {0, 3} sends events 1 and 2 with values 0 and 3.
                for (int i = 0, len = bonusHits.length; i < len; i++) {
                    if (bonusHits[i] != 0) {
                        if (debugMode) {
                            if (debug != null) debug.addEvaText(i, bonusHits[i]);
                        }
                    }
                    network.dispatchEvent(i + 1, bonusHits[i]);
                }
                // 結果通知完了報告。
                network.onStageEnd(2);
            } catch (Throwable t) {
                t.printStackTrace();
                if (debugMode) handler.post(new SendErrorRunnable(this, t));
            }
        }
        // A slot machine regains input after the evaluation unless the game is paused.
        if (machineType == MachineType.SLOT && !paused) {
            inputEnabled = true;
            postRefresh();
        }
        // The tick task is posted and a direct save is also made here. inSession is cleared last.
        postUpdateTick();
        handler.post(animateHeaderTask);
        // データを保存する
        saveData(false);
        inSession = false;
    }

    // アイテム使用許可
    @Override
    public boolean checkItemUsable(int id, int gameType, int coin, long mask) {
        // 最大ゲーム数で使用制限をかけるための
        int maxGames = machineType == MachineType.PACHI ? 10000 : 20000;
        // 台状態とマッチング
        GameScreen screen = GameScreen.instance;
        long state = screen.masterMachine != null ? screen.masterMachine.GetGameState() : screen.baseMachine.GetGameState();
        // The mask carries one bit per game state: state 3 tests bit 2 (value 4), and a state of
        // zero or less tests bit 62. The item is usable for that state when the bit is set.
        boolean result = (mask & ((state <= 0) ? 0x4000000000000000L : 0x1L << (state - 1))) > 0;


        // 台状態による制限
        if (gameType == 10 || (gameType == 11 && id != 1357003)) {
            boolean data;
            // チェックアイテム使用済みなら、リクエストした台で使用済かどうかを判定
            if (checkUsedItems) {
                data = screen.baseMachine.GetItemUsedGameState(id);
            } else {
                data = result;
            }
            // 使用制限中はfalse
            result = blockUsage ? false : data;
        }

        // ゲーム数による制限
        if (gameType == 15) {
            switch (id) {
                case 1100:
                    if (getMaxGame() > maxGames - 250) {
                        return false;
                    }
                    break;
                case 1101:
                    if (getMaxGame() > maxGames - 500) {
                        return false;
                    }
                    break;
                case 1102:
                    if (getMaxGame() > maxGames - 1000) {
                        return false;
                    }
                    break;
                case 1103:
                    if (getMaxGame() > maxGames - 2000) {
                        return false;
                    }
                    break;
                case 1357003:
                    if (getMaxGame() > maxGames - coin) {
                        return false;
                    }
                    break;
            }
        }
        return result;
    }

    @Override
    public void onConnectResult(int[] response) {
        // レスポンスが空の場合は処理しない
        if (response.length == 0) return;
        // State 1 starts a session: slot input is disabled and inSession is set until
        // onEvaluationResult.
        if (response[response.length - 1] == 1) {
            // 接続成功時
            if (machineType == MachineType.SLOT) {
                inputEnabled = false;
                postRefresh();
            }
            postUpdateTick();
            if (debugMode && debug != null) debug.RemoveConText();
            inSession = true;
        }
        try {
            network.setState(response[response.length - 1]);
            // Each non-zero flag reports stage i + 1. For example {0, 1, 0, 1} sets state 1,
            // reports stage 2, then ends stage 1. Any throw is caught and, in debug mode, reported
            // through ControlErrorRunnable.
            for (int i = 0, len = response.length - 1; i < len; i++) {
                if (response[i] != 0) {
                    if (debugMode && debug != null) debug.addConText(i);
                    network.setStageCount(i + 1);
                }
            }
            if (response[response.length - 1] == 1) {
                network.onStageEnd(1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            if (debugMode) handler.post(new ControlErrorRunnable(this, t));
        }
    }

    /* getter & setter */


    /**
     * データパネルを設定する
     */

    public void setDataPanel(SegmentDisplay display) {
        // Replaces the panel in the menu bar too; in secondary mode the menu bar also gets its
        // use-item view, each time this is called.
        dataPanel = display;
        if (menuBar != null) {
            menuBar.SetDataPanel(display);
            if (isSecondary) {
                menuBar.AddUseItemView();
            }
        }
    }

    // ダイアログのボタン押下時の処理
    static void handleDialogButton(GameScreen screen, DialogInterface dialog, int button, String code, int launchCode) {
        // Button 0 finishes and button 1 retries the request recorded in pendingRequest. Button 2
        // hands off with launchCode, and button 3 hands off with code 5. Button 4 retries only for
        // code "204". The dialog is always dismissed and dialogShowing cleared first, which lets
        // the retried request's reply through and postDialogOnUi show the next one.
        dialog.dismiss();
        screen.dialogShowing = false;
        switch (button) {
            case 0:
                if (screen.masterMachine != null) {
                    screen.masterMachine.AppliFinish();
                } else {
                    screen.baseMachine.AppliFinish();
                }
                break;
            case 1:
                // 失敗したリクエストを再送する
                switch (screen.pendingRequest) {
                    // Each retry goes back through the normal sender, so requestId is stored
                    // afresh before the request is repeated.
                    case 1000:
                        screen.pauseApplication();
                        break;
                    case 2000:
                        // The guard flag is cleared so sendSettlement does not drop the retry as a
                        // duplicate.
                        screen.requestSent = false;
                        screen.sendSettlement();
                        break;
                    case 2002:
                        screen.sendEndSession();
                        break;
                    case 15000:
                        screen.sendFirstRequest();
                        break;
                    case 30001:
                        screen.sendWaitRequest();
                        break;
                    case 3001:
                        screen.sendItemRequest();
                        break;
                    case 3002:
                        // Same reason: sendItemReserve would otherwise return early because the
                        // failed attempt left itemSending set.
                        screen.itemSending = false;
                        screen.sendItemReserve();
                        break;
                    case 3003:
                        screen.sendItemConfirm();
                        break;
                    case 6000:
                        screen.sendRecoveryRequest();
                        break;
                    case 6001:
                        // These two mirror resolvePlayMode, including the offline switch to the
                        // end-session request.
                        if (screen.offlineMode) {
                            screen.sendEndSession();
                            break;
                        }
                        screen.requestId = 6001;
                        screen.network.requestMode();
                        break;
                    case 6002:
                        if (screen.offlineMode) {
                            screen.sendEndSession();
                            break;
                        }
                        screen.requestId = 6002;
                        screen.network.requestSettings();
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                // For code "202" the listener's result is closed first; a throw there is only
                // printed, so the save data is still cleared and the hand-off still happens.
                if (code.equals("202")) {
                    try {
                        if (screen.masterMachine != null) {
                            screen.masterMachine.ResultEnd();
                        } else {
                            screen.baseMachine.ResultEnd();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    DataStore.clearSavedData(screen.activity);
                    screen.clearSaveData();
                }
                screen.launchGameActivity(launchCode);
                break;
            case 3:
                screen.launchGameActivity(5);
                break;
            case 4:
                if (code.equals("204")) {
                    screen.network.requestModeForced();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void sendRecoveryRequest() {
        // Without loaded save data, or once the network has its data ready, the startup request
        // (6000) is sent; otherwise the session ends locally through endSessionIfReady.
        if (!loadedSave || network.isDataReady()) {
            requestId = 6000;
            network.requestStartup();
        } else {
            endSessionIfReady();
        }
    }

    public void sendFirstRequest() {
        // 保存データがあれば前回のプレイを引き継ぐ (モードとイベントIDは6000の前に戻す)
        if (loadedSave) {
            network.checkResumeData();
        }
        // A save key starts with the resource-list request (15000); without one the recovery
        // request goes out at once.
        if (hasSaveKey) {
            requestId = 15000;
            network.requestResourceList();
        } else {
            sendRecoveryRequest();
        }
    }

    /**
     * セッション終了
     */

    @Override
    public void sendEndSession() {
        // Used both for normal ending and as the offline replacement for the mode and settings
        // requests.
        requestId = 2002;
        network.requestNews();
    }

    final void endSessionIfReady() {
        // If the battery check fails, nothing ends and the message box stays visible.
        if (!batteryMonitor.check(false)) {
            return;
        }
        // Event info with a first value is shown through MessageAlertTask; otherwise the listener
        // gets the session-end callback with 6000 and resumes straight away.
        TextPair sessionResult = network.getEventInfo();
        if (sessionResult != null && sessionResult.hasFirst()) {
            handler.post(new MessageAlertTask(this, sessionResult));
        } else {
            if (masterMachine == null) {
                baseMachine.SessionEndCallBack(6000);
                baseMachine.ApplieResume();
            } else {
                masterMachine.SessionEndCallBack(6000);
                masterMachine.ApplieResume();
            }
        }
        if (messageBox != null) {
            messageBox.hide();
        }
    }

    // クリアデータを保存し、セーブデータを削除する
    final void clearSaveData() {
        // The clear data is written before the save files are removed, so loadSaveData still finds
        // it once every save is gone.
        DataStore.saveText(activity, network.getEncodedSaveData(), "ukclear.dat");
        DataStore.deleteData(activity, "uksave.dat");
        DataStore.deleteData(activity, "uksaveA.dat");
        DataStore.deleteData(activity, "uksaveB.dat");
    }

    /**
     * byte列からbitmapを生成する
     *
     * @param srcBitmap 元データ
     * @return bitmap
     */
    public static Bitmap decodeBitmap(byte[] srcBitmap) {
        if (srcBitmap != null) {
            // Returns null for null input; BitmapFactory also returns null when the bytes cannot
            // be decoded.
            return BitmapFactory.decodeByteArray(srcBitmap, 0, srcBitmap.length);
        }
        return null;
    }

    /**
     * スタックトレースを文字列で返す
     *
     * @param throwable エラー情報
     */
    public static String stackTraceToString(Throwable throwable) {
        // Falls back to the throwable's toString when printing the trace fails, and also when
        // closing the writer fails, replacing any trace already read.
        StringWriter stringWriter = null;
        String result = null;
        try {
            // インスタンス生成
            stringWriter = new StringWriter();
            // スタックトレースを文字列として取得
            throwable.printStackTrace(new PrintWriter(stringWriter));
            result = stringWriter.toString();
        } catch (Exception e) {
            result = throwable.toString();
        } finally {
            try {
                if (stringWriter != null) {
                    stringWriter.close();
                }
            } catch (Exception e) {
                result = throwable.toString();
            }
        }
        return result;
    }

    public static byte[] bitmapToPng(Bitmap data) {
        // PNG is lossless, so the quality argument has no effect on the output.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        data.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    /**
     * デバッグログを出力
     */
    public static void logDebug(String str) {
        // Log output appears only in debug builds, under a fixed tag.
        if (DebugSettings.isDebug()) {
            Log.i("SnsLibMng", str);
        }
    }

    public MachineType getMachineType() {
        return machineType;
    }


    public void postShowProgress() {
        handler.post(showProgressTask);
    }


    public void reserveItems() {
        // Reads the four reservation slots; empty slots stay null.
        ReservedItem[] itemLog = new ReservedItem[4];
        for (int i = 0; i < 4; i++) {
            itemLog[i] = (ReservedItem) DataStore.loadObject(activity, "reserveitem" + i);
        }

        if (masterMachine != null) {
            // The master listener gets one row of five numbers per slot, with -1 in every column
            // of an empty slot; the base listener gets the records themselves, nulls included.
            int[][] itemPanel = {{0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}};
            for (int i = 0; i < 4; i++) {
                if (itemLog[i] != null) {
                    itemPanel[i][0] = itemLog[i].itemType;
                    itemPanel[i][1] = itemLog[i].dynamicItemId;
                    itemPanel[i][2] = itemLog[i].secondParam;
                    itemPanel[i][3] = itemLog[i].thirdParam;
                    itemPanel[i][4] = itemLog[i].fourthParam;
                } else {
                    itemPanel[i][0] = -1;
                    itemPanel[i][1] = -1;
                    itemPanel[i][2] = -1;
                    itemPanel[i][3] = -1;
                    itemPanel[i][4] = -1;
                }
            }
            masterMachine.setPanelNums(itemPanel);
        } else {
            baseMachine.ItemUse(itemLog);
        }


        logDebug("checkItem アイテム使用されました！");
    }

    public int[] getUsedItems() {
        if (masterMachine != null) {
            return masterMachine.GetUsedItem();
        } else {
            return baseMachine.GetUsedItem();
        }
    }

    public boolean isSecondaryMode() {
        return isSecondary;
    }

    private boolean isSecondary = false;


    public boolean isWaitingResult() {
        return waitResult;
    }

    public void fixItemUse() {
        // The listener saves first, then the app saves with the timestamp-logging path, and only
        // after that are the decided and reserved records removed, so a failure part-way leaves
        // them on disk.
        if (masterMachine != null) {
            masterMachine.ItemUseFixedSave();
        } else {
            baseMachine.ItemUseFixedSave();
        }
        saveData(true);
        DataStore.deleteData(activity, "decideitem0");
        DataStore.deleteData(activity, "decideitem1");
        DataStore.deleteData(activity, "decideitem2");
        DataStore.deleteData(activity, "decideitem3");
        for (int i = 0; i < 4; i++) {
            DataStore.deleteData(activity, "reserveitem" + i);
        }

        logDebug("checkItem ItemUseFix");
    }

    public void sendEndRequest() {
        // Ending is skipped when no layout is attached.
        if (!attached) return;
        sendEndSession();
    }

    public void menuButtonClick() {
        // Always goes to baseMachine, even when masterMachine is set.
        baseMachine.MenuBtnClick();
    }

    public void openEventView() {
        // 状態を確認する
        if (viewMode != 0 && viewMode != 2) return;
        if (eventView == null) {
            eventView = new EventView(activity);
        }
        // イベントビューを開く
        eventView.OpenEventView();
    }

    @Override
    public void openOptionView() {
        handler.post(new SaveAndExitTask(this));
    }

    @Override
    public void openTopView() {
        // Only the neutral view (0) or view mode 5 accept this dialog.
        if (viewMode != 0 && viewMode != 5) return;
        handler.post(new ItemUseDialogRunnable(this));

    }

    public void openItemView() {
        // 状態を確認する
        if (viewMode != 0 && viewMode != 1) return;
        // An existing item view is reused, so the window type and shortcut index only take effect
        // when the view is created fresh in openItemViewWithArgs.
        if (itemView == null) itemView = new ItemView(activity);
        // アイテムビューを開く
        handler.post(new OpenItemViewTask(this));
    }


    public void openItemViewWithArgs() {
        // 状態を確認する
        if (viewMode != 0 && viewMode != 1) return;
        if (itemView == null) itemView = new ItemView(activity, itemWindowType, shortcutIndex);
        // アイテムビューを開く
        handler.post(new OpenItemViewWithArgsTask(this));
    }

    public void openSidePanel() {
        // Neutral view or view mode 3 only; openBonusView likewise accepts 0 or 6.
        if (viewMode != 0 && viewMode != 3) return;
        handler.post(new ConfirmDialogTask(this));
    }

    public void openBonusView() {
        if (viewMode != 0 && viewMode != 6) return;
        handler.post(new UseItemDialogTask(this));
    }

    public void closeAttachedLayout() {
        // 切り離された直後
        if (!attached) return;
        // フラグを初期化
        attached = false;
        // View removal is posted, so it runs after work already queued on the handler.
        handler.post(new RemoveViewsRunnable(this));
    }

    @Override
    public void sendWaitRequest() {
        // セカンダリモードでない場合は処理しない
        if (!isSecondary) return;
        // 1秒待つ
        try {
            // The calling thread blocks for a second; an interruption just ends the wait early.
            Thread.sleep(1000);
        } catch (InterruptedException ignored) {
        }
        // 結果待ちにする
        waitResult = true;
        requestId = 30001;
        network.requestItems();
    }

    public void postLimitDialog() {
        handler.post(new ShowLimitDialogTask(this));
    }

    @Override
    public void scheduleDelayedStep() {
        // Runs the setting-click step one second after the call.
        handler.postDelayed(new SettingClickRunnable(this), 1000);
    }

    public Bitmap loadBitmapFromUrl(String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        Bitmap bitmap = null;
        // Any failure, including a bad URL, returns null; the stream is closed by
        // try-with-resources.
        try (InputStream stream = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return bitmap;
    }

    public ViewGroup.LayoutParams scaleLayoutParams(ViewGroup.LayoutParams params, int width, int height) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenWidth = rect.right - rect.left;
        int screenHeight = rect.bottom - rect.top;
        // Uses the width-based scale unless the screen is shorter than 1.5 times its width; a
        // 1536x2048 frame (ratio 1.33) uses 2048 / 960 = 2.13 instead.
        float ratio = this.scale;
        // 縦横比が1.5未満の場合は高さ基準でスケールする
        if ((double) screenHeight / screenWidth < 1.5) {
            ratio = screenHeight / 960.0f;
        }
        params.width = (int) (width * ratio);
        params.height = (int) (height * ratio);
        return params;
    }

    public RelativeLayout.LayoutParams createLayoutParams(int width, int height, int left, int top, int right, int bottom, boolean alignTop) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int screenWidth = rect.right - rect.left;
        int screenHeight = rect.bottom - rect.top;
        float offsetX;
        float ratio;
        float offsetY;
        // 640x960を基準に画面へ収まるようにスケールする
        if ((double) screenWidth / screenHeight > 0.6666666666666666) {
            ratio = screenHeight / 960.0f;
            if (!alignTop) {
                offsetX = (screenWidth - 640.0f * ratio) / 2.0f;
                offsetY = 0.0f;
            } else {
                offsetX = 0.0f;
                offsetY = 0.0f;
            }
        } else {
            ratio = screenWidth / 640.0f;
            if (!alignTop) {
                offsetY = (screenHeight - 960.0f * ratio) / 2.0f;
                offsetX = 0.0f;
            } else {
                offsetX = 0.0f;
                offsetY = 0.0f;
            }
        }
        // In full-screen mode the vertical centring offset is left out of the top margin; right
        // and bottom margins are only scaled, never offset.
        float marginTop = !fullScreenMode ? offsetY : 0.0f;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (width * ratio), (int) (height * ratio));
        params.setMargins((int) (left * ratio + offsetX), (int) (top * ratio + marginTop), (int) (right * ratio), (int) (bottom * ratio));
        return params;
    }

    public void updateShortCutIcons() {
        if (menuBar != null) {
            menuBar.AllUpdateShortCutIcon();
        }
    }

    public void useItemEffect(GameItem item) {
        if (menuBar != null) {
            menuBar.UseItemEffect(item);
        }
    }

    /**
     * 通信の状態をフック
     *
     * @param counter 状態
     */
    public void onNetworkResponse(Counter counter) {
        logDebug("通信レスポンス Error:" + counter.isEnabled());
        logDebug("通信レスポンス If_ID:" + counter.getCount());
        // On screen 14 in debug builds the counter value replaces requestId, except while the
        // resource-list or wait request is in flight.
        if (screenId == 14 && DebugSettings.isDebug()) {
            if (requestId != 15000 && requestId != 30001) {
                requestId = counter.getCount();
            }
        }
        // isEnabled reports an error, so the else branch always sees true. Success clears
        // networkError and posts responseTask unless a dialog is showing; failure only sets the
        // flag and logs the request id.
        if (!counter.isEnabled()) {
            networkError = false;
            if (!dialogShowing) {
                handler.post(responseTask);
            }
        } else if (counter.isEnabled()) {
            networkError = true;
            logDebug("通信失敗 net_work_id:" + requestId);
        }
    }

    public void setItemIconClickEnable(boolean enable) {
        if (menuBar != null) {
            menuBar.ItemIconClickEnable(enable);
        }
    }

    public void pauseApplication() {
        if (masterMachine != null) {
            masterMachine.AppliPause();
        } else {
            baseMachine.AppliPause();
        }
        requestId = 1000;
        // Sends the start-info request (1000) after pausing; the dialog retry for 1000 calls this
        // method again.
        network.requestStartInfo();
    }

    public int getNetworkStatus() {
        // 0 means fine and 1 a network error; networkBusy gives 2 whatever the error flag holds.
        int value = (networkError) ? 1 : 0;
        if (networkBusy) value = 2;
        return value;
    }

    public int getUseItemIndex(int itemId, int slot, int value) {
        if (menuBar != null) {
            return menuBar.getUseItemIndex(itemId, slot, value);
        }
        // Without a menu bar the index is -1.
        return -1;
    }

    public void showPopMessage(String message) {
        handler.post(new MessageDialogTask(this, message));
    }

    public void setMenuEnable(boolean enable) {
        if (menuBar != null) {
            menuBar.MenuEnable(enable);
        }
    }

    public void sendItemReserve() {
        // A second reserve while one is outstanding is dropped; the flag is reset before
        // deliberate resends.
        if (itemSending) return;
        itemSending = true;
        requestId = 3002;
        network.requestItemReserve();
        logDebug("checkItem アイテム消費予約通信開始");
    }

    public void finishApplication() {
        if (masterMachine != null) {
            masterMachine.AppliFinish();
        } else {
            baseMachine.AppliFinish();
        }
    }

    /**
     * ダイアログを表示する
     *
     * @param num 表示する内容
     */
    public void showDialog(int num) {
        if (masterMachine != null) {
            // The game is paused before the notice is posted, so play is held while it shows.
            masterMachine.AppliPause();
        } else {
            baseMachine.AppliPause();
        }
        handler.post(new ShowNoticeRunnable(this, num));
    }

    public void setMenuOpen(boolean open) {
        this.menuOpen = open;
    }

    public void sendItemConfirm() {
        // 予約データを確定データとして保存する
        for (int i = 0; i < 4; i++) {
            Object reserved = DataStore.loadObject(activity, "reserveitem" + i);
            if (reserved != null) {
                DataStore.saveObject(activity, reserved, "decideitem" + i);
            }
        }
        // The game data is saved before the confirm goes out, flipping the A/B slot.
        saveData(false);
        requestId = 3003;
        // The confirm carries the ids of the reserved records (read as the request is built), so
        // they are deleted after it.
        network.requestItemConfirm();
        for (int i = 0; i < 4; i++) {
            DataStore.deleteData(activity, "reserveitem" + i);
        }
        logDebug("checkItem アイテム消費確定通信開始");
    }

    public void autoClick() {
        // autoClicking stays true until onGameResume clears it.
        autoClicking = true;
        if (masterMachine != null) {
            masterMachine.AutoClick();
        } else {
            baseMachine.AutoClick();
        }
        handler.post(menuUpdateTask);
    }

    // A/Bの保存先を交互に切り替えて保存する
    public void saveData(boolean backup) {
        // Each call writes the file the slot selects and flips the slot, so consecutive saves land
        // in different files.
        if (saveSlot == 0) {
            DataStore.saveText(activity, network.getEncodedLoadData(), "uksaveA.dat");
            if (backup) {
                DataStore.logFileTimestamp(activity, "uksaveA.dat");
            } else {
                String path = activity.getFilesDir().getPath();
                File fileA = new File(path + "/uksaveA.dat");
                File fileB = new File(path + "/uksaveB.dat");
                // After a normal save, if both files share a timestamp the other file is moved
                // back one second; otherwise loadSaveData's tie rule could pick the older copy.
                if (fileA.exists() && fileB.exists() && fileA.lastModified() == fileB.lastModified()) {
                    logDebug("セーブデータBを古くします。");
                    fileB.setLastModified(fileA.lastModified() - 1000L);
                }
            }
            saveSlot = 1;
        } else {
            DataStore.saveText(activity, network.getEncodedLoadData(), "uksaveB.dat");
            if (backup) {
                DataStore.logFileTimestamp(activity, "uksaveB.dat");
            } else {
                String path = activity.getFilesDir().getPath();
                File fileA = new File(path + "/uksaveA.dat");
                File fileB = new File(path + "/uksaveB.dat");
                if (fileA.exists() && fileB.exists() && fileA.lastModified() == fileB.lastModified()) {
                    logDebug("セーブデータAを古くします。");
                    fileA.setLastModified(fileB.lastModified() - 1000L);
                }
            }
            saveSlot = 0;
        }
        // Once a save from the single uksave.dat file has been written to A or B, that file is
        // deleted and the source reset, so later loads use A and B.
        if (saveSource == 3) {
            DataStore.deleteData(activity, "uksave.dat");
            saveSource = 0;
        }
    }

    public void postUpdateTick() {
        handler.post(updateTickTask);
    }

    public void closeSelectView() {
        // In the item view the item's used flag is cleared before closing; the event view closes
        // only when it exists. Both play the cancel sound, and any other mode does nothing.
        if (viewMode == 1) {
            if (itemView == null) {
                return;
            }
            playCancelSound();
            itemView.isUsed = false;
            handler.post(new CloseItemRunnable(this));
        } else {
            if (viewMode != 2 || eventView == null) {
                return;
            }
            playCancelSound();
            handler.post(new CloseEventRunnable(this));
        }
    }

    public void setViewMode(int mode) {
        // Values above 3 are ignored, and a new mode is taken only from the neutral view; for
        // example with viewMode 1, setViewMode(2) changes nothing until onGameResume resets it.
        if (mode > 3) {
            return;
        }
        if (this.viewMode == 0) {
            this.viewMode = mode;
        }
    }

    public void setOfflineMode(boolean offline) {
        offlineMode = offline;
    }

    public void resetLayout() {
        // Recomputes every layout from the current visible frame, such as after rotation or a size
        // change; rootLayout, headerPanel, menuBar and popView must still exist.
        rootLayout.setLayoutParams(createLayoutParams(640, 960, 0, 0, 0, 0, false));
        headerPanel.getLayout().setLayoutParams(instance.createLayoutParams(640, 152, 0, 0, 0, 0, true));
        menuBar.initLayout();
        popView.initLayout();
        if (dataPanel != null) {
            dataPanel.updateLayout();
        }
    }

    public void postStartMarkey() {
        // The marquee starts only while a layout is attached.
        if (attached) {
            handler.post(startMarkeyTask);
        }
    }

    public void updateShortCutIcon(int index) {
        if (menuBar != null) {
            menuBar.UpdateShortCutIcon(index);
        }
    }

    public void postRefresh() {
        // The menu update is posted before the enable-state task, so both run in that order on the
        // handler.
        handler.post(menuUpdateTask);
        handler.post(applyEnableStateTask);
    }

    /**
     * Set by sendWaitRequest and read through isWaitingResult.
     */
    boolean waitResult = false;

    /**
     * When set in secondary mode, onGameResume returns before doing anything.
     */
    boolean resumeGuard = false;

    public boolean isItemRegistered(int itemId, int slot, int value) {
        // False when the menu bar is gone.
        return (menuBar != null) && menuBar.IsItemRegistered(itemId, slot, value);
    }

    /**
     * Read by getNetworkStatus, where it outranks the error flag.
     */
    boolean networkBusy = false;

    /**
     * 取得したURLの一覧を返す
     *
     * @return URLと名称の組
     */
    @Override
    public String[] fetchUrlList() {
        // タイムアウト用の時間
        long timeoutCheck = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            String[] data = null;
            if (urlEntries != null) {
                data = new String[urlEntries.length * 2];
                for (int i = 0, current = 0; i < urlEntries.length; i++, current += 2) {
                    data[current] = urlEntries[i].name;
                    data[current + 1] = urlEntries[i].label;
                }
            } else {
                data = new String[]{"URLが取得出来ませんでした"};
            }
            // 通信エラーかタイムアウト時はnull
            if (networkError || now - timeoutCheck > 5000) {
                return null;
            }
            // 取得できたら返す
            if (!data[0].equals("URLが取得出来ませんでした")) {
                return data;
            }
        }
    }

    public void postAnimateHeader() {
        handler.post(animateHeaderTask);
    }

    ProgressDialog progressDialog = null;

    @Override
    public void postCheckUsedItem() {
        handler.post(checkUsedItemTask);
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void checkUsedItemsState() {
        // 二つのテーブルから読み込む 確定データがあれば優先させる
        if (DataStore.loadObject(activity, "decideitem0") == null &&
                DataStore.loadObject(activity, "decideitem1") == null &&
                DataStore.loadObject(activity, "decideitem2") == null &&
                DataStore.loadObject(activity, "decideitem3") == null) {
            if (DataStore.loadObject(activity, "reserveitem0") != null ||
                    DataStore.loadObject(activity, "reserveitem1") != null ||
                    DataStore.loadObject(activity, "reserveitem2") != null ||
                    DataStore.loadObject(activity, "reserveitem3") != null) {
                logDebug("checkItem CheckUsedItem 予約通信開始");
                // Cleared so that sendItemReserve's guard lets this resend through.
                itemSending = false;
                sendItemReserve();
            }
        } else {
            // サーバーへ通信送信
            logDebug("checkItem CheckUsedItem 確定通信開始");
            sendItemConfirm();
        }
    }

    public ItemView getItemView() {
        return itemView;
    }

    public void playCancelSound() {
        // Button sounds are skipped while the limit panel is shown.
        if (limitPanel == null || !limitPanel.shown) {
            if (masterMachine != null) {
                masterMachine.PlayCancelButtonSE();
            } else {
                baseMachine.PlayCancelButtonSE();
            }

        }
    }

    public int getSaveSlot() {
        return saveSlot;
    }

    @Override
    public void playOkSound() {
        // Same muting rule as the cancel sound.
        if (limitPanel == null || !limitPanel.shown) {
            if (masterMachine != null) {
                masterMachine.PlayOKButtonSE();
            } else {
                baseMachine.PlayOKButtonSE();
            }

        }
    }

    public int[] getReservedItemIds() {
        // Empty slots are skipped, so the result has 0 to 4 ids in slot order; reservations in
        // slots 0 and 2 give two ids.
        ArrayList<Integer> temp = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            ReservedItem itemObject = (ReservedItem) DataStore.loadObject(activity, "reserveitem" + i);
            if (itemObject != null) {
                temp.add(itemObject.itemId);
            }
        }
        int[] ret = new int[temp.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = temp.get(i);
        }
        temp.clear();
        return ret;
    }

    public int[] getDirectionIds() {
        // Returns null, not an empty array, when no direction has been recorded.
        if (directionList.isEmpty()) {
            return null;
        }
        int[] ret = new int[directionList.size()];
        for (int i = 0; i < directionList.size(); i++) {
            ret[i] = (Integer) directionList.get(i);
            logDebug("Direction No:" + ret[i]);
        }
        return ret;
    }

    public int getPendingEvent() {
        return pendingRequest;
    }

    public void onGamePause() {
        logDebug("GamePause:");
        // keepInput keeps input enabled through the pause; the listener is paused and a refresh
        // posted either way.
        if (!keepInput) inputEnabled = false;

        if (masterMachine != null) {
            masterMachine.GamePause();

        } else {
            baseMachine.GamePause();

        }
        postRefresh();
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public int getPlayOut() {
        if (masterMachine != null) {
            return masterMachine.GetPlayOut();
        } else {
            return baseMachine.GetPlayOut();
        }
    }

    public int getCoinAmount() {
        if (masterMachine != null) {
            return masterMachine.GetCoinNum();
        } else {
            return baseMachine.GetCoinNum();
        }
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public int getGameState() {
        if (masterMachine != null) {
            return masterMachine.GetGameState();
        } else {
            return baseMachine.GetGameState();
        }
    }

    // 起動情報を共通の定数へ反映する
    public void applyConstants() {
        // token is set to the same value as label, the sessionCode.
        AppConstants.appId = gameNo;
        AppConstants.label = sessionCode;
        AppConstants.version = keyCode;
        AppConstants.token = sessionCode;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    public PairEntry[] createEventItems() {
        if (masterMachine != null) {
            return masterMachine.CreateEventItemList();
        } else {
            return baseMachine.CreateEventItemList();
        }
    }

    public int resolveStartState() {
        // Normal mode gives 0. Event mode gives 1 when offline or when an event is running;
        // otherwise the mode is changed to normal and 0 is returned. Any other mode gives -1.
        if (network.getGameMode() == 2) {
            return 0;
        }
        if (network.getGameMode() == 1) {
            // オフラインモードならスルー
            if (offlineMode) {
                return 1;
            }
            // 開催中のケース
            else if (network.isEventActive()) {
                return 1;
            } else {
                network.setGameMode(2);
                return 0;
            }
        }
        return -1;
    }

    public int getNowGameIndex() {
        if (masterMachine != null) {
            return masterMachine.GetNowGame();
        } else {
            return baseMachine.GetNowGame();
        }

    }

    public int[] getPanelNumbers() {
        if (masterMachine != null) {
            return masterMachine.GetPanelNum();
        } else {
            return baseMachine.GetPanelNum();
        }
    }

    public void postDialogOnUi() {
        // The flag is set here and cleared only in handleDialogButton, so at most one dialog is
        // queued at a time.
        if (!dialogShowing) {
            dialogShowing = true;
            activity.runOnUiThread(dialogTask);
        }
    }

    public int getNetworkRecvId() {
        // Compared against the app's save code in verifySaveCode.
        return network.getSessionCode();
    }

    public void postDelayedAction() {
        handler.post(new PopViewRunner(this));
    }

    // 設定値を1～6に収める
    int normalizeSetNum(int setNum) {
        // Same 1 to 6 clamp as getSetNumClamped, without the debug flag: -2 gives 1, 7 gives 6.
        if (setNum < 1) {
            return 1;
        } else if (6 < setNum) {
            return 6;
        }
        return setNum;
    }

    // セカンダリモード（v2表示）では別の数字画像を使う
    public boolean useWideSegments() {
        // The answer is the secondary-mode flag fixed at construction.
        return isSecondary;
    }

    public int getSpPanelNum() {
        if (masterMachine != null) {
            return masterMachine.GetSPPanelNum();
        }
        return baseMachine.GetSPPanelNum();
    }

    @Override
    public void postDismissProgress() {
        // Posts the dialog-dismiss task, so any dialog work already queued on the handler runs
        // first.
        handler.post(dismissProgressTask);
    }

}
