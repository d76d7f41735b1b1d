/*
 * Reads the title and message of the response's "error" section when the section is required. It
 * is only used to parse responses. prepare and toJsonFragment just log an error, and apply has
 * nothing to commit, so it reports success.
 */
package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.SessionState;
import net.arukin.unikinsdk.util.DebugLog;

/**
 * エラー情報解析用ハンドラ
 */
class ErrorResponseHandler extends RequestSection {

	String title;
	String message;

	/**
	 * コンストラクタ
	 */
	public ErrorResponseHandler(SessionState client) {
		// The section name "error" is the key that parse looks up in the response object.
		super.init(client, "error", false, true);
		title = "";
		message = "";
	}

	/** 送信パラメータ */
	@Override
	public void prepare(BaseRequest parent) {
		DebugLog.error(ErrorResponseHandler.class.getSimpleName(),"★★★使用されないはず");	
	}

	@Override
	public boolean parse(JSONObject jobj) throws JSONException {
		// When the section is not required, parse still succeeds and title and message keep the
		// empty strings set by the constructor.
		if (isRequired()) {
			JSONObject obj = jobj.getJSONObject(getSectionName());
			if (obj == null) {
				return false;
			}

			title = obj.getString("err_title");
			message = obj.getString("err_msg");
		}
		return true;
	}

	@Override
	public String toJsonFragment() {
		DebugLog.error(ErrorResponseHandler.class.getSimpleName(),"★★★使用されないはず");	
		return null;
	}

	@Override
	public boolean apply() {
		return true;
	}
}
