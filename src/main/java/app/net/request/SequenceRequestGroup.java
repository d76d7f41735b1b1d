/*
 * Request group with interface id 3002 that sends the header followed by the send-only sequence
 * section.
 */
package app.net.request;

import app.SessionState;

public class SequenceRequestGroup extends BaseRequest {
    public SequenceRequestGroup(SessionState session) {
        super(session);
        this.interfaceId = 3002;
        this.addSection(0, (new HeaderRequest(session)));
        this.addSection(1, (new SequenceRequest(session, true, false)));
        this.applyAll();
    }
}
