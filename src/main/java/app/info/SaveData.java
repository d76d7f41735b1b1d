/*
 * Converts a SessionState to and from a JSON save string and keeps the system values from the last
 * load for callers to read through the getters. buildSaveData writes a "system" block and an
 * "event" block, while buildStartData writes only the level under "initstart". loadData restores
 * the level into the session and caches the rest.
 */
package app.info;

import org.json.JSONException;
import org.json.JSONObject;

import app.SessionState;
import net.arukin.unikinsdk.util.DebugLog;

public final class SaveData {
	private int psCode;
	private int eventId;
	private int seqCode;
	private int setting;
	private int gameMode;
	private JSONObject eventData;

	/**
	 * Clears the cached load results first, so after a fresh start the getters report zeros and no
	 * event data.
	 */
	public String buildStartData(SessionState sessionState) {
		try {
			psCode = 0;
			eventId = 0;
			seqCode = 0;
			setting = 0;
			gameMode = 0;
			eventData = null;
			StringBuffer stringbuffer = new StringBuffer();
			JSONObject jsonobject = new JSONObject();
			DebugLog.debug("セーブ(共通) 開始");
			jsonobject.put("initstart", sessionState.getLevel());
			DebugLog.debug("セーブ(イベント) 開始");
			DebugLog.debug("セーブ(フリー) 開始");
			stringbuffer.append(jsonobject.toString());
			return stringbuffer.toString();
		} catch (JSONException jsonexception) {
			DebugLog.error(SaveData.class.getSimpleName(),
					"リクエストパラメーターが不正です");
			jsonexception.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns false on malformed JSON or on any missing key inside "system". By then the session
	 * level and some fields may already have been updated.
	 */
	public boolean loadData(SessionState sessionState, String s) {
		try {
			psCode = 0;
			eventId = 0;
			seqCode = 0;
			setting = 0;
			gameMode = 0;
			eventData = null;
			JSONObject jsonobject = new JSONObject(s);
			DebugLog.debug("ロード(共通) 開始");
			if (jsonobject.has("initstart"))
				sessionState.setLevel(jsonobject.getInt("initstart"));
			if (jsonobject.has("system")) {
				JSONObject systemJson = jsonobject.getJSONObject("system");
				// In the ps_code/pc_code choice below, a minVersion of 0 and maxVersion of 1 fails
				// matchesVersion(0, 2, true) because 1 < 2. It then passes matchesVersion(0, 1,
				// true), so pc_code is read. If neither check matches, psCode stays 0.
				eventId = systemJson.getInt("event_id");
				// The key name depends on the data version
				if (VersionInfo.matchesVersion(0, 2, true))
					psCode = systemJson.getInt("ps_code");
				else if (VersionInfo.matchesVersion(0, 1, true))
					psCode = systemJson.getInt("pc_code");
					
				seqCode = systemJson.getInt("seq_code");
				setting = systemJson.getInt("setting");
				gameMode = systemJson.getInt("gameMode");
			}
			eventData = null;
			if (jsonobject.has("event")) {
				DebugLog.debug("ロード(イベント) 取得");
				eventData = jsonobject.getJSONObject("event");
			}
			DebugLog.debug("ロード(フリー) 開始");
			return true;
		} catch (JSONException jsonexception) {
			DebugLog.error(SaveData.class.getSimpleName(),
					"ロードデータが不正です");
			jsonexception.printStackTrace();
		}
		return false;
	}

	public JSONObject getEventData() {
		return eventData;
	}

	public int getGameMode() {
		return gameMode;
	}

	/**
	 * Returns "" when building the JSON fails. Each call reads the session's controller and game
	 * state, so both must be non-null.
	 */
	public String buildSaveData(SessionState sessionState) {
		try {
			StringBuffer stringbuffer = new StringBuffer();
			JSONObject jsonobject = new JSONObject();
			DebugLog.debug("セーブ(共通) 開始");
			jsonobject.put("initstart", sessionState.getLevel());
			JSONObject systemJson = new JSONObject();
			// Unlike the load path, the key is always written as ps_code, whatever VersionInfo
			// holds.
			systemJson.put("ps_code", sessionState.getSessionCode());
			// Game mode 1 stores the event id; other modes reuse the last loaded eventId, 0 if
			// nothing was loaded.
			systemJson.put("event_id",
					sessionState.getGameMode() != 1 ? eventId
							: sessionState.getEventId());
			systemJson.put("seq_code", sessionState.getController().getStatus());
			systemJson.put("setting", sessionState.getSettingN());
			systemJson.put("gameMode", sessionState.getGameMode());
			jsonobject.put("system", systemJson);
			DebugLog.debug("セーブ(イベント) 開始");
			jsonobject.put("event", sessionState.getGameState().toJson());
			DebugLog.debug("セーブ(フリー) 開始");
			stringbuffer.append(jsonobject.toString());
			return stringbuffer.toString();
		} catch (JSONException jsonexception) {
			DebugLog.error(SaveData.class.getSimpleName(),
					"セーブデータが不正です");
			jsonexception.printStackTrace();
		}
		return "";
	}

	public int getEventId() {
		return eventId;
	}

	public int getPsCode() {
		return psCode;
	}

	public int getSeqCode() {
		return seqCode;
	}

	public int getSetting() {
		return setting;
	}

	/**
	 * True only after a loadData whose input had an "event" object; buildStartData and loadData
	 * both clear it first.
	 */
	public boolean hasEventData() {
		return eventData != null;
	}
}
