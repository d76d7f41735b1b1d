/*
 * Section named "1000_data" used by the initialisation group. It sends chk_initstart and
 * resource_ver and reads the news and server time from the top level of the response. In apply()
 * it stores them, signals that initialisation completed and resets the level to 0.
 */
package app.net.request;

import app.SessionState;
import app.content.TextPair;
import app.format.Formatting;
import app.info.AppConstants;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONException;
import org.json.JSONObject;

class NewsRequest extends RequestSection {
    private TextPair newsData;
    private int    chkInitStart;
    private String serverTime;
    private String resourceVersion;

    public NewsRequest(SessionState session) {
        super.init(session, "1000_data", true, true);
    }

    @Override
    public void prepare(BaseRequest request) {
        // chk_initstart is taken from the session's current level, which apply() later resets to
        // 0.
        this.chkInitStart = this.appContext.getLevel();
        this.resourceVersion = AppConstants.version;
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        DebugLog.debug(Formatting.startBuilder("通信 レスポンス(1000):").append(this.isRequired()).toString());
        if(this.isRequired()) {
            // The keys are read from the response root, not from a nested "1000_data" object; all
            // three are mandatory.
            String newsTitle = json.getString("news_title");
            String newsMessage = json.getString("news_msg");
            this.newsData = new TextPair(newsTitle, newsMessage);
            this.serverTime = json.getString("server_dt");
        }

        return true;
    }

    @Override
    public String toJsonFragment() {
        StringBuffer buffer = new StringBuffer();
        // The two fields are emitted through appendField in this order.
        this.appendField(buffer, "chk_initstart", this.chkInitStart);
        this.appendField(buffer, "resource_ver", this.resourceVersion);
        DebugLog.debug("通信 リクエスト(1000)");
        return buffer.toString();
    }

    @Override
    public boolean apply() {
        // If parse() did not read the response, newsData and serverTime are still null here and
        // those nulls are passed on.
        this.appContext.setEventInfo(this.newsData);
        this.appContext.setStartDate(this.serverTime);
        SessionState.onInitCompleted();
        this.appContext.setLevel(0);
        return true;
    }
}
