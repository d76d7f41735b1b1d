/*
 * Section named "eventdefinition" that hands received JSON to an EventDefinitionLoader and later
 * has that loader apply it; it builds no outgoing fragment.
 */
package app.net.request;

import app.SessionState;
import app.data.EventDefinitionLoader;
import net.arukin.unikinsdk.util.DebugLog;
import org.json.JSONObject;

class EventDefinitionRequest extends RequestSection {
    private EventDefinitionLoader definitions;

    public EventDefinitionRequest(SessionState session, boolean send, boolean receive) {
        super.init(session, "eventdefinition", send, receive);
        this.definitions = new EventDefinitionLoader(session);
    }

    @Override
    public void prepare(BaseRequest request) {
        // prepare() replaces the loader built in the constructor with a fresh one built from
        // appContext, so definitions parsed in an earlier round are not carried into apply().
        this.definitions = new EventDefinitionLoader(this.appContext);
    }

    @Override
    public boolean parse(JSONObject json) {
        this.definitions.parseDefinition(json);
        // Always returns true; whatever the loader makes of the JSON stays inside the loader.
        return true;
    }

    @Override
    public String toJsonFragment() {
        // Logs an error and returns null rather than a fragment.
        DebugLog.error(EventDefinitionRequest.class.getSimpleName(), "★★★使用されないはず");
        return null;
    }

    @Override
    public boolean apply() {
        this.definitions.apply();
        return true;
    }
}
