/*
 * Walks the whole launch once and prints each step through say instead of asserting: the security
 * dialog, the screen check, the server's log, the news dialog, the download with its duration, the
 * resume, the game loop, the play mode and the overlay, saving screenshots along the way. System
 * properties steer it: log turns on logging to stdout, runmode and event_id go to launch, and
 * dlwait bounds the download wait in milliseconds. The server log is cleared after each printout,
 * so each later printout covers only the requests since.
 */
package com.tellenix.ue0216;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import app.display.GameScreen;

/**
 * The start runner (not part of the default test run): starts the stand-in game server and the program
 * as a portal app launches it, prints what happened and saves screenshots under target/.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @Test
    public void start() throws Exception {
        // -Dlog=true sends Robolectric's log and the SDK's debug log to standard output.
        if (Boolean.getBoolean("log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            net.arukin.unikinsdk.util.DebugLog.enabled = true;
        }
        AppDriver d = new AppDriver();
        String runmode = System.getProperty("runmode", "normal");
        d.launch(runmode, System.getProperty("event_id", "1"));
        // A condition that is never true makes idleUntil just idle the app for 500 ms.
        AppDriver.idleUntil(() -> false, 500);
        say("security dialog: " + describe(ShadowDialog.getLatestDialog()));
        AppDriver.screenshot(d.activity, "start-1-security");
        d.passScreenCheck();
        // Waits up to 20 s for more than 12 logged requests; the outcome is not checked and the
        // run goes on either way.
        AppDriver.idleUntil(() -> d.server.log().size() > 12, 20000);
        for (String line : d.server.log()) {
            say("server " + line);
        }
        d.server.log().clear();
        say("dialog: " + describe(ShadowDialog.getLatestDialog()));
        AppDriver.press(android.content.DialogInterface.BUTTON_POSITIVE);
        // 2 GiB internal and 1 GiB card free space before the download starts.
        AppDriver.storages(2L << 30, 1L << 30);
        say("next activity: " + org.robolectric.Shadows.shadowOf(d.activity).peekNextStartedActivity());
        long t0 = System.currentTimeMillis();
        // Ten minutes by default, as 600000 ms.
        int result = d.download(Long.getLong("dlwait", 600000));
        say("download result: " + result + " in " + (System.currentTimeMillis() - t0) + " ms");
        say("server: " + d.server.log().size() + " lines, last " + d.server.log().get(d.server.log().size() - 1));
        d.server.log().clear();
        d.resume();
        say("after resume dialog: " + describe(ShadowDialog.getLatestDialog()));
        d.startGameLoop();
        // Lets the loop reach 60 frames, waiting up to 10 s, before the engine calls below.
        AppDriver.idleUntil(() -> d.activity.mSysMng.getFrameCount() >= 60, 10000);
        // what the engine calls as a game starts: the play mode (6001/6002) and the overlay
        say("play mode: " + HadesActivity.GetGameMode());
        d.activity.runOnUiThread(HadesActivity::AddLibMenu);
        AppDriver.idleUntil(() -> false, 2000);
        say("game loop: " + d.activity.mSysMng.getFrameCount() + " frames");
        for (String line : d.server.log()) {
            say("server " + line);
        }
        say("screenshot " + AppDriver.screenshot(d.activity, "start-2-game"));
        d.finish();
    }

    /**
     * Gives "title / message" from the dialog's standard views, an empty part for a view it lacks,
     * or "none" with no dialog.
     */
    static String describe(Dialog dialog) {
        if (dialog == null) {
            return "none";
        }
        TextView title = dialog.findViewById(android.R.id.title);
        TextView message = dialog.findViewById(android.R.id.message);
        return (title != null ? title.getText() : "") + " / " + (message != null ? message.getText() : "");
    }

    static void say(String line) {
        System.out.println("[start] " + line);
    }
}
