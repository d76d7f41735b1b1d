/*
 * Receive-only "message" section. prepare() clears the last message, parse() records title and msg
 * when the response carries a message object, and apply() shows them through the
 * NetworkController's error dialog.
 */
package app.net.request;

import app.SessionState;
import org.json.JSONException;
import org.json.JSONObject;

class MessageRequest extends RequestSection {
    private boolean hasMessage;
    private String title;
    private String body;
    private NetworkController controller = null;

    public MessageRequest(SessionState session) {
        super.init(session, "message", false, true);
        // The controller is fetched once at construction and reused by every later apply().
        this.controller = this.appContext.getController();
    }

    @Override
    public void prepare(BaseRequest request) {
        synchronized(this) {
            this.hasMessage = false;
            this.title = "";
            this.body = "";
        }
    }

    @Override
    public boolean parse(JSONObject json) throws JSONException {
        if(this.isRequired() && this.hasKey(json, this.getSectionName())) {
            JSONObject section = json.getJSONObject(this.getSectionName());
            if(section == null) {
                return false;
            }

            this.title = section.getString("title");
            this.body = section.getString("msg");
            // This is the only place the flag is set, so for a reply without "message" the flag
            // stays as prepare() cleared it and apply() shows nothing.
            this.hasMessage = true;
        }

        return true;
    }

    @Override
    public String toJsonFragment() {
        // Contributes an empty fragment rather than null.
        return "";
    }

    @Override
    public boolean apply() {
        if(this.hasMessage) {
            this.controller.showErrorDialog(this.title, this.body, 7, "000");
        }

        return true;
    }
}
