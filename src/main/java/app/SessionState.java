package app;

import app.content.ItemRecord;
import app.content.ProgramData;
import app.content.TextPair;
import app.data.EventManager;
import app.net.request.NetworkController;
import app.info.AppConstants;
import app.info.VersionInfo;

import app.storage.DataStore;

import java.util.Date;

public class SessionState {
	/** イベントデータへのアクセス */
	private EventManager gameState;
	/** イベント情報 */
	private TextPair eventInfo;
	/** LordeTro SDKへのアクセス */
	private LordeTroSdk sdk;
	/** ネットワーク通信のアクセス */
	private NetworkController controller;
	/** ホスト名 */
	private String host;
	/** リソースリストのURL */
	private String resourceListUrl;
	/** ページ数 */
	private int pageIndex;
	/** ユーザサイト */
	private String userSite;
	/** サーバコード */
	private String serverCode;
	/** 開始日時からの経過時間 */
	private long elapsedOffset;
	/** ゲームモード */
	private int gameMode;
	/** 設定番号 */
	private int settingN;
	/** セッションコード */
	private int sessionCode;
	/** 目標ステージ数 */
	private int level;
	/** サーバ種別 */
	private int stage;
	/** イベントマスター */
	private ProgramData[] stageList;
	/** イベント成果データ */
	private ItemRecord[] itemList;
	/** 通信の集計 */
	private Counters counters = new Counters();

	/**
	 * 通信の集計値
	 */
	public static class Counters {
		/** サーバ日時を受信した回数 */
		public int serverTimeCount;
	}

	/**
	 * コンストラクタ
	 * @param sdk SDK本体
	 */
	public SessionState(LordeTroSdk sdk) {
		AppConstants.resetDefaults();
		VersionInfo.resetDefaults();

		this.sdk = sdk;
		controller = null;
		gameState = null;
		host = "";
		userSite = "";
		resourceListUrl = "";
		level = 1;
		settingN = 0;
		sessionCode = 0;
		elapsedOffset = 0;
		eventInfo = null;
		stageList = null;
		itemList = null;
		gameMode = 0;
		stage = 0;
		serverCode = "";
		pageIndex = 0;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// セッション処理
	//
	//////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * イベントIDを設定する
	 * @param id イベントID
	 */
	public void setEventId(int id) {
		gameState.eventId = id;
	}

	/**
	 * イベントIDを取得する
	 * @return イベントID
	 */
	public int getEventId() {
		return gameState.eventId;
	}

	/**
	 * 初期化通信(1000)の完了通知
	 * 後続の処理はGameScreen.onNetworkResponseが行う
	 */
	public static void onInitCompleted() {
	}

	/**
	 * 通信の集計値を取得する
	 * @return 集計値
	 */
	public Counters getCounters() {
		return counters;
	}

	/**
	 * 開始日時を設定する
	 * @param datetime 日時
	 */
	public void setStartDate(String datetime) {
		// 日時をミリ秒として取得する(解析できなければ0)
		Date d = DataStore.parseDateTime (datetime);
		long playedTime = 0;
		if (d != null) playedTime = d.getTime();

		// 経過時間設定
		// 現在時間 - 開始日時を設定する
		elapsedOffset = System.currentTimeMillis() - playedTime;
	}

	/**
	 * ゲームモードを設定する
	 * @param mode ゲームモード
	 */
	public void setGameMode(int mode) {
		this.gameMode = mode;
	}

	/**
	 * イベント情報を設定する
	 * @param info イベント情報
	 */
	public void setEventInfo(TextPair info) {
		this.eventInfo = info;
	}

	/**
	 * イベントを設定する
	 * @param event イベント
	 */
	public void setGameState(EventManager event) {
		this.gameState = event;
	}

	/**
	 * ネットワーク通信を設定する
	 * @param network 通信スレッド
	 */
	public void setController(NetworkController network) {
		this.controller = network;
	}

	/**
	 * ユーザサイトを設定する
	 * @param site ユーザサイトのURL
	 */
	public void setUserSite(String site) {
		this.userSite = site;
	}

	/**
	 * 成果一覧を設定する
	 * @param list 成果一覧(null可)
	 */
	public void setItemList(ItemRecord[] list) {
		this.itemList = list;
	}

	/**
	 * イベントマスターの一覧を設定する
	 * @param list 一覧
	 */
	public void setStageList(ProgramData[] list) {
		this.stageList = list;
	}

	/**
	 * 成果一覧を取出す
	 * @return 成果一覧(null可)
	 */
	public ItemRecord[] takeItemList() {
		ItemRecord[] temp = itemList;
		itemList = null;
		return temp;
	}

	/**
	 * イベントマスターを返す
	 * @return イベントマスター
	 */
	public ProgramData[] getStageList() {
		return stageList;
	}

	/**
	 * ゲーム状態を取得する
	 * @return  ゲーム状態
	 */
	public EventManager getGameState() {
		return gameState;
	}

	/**
	 * 目標ステージ数
	 * @param level 目標ステージ数
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * リソースリストのURLを設定する
	 * @param url URL
	 */
	public void setResourceListUrl(String url) {
		this.resourceListUrl = url;
	}

	/**
	 * ゲームモードを取得する
	 * @return ゲームモード
	 */
	public int getGameMode() {
		return gameMode;
	}

	/**
	 * ページ数を設定する
	 * @param index ページ数
	 */
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	/**
	 * サーバコードを設定する
	 * @param code サーバコード
	 */
	public void setServerCode(String code) {
		this.serverCode = code;
	}

	/**
	 * ユーザサイトを取得する
	 * @return ユーザサイト
	 */
	public String getUserSite() {
		return userSite;
	}

	/**
	 * 目標ステージ数
	 * @return ステージ数
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * セッションコードを設定する
	 * @param code セッションコード
	 */
	public void setSessionCode(int code) {
		this.sessionCode = code;
	}

	/**
	 *  ホスト名を設定する
	 * @param string ホスト名
	 */
	public void setHost(String string) {
		this.host = string;
	}

	/**
	 * 設定番号を設定する
	 * @param value 設定番号
	 */
	public void setSettingN(int value) {
		this.settingN = value;
	}

	/**
	 * ページ数を取得する
	 * @return ページ数
	 */
	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * サーバ種別を設定する
	 * @param index サーバ種別
	 */
	public void setStage(int index) {
		this.stage = index;
	}

	/**
	 * ネットワーク通信を取得する
	 * @return 通信スレッド
	 */
	public NetworkController getController() {
		return controller;
	}

	/**
	 * イベント情報を取得する
	 * @return イベント情報
	 */
	public TextPair getEventInfo() {
		return eventInfo;
	}

	/**
	 * LordeTroSdkを取得する
	 * @return SDK本体
	 */
	public LordeTroSdk getSdk() {
		return sdk;
	}

	/**
	 * 設定番号を取得する
	 * @return 設定番号
	 */
	public int getSettingN() {
		return settingN;
	}

	/**
	 * セッションコードを取得する
	 * @return セッションコード
	 */
	public int getSessionCode() {
		return sessionCode;
	}

	/**
	 * リソースリストのURLを取得する
	 * @return URL
	 */
	public String getResourceListUrl() {
		return resourceListUrl;
	}

	/**
	 * サーバコードを取得する
	 * @return サーバコード
	 */
	public String getServerCode() {
		return serverCode;
	}

	/**
	 * 開始日時からの経過時間を取得する
	 * @return 経過時間(ミリ秒)
	 */
	public long getElapsedMillis() {
		return elapsedOffset;
	}

	/**
	 * ホスト名を取得する
	 * @return ホスト名
	 */
	public String getHost() {
		return host;
	}

	/**
	 * サーバ種別を取得する
	 * @return サーバ種別
	 */
	public int getStage() {
		return stage;
	}
}
