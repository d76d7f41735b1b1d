/*
 * Builds and reads the "header" section carried by every request group here. prepare() captures
 * the app, interface and session identifiers. toJsonFragment() refreshes the session and server
 * codes from SessionState and writes "header":{...}. parse() reads if_result and s_code from the
 * reply, and apply() stores that s_code back into SessionState.
 */
package app.net.request;

import app.SessionState;
import app.info.AppConstants;
import app.info.VersionInfo;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONException;
import org.json.JSONObject;

class HeaderRequest extends RequestSection {
    String appId;
    String appVersion;
    String interfaceId;
    String interfaceVersion;
    int sessionCode;
    String serverCode;
    String interfaceResult;
    String siteUser;
    int jsonVersion;

    public HeaderRequest(SessionState session) {
        super.init(session, "header", true, true);
        this.appId = "";
        this.appVersion = "";
        this.interfaceId = "";
        this.interfaceVersion = "";
        this.sessionCode = 0;
        this.serverCode = "";
        this.interfaceResult = "";
        // siteUser and jsonVersion are also captured at construction, so they hold values even
        // before prepare() runs.
        this.siteUser = this.sdk.getUserId();
        this.jsonVersion = this.appContext.getPageIndex();
    }

    @Override
    public void prepare(BaseRequest request) {
        synchronized(this) {
            this.appId = Integer.toString(AppConstants.appId);
            this.appVersion = AppConstants.appVersion;
            // if_id is the owning group's interfaceId as text, e.g. "1000" for InitRequestGroup or
            // "2000" for GameRequestGroup.
            this.interfaceId = Integer.toString(request.interfaceId);
            this.interfaceVersion = VersionInfo.interfaceVersion;
            this.sessionCode = this.appContext.getSessionCode();
            this.serverCode = this.appContext.getServerCode();
            // Cleared so that a result from the previous reply is not taken for this one's.
            this.interfaceResult = "";
            this.siteUser = this.sdk.getUserId();
            this.jsonVersion = this.appContext.getPageIndex();
        }
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        if(this.isRequired()) {
            // A missing header makes getJSONObject throw JSONException, which parse() passes to
            // its caller.
            JSONObject section = json.getJSONObject(this.getSectionName());
            if(section == null) {
                return false;
            }

            this.interfaceResult = section.getString("if_result");
            // The s_code received here is stored as the server code in apply(), and the next header
            // sends it back as s_code.
            this.serverCode = section.getString("s_code");
        }

        return true;
    }

    @Override
    public String toJsonFragment() {
        StringBuffer buffer = new StringBuffer();
        // The session and server codes are read again here rather than taken from prepare(), so a
        // code stored by another group's apply() after prepare() still goes out.
        this.sessionCode = this.appContext.getSessionCode();
        this.serverCode = this.appContext.getServerCode();

        try {
            JSONObject object = new JSONObject();
            buffer.append("\"");
            buffer.append("header");
            buffer.append("\"");
            buffer.append(":");
            // app_id and if_id are sent as strings; session_code and json_ver are sent as numbers.
            object.put("app_id", this.appId);
            object.put("app_ver", this.appVersion);
            object.put("if_id", this.interfaceId);
            object.put("if_ver", this.interfaceVersion);
            object.put("session_code", this.sessionCode);
            object.put("s_code", this.serverCode);
            object.put("unisiteusr", this.siteUser);
            object.put("json_ver", this.jsonVersion);
            buffer.append(object.toString());
        } catch (JSONException e) {
            // On error the returned text may be only the "header": prefix.
            DebugLog.error(HeaderRequest.class.getSimpleName(), "リクエストパラメーターが不正です");
            e.printStackTrace();
        }

        return buffer.toString();
    }

    @Override
    public boolean apply() {
        // Runs even when parse() skipped the section, in which case it stores the code captured by
        // prepare() or toJsonFragment().
        this.appContext.setServerCode(this.serverCode);
        return true;
    }
}
