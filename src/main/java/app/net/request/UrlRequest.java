/*
 * Receive-only "url" section that reads four URLs from the response's url object. The sound-pack
 * URL goes straight to the SDK's loader during parse(), and the others are stored on SessionState
 * in apply().
 */
package app.net.request;

import app.SessionState;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONException;
import org.json.JSONObject;

class UrlRequest extends RequestSection {
    /**
     * resourceListUrl is reset by neither the constructor nor prepare(), so it keeps the last
     * parsed value, which is null before any parse.
     */
    String resourceListUrl;
    String sysUrl;
    String hallApplicationUrl;
    String soundPackUrl;

    public UrlRequest(SessionState session) {
        super.init(session, "url", false, true);
        this.sysUrl = "";
        this.hallApplicationUrl = "";
        this.soundPackUrl = "";
    }

    @Override
    public boolean apply() {
        // apply() stores whatever the fields hold, so after prepare() alone it stores an empty
        // host and user site.
        this.appContext.setHost(this.sysUrl);
        this.appContext.setUserSite(this.hallApplicationUrl);
        this.appContext.setResourceListUrl(this.resourceListUrl);
        return true;
    }

    @Override
    public void prepare(BaseRequest request) {
        synchronized(this) {
            this.sysUrl = "";
            this.hallApplicationUrl = "";
            this.soundPackUrl = "";
        }
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        if(this.isRequired()) {
            JSONObject section = json.getJSONObject(this.getSectionName());
            if(section == null) {
                return false;
            }

            // All four keys are mandatory when the section is required; a missing one throws
            // JSONException before the loader is updated.
            this.sysUrl = section.getString("sys_url");
            this.hallApplicationUrl = section.getString("hall_appli_url");
            this.resourceListUrl = section.getString("resource_list_url");
            this.soundPackUrl = section.getString("sound_pack_url");
            // Set during parse() rather than apply(), so the loader has the new URL even if
            // apply() is never reached.
            this.appContext.getSdk().getSoundPackLoader().setUrl(this.soundPackUrl);
        }

        return true;
    }

    @Override
    public String toJsonFragment() {
        DebugLog.error(UrlRequest.class.getSimpleName(), "★★★使用されないはず");
        return null;
    }
}
