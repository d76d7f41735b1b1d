/*
 * Runs one game-side SDK session. The constructor creates a SessionState, and initialize wires the
 * host screen, the text, dialog and notice queues, an EventManager and a NetworkController into
 * it, then restores any encrypted save data. startGame reads the launch intent and then starts a
 * timer. Most request methods pass a numeric request code to the session's controller, and most
 * getters read either the session or the host cast to GameScreen. Queues and the save loader exist
 * only after initialize, and endSession nulls them and the session, so no other call can follow
 * it.
 */
package app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;

import app.content.EndNoticeManager;
import app.content.EventHost;
import app.content.EventItem;
import app.content.EventNotice;
import app.content.EventQueue;
import app.content.IntentLauncher;
import app.content.ItemRecord;
import app.content.ProgramData;
import app.content.TextPair;
import app.content.TextQueue;
import app.content.TextState;
import app.data.EventInfo;
import app.data.EventManager;
import app.data.QuestItem;
import app.display.GameScreen;
import app.net.request.NetworkController;
import app.info.AppConstants;
import app.info.DebugSettings;
import app.info.SaveData;
import app.info.VersionInfo;

import app.storage.DataStore;

import com.tellenix.ue0216.R;

import net.arukin.unikinsdk.util.DebugLog;
import net.arukin.unikinsdk.util.UKUtilCrypt;

/**
 * UNIKINSDKのメインクラス
 */
public final class LordeTroSdk {
	/** アクティビティ */
	private Activity activity;
	/** イベントホスト */
	private EventHost listener;
	/** インテントランチャー */
	private IntentLauncher viewState;

	/**
	 * Shared session state. initialize hands this same object to EndNoticeManager, EventManager
	 * and NetworkController, so all of them read and write the same values.
	 */
	private SessionState session;

	/** 開始タイマ */
	private PeriodicTimer startTimer = null;
	/** セーブデータ */
	private SaveData eventLoader;

	/** ユーザID */
	private String userId = "";

	/** 状態 */
	private int state = 0;

	/** テキストキュー */
	private TextQueue dataManager;
	/** ダイアログキュー */
	private EventQueue dialogManager;
	/** 通知管理 */
	private EndNoticeManager viewManager;
	/** サウンドパック */
	private SoundPackLoader soundPackLoader = new SoundPackLoader();

	/**
	 * コンストラクタ
	 * @param activity Activity
	 */
	public LordeTroSdk(final Activity activity) {
		// Static defaults are reset on every construction, and the SessionState constructor below
		// resets them again.
		AppConstants.resetDefaults();
		VersionInfo.resetDefaults();

		// アクティビティを取得する
		this.activity = activity;

		// These stay null until initialize assigns them, so any queue or save-data method called
		// before initialize fails on null.
		viewState = null;
		dataManager = null;
		dialogManager = null;
		listener = null;
		eventLoader = null;
		// The session's gameState stays null until initialize sets it, and setEventId/getEventId
		// dereference it, so handleIntent and startGame need initialize to have run first.
		session = new SessionState(this);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// イベント処理
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////

	public void captureAndRequest() {
		// The state is captured before request 1 is sent, so the request goes out after the
		// capture.
		session.getGameState().captureState();
		session.getController().sendRequest(1);
	}

	/**
	 * インテントで情報を取得する
	 * @param activity アクティビティ
	 */
	public void handleIntent(final Activity activity) {
		// Turns launch intent extras into persisted "ini" preferences and session fields: server,
		// host, debug, runmode, unisiteusr and event_id.
		DebugLog.debug ("インテント スタート");

		// インテントデータの情報を取得する
		final Intent intent = activity.getIntent();

		// サーバの指定があった場合は接続先を固定にする
		String srv = intent.getStringExtra ("server");
		// Only "test" and "stage" store debug mode, the server name and the host extra. Any other
		// non-null server clears every "ini" entry and may override the static VersionInfo.host
		// for this process.
		if (srv != null) {
			if (srv.equals ("test") || srv.equals ("stage")) {
				// デバッグモードの保存
				SharedPreferences.Editor edt = this.activity.getSharedPreferences ("ini", 0).edit();
				edt.putString ("debugmode", "1");
				edt.putString ("server", srv);
				edt.putString ("HOST", intent.getStringExtra ("host"));
				// commit writes synchronously, so the settings reread below already see these
				// values.
				edt.commit();
			} else {
				// sharedpreferencesのクリア
				SharedPreferences.Editor edt = this.activity.getSharedPreferences ("ini", 0).edit();
				edt.clear();
				edt.commit();

				// HOSTの指定があれば上書き
				String host = intent.getStringExtra ("host");
				if (host != null) {
					VersionInfo.host = host;
				}
			}
		}

		// DEBUGの指定があった場合
		String md = intent.getStringExtra ("debug");
		// The debug extra is stored on its own, whatever server value was given.
		if (md != null) {
			SharedPreferences.Editor edt = this.activity.getSharedPreferences ("ini", 0).edit();
			edt.putString ("debug", md);
			edt.commit();
		}

		// 保存した設定を読み直す (initialize で読まれた内容は古い)
		DebugSettings.settings = null;

		// デバッグモードの場合はログを出力する
		if (DebugSettings.isDebug()) {
			DebugLog.enabled = true;
		}

		// 起動モードの取得(未指定時は通常起動)
		final String runMode = intent.getStringExtra ("runmode");
		// "event" maps to mode 1, any other non-null value (for example "normal") maps to 2, and
		// no extra maps to 0.
		if (runMode != null) {
			if (runMode.equals ("event")) {
				session.setGameMode (1);
			} else {
				session.setGameMode (2);
			}
			DebugLog.debug ("インテント game_mode:" + session.getGameMode());
		} else {
			session.setGameMode (0);
		}

		// ユーザIDの取得(未指定時はなしにする)
		final String unisiteusr = intent.getStringExtra ("unisiteusr");
		// A missing unisiteusr leaves userId empty, and startGame then hands control back to the
		// host.
		if (unisiteusr != null) {
			userId = unisiteusr;
			DebugLog.debug ("インテント unisiteusr:" + userId);
		} else {
			userId = "";
		}

		// イベントIDの取得(イベント起動時のみ)
		session.setEventId (0);
		// The event id is reset to 0 and parsed only in mode 1. A non-numeric value such as "abc"
		// leaves it at 0 because the parse exception is swallowed.
		if (session.getGameMode() == 1) {
			String seqno = intent.getStringExtra ("event_id");
			if (seqno != null) {
				DebugLog.debug ("インテント event_id:" + seqno);
				try {
					session.setEventId (Integer.parseInt (seqno));
				} catch (Exception e) {
				}
			}
		}

		// ホスト名を取得して接続先を設定する
		session.setStage (DebugSettings.getServerType());
		// In debug mode the stored HOST (trimmed) is used, falling back to VersionInfo.host.
		// Otherwise VersionInfo.host is used directly.
		session.setHost (DebugSettings.loadDebugMode() ?
				DebugSettings.getSetting ("HOST", VersionInfo.host).trim() : VersionInfo.host);
		// Indexed by server type, so getServerType must return 0 to 3 or the lookup throws
		// ArrayIndexOutOfBoundsException. For example, type 1 picks the second entry.
		final String[] urls = new String[] {
				"market://details?id=com.example.portal",
				"market://details?id=com.example.stage.app",
				"market://details?id=com.example.test.app",
				"market://details?id=com.example.test.app"
		};
		session.setUserSite (urls[DebugSettings.getServerType()]);

		// Server type 3 forces a fixed user id, so startGame gets past its empty-user check.
		if (session.getStage() == 3) {
			DebugLog.debug ("インテント スタブ");
			userId = "123456";
		}

		DebugLog.debug ("インテント MODE:" + session.getGameMode() + " Event:"
				+ session.getEventId() + " Usr:" + userId);
	}

	/**
	 * Builds the session's collaborators and restores saved data. It returns false on every path,
	 * including a failed restore. eventHost must be a GameScreen, or the cast below throws
	 * ClassCastException.
	 */
	final public boolean initialize (final EventHost eventHost) {
		Log.d ("UKSDK", "SDK v" + activity.getString (R.string.sdk_ver));

		session.setHost (VersionInfo.host);

		// DebugSettingsにアクティビティをセットする
		DebugSettings.activity = activity;
		// IntentLauncher
		viewState = new IntentLauncher();

		listener = eventHost;
		GameScreen host = (GameScreen)listener;

		// The host applies its constants before UKUtilCrypt.initialize reads AppConstants.mode,
		// seed and codes further down.
		host.applyConstants();

		PackageManager pm = activity.getPackageManager();
		try {
			// If the lookup fails, the exception is swallowed and appVersion keeps the value set
			// by resetDefaults.
			final PackageInfo packageInfo = pm.getPackageInfo (activity.getPackageName(), PackageManager.GET_ACTIVITIES);
			AppConstants.appVersion = packageInfo.versionName;
			Log.d ("UKSDK", "onCreate appVer:" + packageInfo.versionName);
		} catch (Exception e) {
		}

		// A throwaway WebView is created only to read the default user agent string, then
		// destroyed at once.
		WebView webView = new WebView (activity);
		VersionInfo.userAgent = webView.getSettings().getUserAgentString();
		webView.destroy();

		// 暗号化の初期化
		if (UKUtilCrypt.initialize (AppConstants.mode, AppConstants.seed,
				AppConstants.codes) == false) {
			DebugLog.error (activity.getClass().getSimpleName(), "secureKeyまたはsecureCodeが不正です。");
		}

		// 各Managerクラスを初期化する
		dataManager = new TextQueue (host);
		// The text and dialog queues are bound to the host screen, while the notice manager reads
		// from the session.
		dialogManager = new EventQueue (host);
		viewManager = new EndNoticeManager (session);

		// イベントデータクラスを初期化する
		session.setGameState (new EventManager (session));
		// Evaluation items come from the host and can only be set after the EventManager exists.
		session.getGameState().setEvalItems (host.createEventItems());

		// ネットワーク通信クラスを初期化する
		session.setController (new NetworkController (this, session));

		// ローカルデータにイベントデータが存在しない場合は以下の処理を行わない
		// 保存しているデータの復元処理を行う
		eventLoader = new SaveData();

		// The expected save format is "minVersion,maxVersion,payload". A split limit of 3 keeps
		// commas inside the payload, so "a,b,x,y" yields ["a","b","x,y"]. Null input or fewer than
		// three parts skips the restore.
		String saveData = listener.loadSaveData();
		// データ確認を行う
		if (saveData != null) {
			String[] ary = saveData.split (",", 3);
			if (ary.length >= 3) {
				// Any failure while parsing, decrypting or loading is logged and ignored, and
				// initialize still returns normally.
				try {
					// バージョンの復元をする
					VersionInfo.minVersion = DataStore.parseTypedValue (ary[0]);
					VersionInfo.maxVersion = DataStore.parseTypedValue (ary[1]);
					// バージョンが正しくない場合は復元しない
					if (VersionInfo.matchesVersion (0, 1, true) == false) {
					} else {

						// データ部分を復号して復元する
						DebugLog.debug ("ロード(複合化前):" + ary[2]);
						// Decryption relies on the keys set up by UKUtilCrypt.initialize above, so
						// it must come after that call.
						String loadData = UKUtilCrypt.decryptAES (ary[2]);
						DebugLog.debug ("ロード(複合化後):" + loadData);
						eventLoader.loadData (session, loadData);
					}
				} catch (final Exception e) {
					DebugLog.debug ("ロード 読み込みエラー:" + saveData);
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * セーブに使用する文字列を作る
	 * @param logMessage 保存するデータ
	 * @return 暗号化しバージョンを付けたデータ
	 */
	private String buildSaveString(String logMessage) {
		// 暗号化を使用する
		DebugLog.debug ("セーブ(生):" + logMessage);
		String encodeData = UKUtilCrypt.encryptAES (logMessage);
		DebugLog.debug ("セーブ(暗号化):" + encodeData);

		// 暗号化鍵のバージョンを付加する
		StringBuffer bld = new StringBuffer();
		// The two leading fields are what initialize reads back as min and max version before
		// decrypting the third field.
		bld.append (DataStore.encodeTypedValue (0));
		bld.append (",");
		bld.append (DataStore.encodeTypedValue (2));
		bld.append (",");
		bld.append (encodeData);
		DebugLog.debug ("セーブ(完全):" + bld.toString());
		return bld.toString();
	}

	/**
	 * These accessors cast listener to GameScreen, so they need initialize first and fail after
	 * endSession nulls the listener.
	 */
	public int getCoinCount() {
		return ((GameScreen) listener).getCoinCount();
	}
	public int[] getPlayData() {
		return ((GameScreen) listener).getPlayData();
	}
	public int getPlayIn() {
		return ((GameScreen) listener).getPlayIn();
	}
	public int getPlayOut() {
		return ((GameScreen) listener).getPlayOut();
	}
	public int getCurrentGame() {
		return listener.getCurrentGame();
	}
	public int getSettingNumber() {
		// This reads the screen's clamped set number, which is separate from the session's
		// settingN returned by getSettingN.
		return ((GameScreen) listener).getSetNumClamped();
	}

	/**
	 * イベントがアクティブ状態ならばtrueを、そうでない場合falseを返す
	 */
	public boolean isEventActive() {
		// Returns false before initialize has created the EventManager.
		if (session.getGameState() != null) {
			return session.getGameState().hasCalcs();
		} else {
			return false;
		}
	}

	/** 保存データのイベントIDが現在と同じならばtrueを返す */
	public boolean isSameEvent() {
		// Needs initialize first, since eventLoader is created there.
		return eventLoader.getEventId() == session.getEventId();
	}

	/** データが有効ならばtrueを返す */
	public boolean isDataReady() {
		return eventLoader.hasEventData();
	}

	/**
	 * ゲームデータを反映する
	 * @return 成否に応じた値を返す
	 */
	public boolean loadEventData() {
		// Returns true when there is no stored event data to apply, or when the EventManager
		// accepts it. If load throws, the error is logged and the method returns false.
		try {
			return eventLoader.getEventData() == null ||
					session.getGameState().load (eventLoader.getEventData());
		} catch (final Exception e) {
			DebugLog.error ("#########################################################");
			DebugLog.error ("イベントデータのロードに失敗しました！！");
			DebugLog.error ("#########################################################");
			DebugLog.debug ("イベントデータのロード:" + eventLoader.getEventData().toString());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * ダイアログキューからアイテム情報を取得する
	 * @return アイテムパック
	 */
	public EventItem getDialogHandler() {
		return dialogManager.dequeue();
	}

	/**
	 * 通知管理からアイテム情報を取得する
	 * @return アイテムパック
	 */
	public EventNotice getPageHandler() {
		return viewManager.nextNotice();
	}

	/**
	 * テキストキューからアイテム情報を取得する
	 * @return アイテムパック
	 */
	public TextState getViewHandler() {
		return dataManager.dequeue();
	}

	/**
	 * ゲームモードを2にして画面遷移要求(10)を送信する
	 */
	public void requestSettings() {
		// The mode is set to 2 before request 10 is handed to the controller.
		session.setGameMode (2);
		session.getController().sendRequest (10);
	}

	/**
	 * 画面遷移要求(7)を送信する
	 */
	public void requestStartup() {
		session.getController().sendRequest (7);
	}

	/**
	 * 画面遷移要求(8)を送信する
	 */
	public void requestMode() {
		session.getController().sendRequest (8);
	}

	/**
	 * 画面遷移要求(9)を送信する
	 */
	public void requestModeForced() {
		session.getController().sendRequest (9);
	}

	/**
	 * 画面遷移要求(3)を送信する
	 */
	public void requestItems() {
		session.getController().sendRequest (3);
	}

	/**
	 * 画面遷移要求(11)を送信する
	 */
	public void requestResourceList() {
		session.getController().sendRequest (11);
	}

	/**
	 * 画面遷移要求(2)を送信する
	 */
	public void requestNews() {
		session.getController().sendRequest (2);
	}

	/**
	 * 画面遷移要求(0)を送信する
	 */
	public void requestStartInfo() {
		session.getController().sendRequest (0);
	}

	/**
	 * 画面遷移要求(4)を送信する
	 */
	public void requestItemReserve() {
		session.getController().sendRequest (4);
	}

	/**
	 * 画面遷移要求(5)を送信する
	 */
	public void requestItemConfirm() {
		session.getController().sendRequest (5);
	}

	/**
	 * ゲーム終了時の処理
	 * @param sizeSets 終了種別
	 */
	public void onStageEnd(final int sizeSets) {
		// Only end type 2 runs all rules, flushes the text queue when toArray is non-null, and
		// clears control codes. Every end type resets state to 0, which stops dispatchEvent from
		// forwarding values.
		if (sizeSets == 2) {
			// キューを確定させる
			session.getGameState().runAllRules();
			// 外部にイベントデータ表示を要求
			if (dataManager.toArray() != null)
				dataManager.flushHost();
			session.getGameState().clearControlCodes();
		}
		state = 0;
	}

	/**
	 * ゲーム中に呼ばれる処理
	 * @param section 区分
	 * @param offset 値
	 */
	public void dispatchEvent(final int section, final int offset) {
		// Values reach the EventManager only while state is 2, which is set through setState.
		if (state == 2) {
			session.getGameState().setEvalValue (section, offset);
		}
	}

	/** 新たに開始されたイベント処理本体 */
	public boolean startGame() {
		// インテントから受信データを読み込む
		handleIntent (activity);

		// ユーザがセットされていなければ、ゲーム側に通知して終了
		if (userId.equals ("")) {
			// With no user id, the host is told to launch with code 1 and the method returns true.
			// Otherwise a timer is started and the method returns false.
			listener.launchGameActivity (1);
			return true;
		}

		// ユーザがセットされていたら、タイマを開始する
		startTimer = new PeriodicTimer (this);
		// The timer is kept in startTimer so that endSession can stop it.
		startTimer.start (1000L);
		return false;
	}

	/**
	 * 条件を満たした成果の名前一覧を返す(イベント中でなければnull)
	 */
	public String[] getAvailableNames(boolean flag) {
		// The array is sized by countReached when flag is true, or by countAchieved otherwise. It
		// is then filled with the names of achievements whose getCapacity equals
		// AppConstants.appId and whose total (flag) or progress is positive. With size 3 and two
		// matches, the third slot stays null.
		int i = flag ? session.getGameState().countReached() :
				session.getGameState().countAchieved();
		String names[];
		if (session.getGameState().isActive()) {
			QuestItem achieves[] = session.getGameState().getAchieves();
			names = new String[i];
			if (achieves != null) {
				int count = 0;
				for (int j = 0; j < achieves.length; j++) {
					if (achieves[j].getCapacity() == AppConstants.appId) {
						i = flag ? achieves[j].getTotal() : achieves[j].getProgress();
						if (i > 0) {
							names[count] = achieves[j].getName();
							count++;
						}
					}
				}
			}
		} else
			names = null;
		return names;
	}

	public void endSession() {
		DebugLog.debug ("beginAppEndの実行");
		// The timer is stopped before the references are dropped.
		if (startTimer != null) {
			startTimer.stop();
			startTimer = null;
		}
		viewState = null;
		viewManager= null;
		dataManager = null;
		dialogManager = null;
		listener = null;
		activity = null;
		// 通信スレッドを終了する
		session.getController().interrupt();
		// The controller is reached through the session, so the interrupt above has to happen
		// before the session is nulled.
		session = null;
	}

	/** 制御コードを追加する */
	public void setStageCount(int sets) {
		session.getGameState().addControlCode (sets);
	}

	/** プレイ開始メッセージを表示する */
	public void showStartMessage() {
		// The message depends on whether the EventManager is active, and it is flushed to the host
		// right after being queued.
		TextState vs = new TextState();
		if (session.getGameState().isActive())
			vs.setTextAppend ("イベントプレイ開始");
		else
			vs.setTextAppend ("通常プレイ開始");
		dataManager.enqueue (vs);
		dataManager.flushHost();
	}

	public void setState(int val) {
		state = val;
	}

	/**
	 * Resumes only when the saved session code is positive, and then adopts the saved mode. For
	 * example, with current mode 0, saved mode 1, saved event 5 and current event 0: the mode
	 * becomes 1 with no dialog from the first check, then the second check takes event 5 and
	 * raises the dialog.
	 */
	public void checkResumeData() {
		boolean isDialog = false;
		if (eventLoader.getPsCode() > 0) {
			// 前回のゲームモードと比較する
			if (getGameMode() != eventLoader.getGameMode()) {
				// 現在が通常モード以外ならダイアログを出す
				isDialog = getGameMode() != 0;
				// 前回のゲームモードを引き継ぐ
				session.setGameMode (eventLoader.getGameMode());
			}

			// The session code, the controller status and the setting number are restored from the
			// save before the event-id check runs.
			session.setSessionCode (eventLoader.getPsCode());
			session.getController().setStatus (eventLoader.getSeqCode());
			session.setSettingN (eventLoader.getSetting());

			// 前回のイベントIDがあり、イベントモードでIDが異なる場合
			if (eventLoader.getEventId() > 0 && getGameMode() == 1 &&
					eventLoader.getEventId() != session.getEventId()) {
				// 前回のイベントIDを取り込む
				session.setEventId (eventLoader.getEventId());
				// ダイアログを表示する
				isDialog = true;
			}
		}

		if (isDialog) {
			// ダイアログを生成する
			EventItem vs = new EventItem();
			vs.setup ("ご注意", "プレイ中データがあるため再開します。" +
					"新規プレイを始める場合は、一旦精算して下さい。",
					1, 7, "000", 4);
			dialogManager.enqueue (vs);
			DebugLog.debug ("表示要求 ダイアログ");
			// The dialog is flushed right away so the host shows it at once.
			dialogManager.flushHost();
		}
	}

	public void setGameMode(int mode) {
		session.setGameMode (mode);
	}

	/**
	 * 精算処理を行い、起動アプリに遷移する
	 * (精算結果の表示後にGameScreenが起動アプリ(end_appli)を呼び出す)
	 */
	public void finishAndReturn() {
		((GameScreen) listener).sendSettlement();
	}

	/** サウンドパックの取得先へのアクセス */
	public SoundPackLoader getSoundPackLoader() {
		// Created when the field is initialised, so it is available even before initialize.
		return soundPackLoader;
	}

	/**
	 * セーブするデータを取得する
	 * @return 暗号化済みのセーブ文字列
	 */
	public String getEncodedSaveData() {
		// Wraps the start data in the same versioned, encrypted envelope that initialize parses.
		return buildSaveString (eventLoader.buildStartData (session));
	}

	/**
	 * セーブするデータを取得する
	 * @return 暗号化済みのセーブ文字列
	 */
	public String getEncodedLoadData() {
		// Uses buildSaveData rather than buildStartData, inside the same envelope.
		return buildSaveString (eventLoader.buildSaveData (session));
	}

	/** アクティビティへのアクセス */
	public Activity getActivity() {
		return activity;
	}

	public IntentLauncher getViewState() {
		return viewState;
	}

	public ItemRecord[] getItemList() {
		// takeItemList clears the session's copy, so a second call returns null until the list is
		// set again.
		return session.takeItemList();
	}

	/** 完了した成果数を返す */
	public int getLevel() {
		return session.getGameState().countCompletedAchieves();
	}

	public int getPageIndex() {
		// Returns the EventManager's reached count, not the session's pageIndex field.
		return session.getGameState().countReached();
	}

	public EventInfo getSdkConfig() {
		return session.getGameState().getHost();
	}

	public int getGameMode() {
		return session.getGameMode();
	}

	public String getUserSite() {
		return session.getUserSite();
	}

	public ProgramData[] getStageList() {
		return session.getStageList();
	}

	public EventHost getListener() {
		return listener;
	}

	public EventQueue getDialogManager() {
		return dialogManager;
	}

	public TextQueue getDataManager() {
		return dataManager;
	}

	public EndNoticeManager getViewManager() {
		return viewManager;
	}

	public TextPair getEventInfo() {
		return session.getEventInfo();
	}

	public int getSessionCode() {
		return session.getSessionCode();
	}

	public int getSettingN() {
		return session.getSettingN();
	}

	public long getElapsedMillis() {
		// The session stores (now minus start) from setStartDate. Subtracting that from now gives
		// the start time plus the time since setStartDate: start 1000 set at 5000 stores 4000, and
		// at 9000 this returns 5000.
		return System.currentTimeMillis() - session.getElapsedMillis();
	}

	public String getUserId() {
		return userId;
	}

	public int[] getReservedItemIds() {
		// Like the accessors above, this needs the listener to be a live GameScreen.
		return ((GameScreen)listener).getReservedItemIds();
	}
	public int[] getDirectionIds() {
		return ((GameScreen)listener).getDirectionIds();
	}
}
