/*
 * Receive-only "2002_data" section that reads server_dt from the response root and, in apply(),
 * stores it as the session's start date.
 */
package app.net.request;

import app.SessionState;
import app.format.Formatting;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONException;
import org.json.JSONObject;

class ServerTimeRequest extends RequestSection {
    private String serverTime;

    public ServerTimeRequest(SessionState session) {
        super.init(session, "2002_data", false, true);
    }

    @Override
    public void prepare(BaseRequest request) {
        // Cleared each round, so apply() stores an empty string when parse() did not read a time.
        this.serverTime = "";
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        DebugLog.debug(Formatting.startBuilder("通信 レスポンス(2002):").append(this.isRequired()).toString());
        if(this.isRequired()) {
            // server_dt is mandatory when the section is required; if it is missing, JSONException
            // leaves parse().
            this.serverTime = json.getString("server_dt");
        }

        return true;
    }

    @Override
    public String toJsonFragment() {
        DebugLog.debug("通信 リクエスト(2002)");
        // Contributes an empty fragment.
        return "";
    }

    @Override
    public boolean apply() {
        this.appContext.setStartDate(this.serverTime);
        return true;
    }
}
