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
        AppDriver d = new AppDriver();
        String runmode = System.getProperty("runmode", "normal");
        d.launch(runmode, System.getProperty("event_id", "1"));
        AppDriver.idleUntil(() -> false, 500);
        say("security dialog: " + describe(ShadowDialog.getLatestDialog()));
        AppDriver.screenshot(d.activity, "start-1-security");
        d.passScreenCheck();
        AppDriver.idleUntil(() -> d.server.log().size() > 12, 20000);
        for (String line : d.server.log()) {
            say("server " + line);
        }
        d.server.log().clear();
    }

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
