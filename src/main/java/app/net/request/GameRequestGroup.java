/*
 * Request group with interface id 2000 that sends the header, the session play counters and the
 * send-only event section, in slots 0 to 2.
 */
package app.net.request;

import app.SessionState;

public class GameRequestGroup extends BaseRequest {
    public GameRequestGroup(SessionState session) {
        super(session);
        this.interfaceId = 2000;
        this.addSection(0, new HeaderRequest(session));
        this.addSection(1, new SessionRequest(session));
        this.addSection(2, new EventRequest(session, true, false));
        this.applyAll();
    }
}
