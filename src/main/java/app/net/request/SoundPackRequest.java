/*
 * Receive-only "sound_pack" section that parses the section's string value as an integer into
 * soundPackId; prepare() resets the id to 0, and apply() publishes nothing.
 */
package app.net.request;

import app.SessionState;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONException;
import org.json.JSONObject;

class SoundPackRequest extends RequestSection {
    private int soundPackId;

    public SoundPackRequest(SessionState session) {
        super.init(session, "sound_pack", false, true);
        this.soundPackId = 0;
    }

    @Override
    public boolean apply() {
        return true;
    }

    @Override
    public void prepare(BaseRequest request) {
        this.soundPackId = 0;
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        if(this.isRequired() && this.hasKey(json, this.getSectionName())) {
            // The value must be numeric text: e.g. "4" gives 4, while "" or letters throw
            // NumberFormatException out of parse().
            String value = json.getString(this.getSectionName());
            if(value == null) {
                return false;
            } else {
                this.soundPackId = Integer.parseInt(value);
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public String toJsonFragment() {
        // Logs an error and returns null rather than a fragment.
        DebugLog.error(SoundPackRequest.class.getSimpleName(), "★★★使用されないはず");
        return null;
    }
}
