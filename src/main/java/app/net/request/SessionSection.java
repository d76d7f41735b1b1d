/*
 * Section that sends nothing and reads play_session_code and setting_n from the reply into the
 * session state.
 */
package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.SessionState;

/**
 * セッション設定リクエスト セッション制御クラス
 * 
 *
 */
class SessionSection extends RequestSection{
	int sessionCode;
	int settingN;
	/**
	 * コンストラクタ
	 * @param app	アプリ本体
	 */
	public SessionSection(SessionState app){
		// Built disabled, so applyAll and buildBody skip it, yet validate still parses and applies
		// it.
		super.init(app, "", false, true);
		this.sessionCode = 0;
	}
	/**
	 * 共通データの適用
	 */
	@Override
	public void prepare(BaseRequest parent) {
	}
	/**
	 * パース処理
	 */
	@Override
	public boolean parse(JSONObject obj) throws JSONException {
		if(isRequired()){
			this.sessionCode = obj.getInt("play_session_code");
			// getInt throws when a key is missing, which makes validate report error 4.
			this.settingN = obj.getInt("setting_n");
		}
		return true;
	}
	/**
	 * JSON組み立て処理
	 */
	@Override
	public String toJsonFragment() {
		return "";
	}
	/**
	 * 適用処理
	 */
	@Override
	public boolean apply() {
		appContext.setSettingN(settingN);
		appContext.setSessionCode(sessionCode);
		return true;
	}
}
