/*
 * Request section that sends the boot mode, event id and force flag, and reads play_session_code
 * and setting_n from the reply. prepare must run before toJsonFragment, because the values sent
 * are copied in prepare. parse and then apply push the received values into the session state.
 */
package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.SessionState;
import app.data.EventInfo;

/**
 * 起動リクエスト 動作モード設定クラス
 * 
 *
 */
class BootSection extends RequestSection{
	private int bootMode;
	private int eventId;
	private int forceFlag;
	private EventInfo settings = null;
	
	private int sessionCode;
	private int settingN;
	
	/**
	 * コンストラクタ
	 * @param app	アプリ本体
	 */
	public BootSection(SessionState app, int forceFlag){
		super.init(app, "", true, true);
		this.settings = this.sdk.getSdkConfig();
		this.sessionCode = 0;
		this.settingN = 1;
		this.forceFlag = forceFlag;
	}
	/**
	 * 共通データの適用
	 */
	@Override
	public void prepare(BaseRequest parent) {
		this.bootMode = settings.bootMode;
		this.eventId = appContext.getEventId();
	}
	/**
	 * パース処理
	 */
	@Override
	public boolean parse(JSONObject obj) throws JSONException {
		if(isRequired()){
			this.sessionCode = obj.getInt("play_session_code");
			this.settingN = obj.getInt("setting_n");
		}
		return true;
	}
	/**
	 * JSON組み立て処理
	 */
	@Override
	public String toJsonFragment() {
		StringBuffer ret = new StringBuffer();
		// appendField quotes every value, so boot mode 2, event 10 and flag 1 give
		// "boot_mode":"2","event_id":"10","force_f":"1".
		appendField(ret, "boot_mode", bootMode);
		appendField(ret, "event_id", eventId);
		appendField(ret, "force_f", this.forceFlag);
		return ret.toString();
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
