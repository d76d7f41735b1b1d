/*
 * Fills the SDK view manager's notice queue from the "marquee" array of a response; nothing is
 * sent, and prepare() and apply() do nothing.
 */
package app.net.request;

import app.SessionState;
import app.content.EventNotice;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receive-only section "marquee": replaces the notice list in the SDK.
 */
class MarqueeRequest extends RequestSection {
    public MarqueeRequest(SessionState session) {
        super.init(session, "marquee", false, true);
    }

    @Override
    public void prepare(BaseRequest request) {
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        // Unlike most sections here, a marquee section that is not required or is missing makes
        // parse() return false.
        if(this.isRequired() && this.hasKey(json, this.getSectionName())) {
            JSONArray array = json.getJSONArray(this.getSectionName());
            // Earlier marquee notices are dropped before filling (end notices, marked active,
            // stay), so only this response's marquee notices remain.
            this.sdk.getViewManager().pruneInactive();

            // Notices are queued in response order. Every key read, marquee_blanktime included,
            // must be present, or JSONException ends the loop with the earlier notices already
            // queued.
            for(int i = 0; i < array.length(); ++i) {
                EventNotice notice = new EventNotice();

                JSONObject entry = array.getJSONObject(i);
                notice.title = entry.getString("marquee_msg");
                notice.remaining = entry.getInt("marquee_count");
                entry.getInt("marquee_blanktime");
                notice.startTime = entry.getString("marquee_start");
                notice.endTime = entry.getString("marquee_end");
                this.sdk.getViewManager().enqueue(notice);
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toJsonFragment() {
        return null;
    }

    @Override
    public boolean apply() {
        return true;
    }
}
