/*
 * Request group with interface id 2002 that sends the header and receives marquee notices, any
 * message and the server time.
 */
package app.net.request;

import app.SessionState;

public class NewsRequestGroup extends BaseRequest {
    public NewsRequestGroup(SessionState session) {
        super(session);
        this.interfaceId = 2002;
        this.addSection(0, new HeaderRequest(session));
        this.addSection(1, new MarqueeRequest(session));
        this.addSection(2, new MessageRequest(session));
        this.addSection(3, new ServerTimeRequest(session));
        this.applyAll();
    }
}
