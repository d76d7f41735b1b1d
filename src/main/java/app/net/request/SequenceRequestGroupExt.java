/*
 * Same header and send-only sequence sections as the 3002 group, under interface id 3003, with a
 * ServerTimeHandler added in slot 2.
 */
package app.net.request;

import app.SessionState;

public class SequenceRequestGroupExt extends BaseRequest {
    public SequenceRequestGroupExt(SessionState session) {
        super(session);
        this.interfaceId = 3003;
        this.addSection(0, (new HeaderRequest(session)));
        this.addSection(1, (new SequenceRequest(session, true, false)));
        this.addSection(2, (new ServerTimeHandler(session)));
        this.applyAll();
    }
}
