package app.net.request;

import app.SessionState;

/**
 * Request 3001: header, item list, marquee and message sections, in that order.
 */
public class ItemRequestGroup extends BaseRequest {
    public ItemRequestGroup(SessionState session) {
        super(session);
        this.interfaceId = 3001;
        this.addSection(0, (new HeaderRequest(session)));
        this.addSection(1, (new ItemRequest(session)));
        this.addSection(2, (new MarqueeRequest(session)));
        this.addSection(3, (new MessageRequest(session)));
        this.applyAll();
    }
}
