package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.SessionState;
import app.display.GameScreen;
import com.tellenix.ue0216.AppDriver;

/** The overlay's network thread after the start: a request that meets a connection error and the requests waiting behind it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkThreadTest {
    AppDriver d;
    NetworkController thread;
    SessionState session;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        d.passScreenCheck();
        // the start's requests are answered once the news dialog is up
        assertTrue(AppDriver.idleUntil(() -> {
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && "お知らせ".contentEquals(shadowOf(dialog).getTitle());
        }, 20000));
        session = (SessionState) d.get(GameScreen.instance.network, "session");
        thread = session.getController();
    }

    @After
    public void tearDown() {
        d.finish();
    }

    /** An address where no server listens: sending there is a connection error. */
    static String unreachable() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return "http://127.0.0.1:" + s.getLocalPort() + "/api";
        }
    }

    /** The item catalogue request (3001) sent while the server cannot be reached; it then waits out its first retry interval. */
    ItemRequestGroup failing() throws Exception {
        ItemRequestGroup a = new ItemRequestGroup(session);
        a.url = unreachable();
        assertTrue(thread.enqueue(a));
        assertTrue(AppDriver.idleUntil(() -> thread.getState() == Thread.State.TIMED_WAITING, 5000));
        return a;
    }

    List<String> posts() {
        List<String> out = new ArrayList<>();
        synchronized (d.server.log()) {
            for (String l : d.server.log()) {
                if (l.startsWith("→ ")) {
                    out.add(l);
                }
            }
        }
        return out;
    }

    @Test
    public void aRequestRetriedAfterAConnectionErrorGoesBeforeTheOneWaitingAndEachIsSentWithItsBody() throws Exception {
        int before = posts().size();
        ItemRequestGroup a = failing();
        // the request waiting behind it, then the server is back
        assertTrue(thread.sendRequest(3));
        a.url = d.server.url();
        assertTrue(AppDriver.idleUntil(() -> posts().size() >= before + 2 && thread.getState() == Thread.State.WAITING, 20000));
        List<String> sent = posts().subList(before, posts().size());
        assertEquals(sent.toString(), 2, sent.size());
        for (String l : sent) {
            assertTrue(sent.toString(), l.contains("\"if_id\":\"3001\""));
        }
    }

    @Test
    public void aRetryRefusedByAFullQueueIsReportedAndTheQueuedRequestsAreSentWithTheirBodies() throws Exception {
        int before = posts().size();
        failing();
        for (int i = 0; i < 6; i++) {
            assertTrue(thread.sendRequest(3));
        }
        String failed = "通信に失敗しました";
        assertTrue(AppDriver.idleUntil(() -> AppDriver.dialogWith(failed) != null, 5000));
        assertTrue(AppDriver.idleUntil(() -> posts().size() >= before + 6 && thread.getState() == Thread.State.WAITING, 20000));
        List<String> sent = posts().subList(before, posts().size());
        assertEquals(sent.toString(), 6, sent.size());
        for (String l : sent) {
            assertTrue(sent.toString(), l.contains("\"if_id\":\"3001\""));
        }
    }
}
