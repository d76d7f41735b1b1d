package app.net.request;

import org.json.JSONObject;

import app.SessionState;
import net.arukin.unikinsdk.util.DebugLog;

/**
 * 起動リクエスト EventId設定クラス
 * 
 *
 */
class EventIdSection extends RequestSection{
	int eventId;
	/**
	 * コンストラクタ
	 * @param app	アプリ本体
	 */
	public EventIdSection(SessionState app){
		// The section is enabled but not required, so it sends event_id and its parse does
		// nothing.
		super.init(app, "", true, false);
		this.eventId = 0;
	}
	/**
	 * 共通データの適用
	 */
	@Override
	public void prepare(BaseRequest parent) {
		// Reads the event id at prepare time, which is when the owning request is built.
		this.eventId = appContext.getEventId();
	}
	/**
	 * パース処理
	 */
	@Override
	public boolean parse(JSONObject obj) {
		if(isRequired()){
			DebugLog.error(EventIdSection.class.getSimpleName(), "★★★使用されないはず");
		}
		return true;
	}
	/**
	 * JSON組み立て処理
	 */
	@Override
	public String toJsonFragment() {
		StringBuffer ret = new StringBuffer();
		appendField(ret, "event_id", eventId);
		return ret.toString();
	}
	/**
	 * 適用処理
	 */
	@Override
	public boolean apply() {
		return true;
	}

}
