/*
 * Checks the launch behind the security checks and the server's error handling, using AppDriver
 * for launch, screen check, download and the game loop, and reading the dialogs through message().
 * The first test goes from the security message through the news, a download whose requests are
 * counted, the resume and the game loop. The others make the server answer request 1000 with an
 * error code: one checks the error dialog and its exit button, the other retries and lets the
 * reply arrive before the retry click's handling finishes.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    AppDriver d;

    @After
    public void tearDown() {
        d.finish();
    }

    /**
     * Reads the message of the latest dialog, which must be an AlertDialog with a message view;
     * ExpansionFilesTest uses it too.
     */
    static String message() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startsBehindTheSecurityChecksAndRunsTheGameLoop() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        assertTrue(message().contains("改ざん"));

        d.passScreenCheck();
        assertTrue(AppDriver.idleUntil(AppDriver::newsShown, 20000));
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        // The news dialog's acceptance leads to a started activity; the wait ends when one is
        // recorded.
        AppDriver.idleUntil(() -> shadowOf(d.activity).peekNextStartedActivity() != null, 20000);
        AppDriver.storages(2L << 30);
        // The download must return 1 within 120 s.
        assertEquals(1, d.download(120000));
        List<String> asked = new ArrayList<>(d.server.log());
        assertTrue(asked.stream().anyMatch(l -> l.contains("\"if_id\":\"1000\"")));
        assertTrue(asked.contains("GET /reslist"));
        assertTrue(asked.stream().anyMatch(l -> l.contains("\"if_id\":\"6000\"")));
        // Exactly 85 resource files are fetched.
        assertEquals(85, asked.stream().filter(l -> l.startsWith("GET /res/")).count());

        d.resume();
        // Resuming shows the security check's message again before the loop starts.
        assertTrue(message().contains("改ざん"));
        d.startGameLoop();
        assertTrue(AppDriver.idleUntil(() -> d.activity.mSysMng.getFrameCount() >= 30, 10000));
    }

    @Test
    public void anErrorCodeFromTheServerShowsItsDialog() throws Exception {
        d = new AppDriver();
        // The server answers request 1000 with code 102, which the dialog shows in parentheses.
        d.server.answerError(1000, "102");
        d.launch("normal", null);
        d.passScreenCheck();
        assertTrue(AppDriver.idleUntil(() -> message().contains("(102)"), 20000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("アプリ終了", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void aRetriedRequestWhoseReplyComesBeforeTheClickReturnsGoesOn() throws Exception {
        d = new AppDriver();
        d.server.answerError(1000, "100");
        d.launch("normal", null);
        d.passScreenCheck();
        assertTrue(AppDriver.idleUntil(() -> message().contains("(100)"), 20000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // the retry button's listener gets a dialog whose dismiss waits until the retried request is answered
        Object alert = d.get(dialog, "mAlert");
        Message retry = (Message) d.get(alert, "mButtonNeutralMessage");
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) retry.obj;
        int replies = d.server.log().size();
        Thread network = d.network();
        // The wrapper hands the real listener a dialog whose dismiss first waits up to 3 s for at
        // least two more logged lines and the network thread to be waiting, so the retried request
        // is answered before the click's handling returns.
        retry.obj = (DialogInterface.OnClickListener) (dl, which) -> listener.onClick(new DialogInterface() {
            public void cancel() {
                dialog.cancel();
            }

            public void dismiss() {
                AppDriver.idleUntil(() -> d.server.log().size() > replies + 1
                        && network.getState() == Thread.State.WAITING, 3000);
                dialog.dismiss();
            }
        }, which);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The flow must still reach the news dialog after such an early reply.
        assertTrue(AppDriver.idleUntil(AppDriver::newsShown, 20000));
    }
}
