package app.net.request;

import org.json.JSONException;
import org.json.JSONObject;

import app.SessionState;

/**
 * Reads "server_dt" from the top level of the response. apply increments serverTimeCount in the
 * counters and passes the time to setStartDate. prepare resets the time to an empty string, and
 * toJsonFragment adds nothing to the request body.
 */
class ServerTimeHandler extends RequestSection {

	String serverTime;

	public ServerTimeHandler(SessionState client) {
		super.init(client, "", false, true);
	}

	@Override
	public boolean apply() {
		appContext.getCounters().serverTimeCount++;
		appContext.setStartDate(serverTime);

		return true;
	}

	@Override
	public void prepare(BaseRequest parent) {
		serverTime = "";
	}

	@Override
	public boolean parse(JSONObject jobj) throws JSONException {
		if (isRequired()) {
			serverTime = jobj.getString("server_dt");
		}
		return true;
	}

	@Override
	public String toJsonFragment() {
		StringBuilder buff = new StringBuilder();
		return buff.toString();
	}
}
