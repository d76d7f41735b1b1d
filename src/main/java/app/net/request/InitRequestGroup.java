/*
 * Request group with interface id 1000 that wires the header, message, url, news, marquee and
 * sound-pack sections. It also resets the session's server and session codes before calling
 * applyAll().
 */
package app.net.request;

import app.SessionState;

public class InitRequestGroup extends BaseRequest {
    public InitRequestGroup(SessionState session) {
        super(session);
        this.interfaceId = 1000;
        this.addSection(0, (new HeaderRequest(session)));
        this.addSection(1, (new MessageRequest(session)));
        this.addSection(2, (new UrlRequest(session)));
        this.addSection(3, (new NewsRequest(session)));
        this.addSection(4, (new MarqueeRequest(session)));
        this.addSection(5, (new SoundPackRequest(session)));
        // Cleared so that the header of a new initialisation starts from an empty s_code and
        // session_code 0.
        session.setServerCode("");
        session.setSessionCode(0);
        this.applyAll();
    }
}
