package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;

import com.tellenix.ue0216.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import app.display.GameScreen;

/** The overlay, continued: server error dialogs, connection failures, save and resume, notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayMoreTest {
    final OverlayTest o = new OverlayTest();

    @After
    public void tearDown() {
        o.tearDown();
    }

    /** Starts as OverlayTest does; the engine's AppliFinish is recorded but not carried out, so the test goes on. */
    GameScreen start() throws Exception {
        GameScreen gs = o.start();
        o.wrapEngine((p, m, a) -> {
            if (m.getName().equals("AppliFinish")) {
                o.engine.add("AppliFinish");
                return null;
            }
            return OverlayTest.PASS;
        });
        return gs;
    }

    /** The portal app installed, so hand-offs start it. */
    void installPortal() {
        ComponentName portal = new ComponentName("com.tellenix.portal", "com.tellenix.portal.Main");
        shadowOf(o.d.activity.getPackageManager()).addActivityIfNotPresent(portal);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(o.d.activity.getPackageManager()).addIntentFilterForActivity(portal, launcher);
    }

    long count(String ifId, String part) {
        synchronized (o.d.server.log()) {
            return o.d.server.log().stream().filter(l -> l.startsWith("→")
                    && l.contains("\"if_id\":\"" + ifId + "\"") && l.contains(part)).count();
        }
    }

    /** The dialog a server error shows: waits for it and returns it. */
    AlertDialog errorDialog(String text) {
        assertTrue(text, OverlayTest.until(() -> OverlayTest.message().contains(text), 30000));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String label(AlertDialog dialog, int which) {
        Button b = dialog.getButton(which);
        return b == null || b.getVisibility() != android.view.View.VISIBLE ? "" : b.getText().toString();
    }

    /** The buttons of the dialog, positive / neutral / negative. */
    static String labels(AlertDialog dialog) {
        return label(dialog, DialogInterface.BUTTON_POSITIVE) + "/" + label(dialog, DialogInterface.BUTTON_NEUTRAL)
                + "/" + label(dialog, DialogInterface.BUTTON_NEGATIVE);
    }

    /** The item request (3001) answered with the code; returns its dialog. */
    AlertDialog answer(GameScreen gs, String code) {
        o.d.server.answerError(3001, code);
        o.d.activity.runOnUiThread(gs::sendItemRequest);
        return errorDialog("(" + code + ")");
    }

    String handedOff() {
        OverlayTest.until(() -> shadowOf(o.d.activity).peekNextStartedActivity() != null, 5000);
        Intent next = shadowOf(o.d.activity).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("cnrcd");
    }

    void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void errorCodesShowTheirDialogsAndEachButtonDoesItsPart() throws Exception {
        GameScreen gs = start();
        installPortal();
        AlertDialog dialog = answer(gs, "001");
        assertEquals("確認//", labels(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // 100: exit / retry / site; retry sends the failed request again
        dialog = answer(gs, "100");
        AppDriver.screenshot(o.d.activity, "overlay-6-error-100");
        assertEquals("アプリ終了/リトライ/サイトへ", labels(dialog));
        long before = count("3001", "");
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(OverlayTest.until(() -> count("3001", "") > before, 20000));
        // 101 (and unknown codes): exit / site; site hands off with code 4
        dialog = answer(gs, "101");
        assertEquals("アプリ終了//サイトへ", labels(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("site", handedOff());
        assertEquals("アプリ終了//サイトへ", labels(answer(gs, "555")));
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("site", handedOff());
        // 102: exit only
        o.engine.clear();
        dialog = answer(gs, "102");
        assertEquals("アプリ終了//", labels(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(o.engine.contains("AppliFinish"));
        // 200: exit / version-up ("vp")
        dialog = answer(gs, "200");
        assertEquals("アプリ終了//バージョンアップ", labels(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("vp", handedOff());
        // 202: site, which wipes the save first, then "start_appli"; 203: "end_appli"
        gs.saveData(false);
        assertTrue(new java.io.File(o.d.activity.getFilesDir(), "uksaveA.dat").exists()
                || new java.io.File(o.d.activity.getFilesDir(), "uksaveB.dat").exists());
        dialog = answer(gs, "202");
        assertEquals("サイトへ//", labels(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("start_appli", handedOff());
        assertFalse(new java.io.File(o.d.activity.getFilesDir(), "uksaveA.dat").exists());
        assertFalse(new java.io.File(o.d.activity.getFilesDir(), "uksaveB.dat").exists());
        dialog = answer(gs, "203");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("end_appli", handedOff());
        // 204: site ("my_page"); its "はい" (6001 again, forced) needs event mode's EventInfo
        dialog = answer(gs, "204");
        assertEquals("はい//サイトへ", labels(dialog));
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("my_page", handedOff());
    }

    /** Any dialog on screen that carries the text. */
    static boolean shown(String text) {
        return AppDriver.dialogWith(text) != null;
    }

    @Test
    public void aSavedPlayIsResumedOnTheNextStartAndAForeignSaveCodeWipesIt() throws Exception {
        GameScreen gs = start();
        int psCode = gs.getNetworkRecvId();
        assertTrue(psCode > 0);
        gs.saveData(false);
        // encrypted: the save's keys are not readable
        String saved = app.storage.DataStore.loadText(o.d.activity, "uksaveA.dat");
        assertFalse(saved, saved.contains("ps_code"));
        o.d.finish();
        // the next start, in event mode: the save is loaded and the play resumed in its mode
        o.d = new AppDriver();
        o.d.launch("event", null);
        o.d.passScreenCheck();
        assertTrue(OverlayTest.until(() -> shown("プレイ中データがあるため再開します"), 20000));
        GameScreen gs2 = GameScreen.instance;
        assertEquals(psCode, gs2.getNetworkRecvId());
        assertEquals(2, gs2.network.getGameMode());
        // the engine finds another play-session code in its own save: data error, which wipes the save
        com.tellenix.ue0216.HadesActivity.CheckPlaySessionCode(psCode + 1);
        assertTrue(OverlayTest.until(() -> shown("不正なセーブデータ"), 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("データエラー", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNull(app.storage.DataStore.loadText(o.d.activity, "uksaveA.dat"));
        assertNull(app.storage.DataStore.loadText(o.d.activity, "uksaveB.dat"));
    }

    @Test
    public void aStoppedServerGivesTheCommunicationErrorWithRetryThenExitOnly() throws Exception {
        GameScreen gs = start();
        o.d.server.stop();
        o.d.activity.runOnUiThread(gs::sendItemRequest);
        // four automatic retries after 1, 2, 4 and 8 s, then the dialog; the third time exit only
        for (int manual = 0; manual < 2; manual++) {
            AlertDialog dialog = errorDialog("通信に失敗しました");
            assertEquals("アプリ終了//リトライ", labels(dialog));
            press(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        AlertDialog dialog = errorDialog("通信に失敗しました");
        assertEquals("アプリ終了//", labels(dialog));
        o.engine.clear();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(o.engine.contains("AppliFinish"));
    }

    /** The battery as the system reports it, through the sticky battery-changed broadcast. */
    void battery(int level, int plugged) {
        Intent i = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, level)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100).putExtra(android.os.BatteryManager.EXTRA_PLUGGED, plugged);
        o.d.activity.sendStickyBroadcast(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static boolean newsShown() {
        for (android.app.Dialog dl : ShadowDialog.getShownDialogs()) {
            if (dl.isShowing() && "お知らせ".contentEquals(String.valueOf(shadowOf(dl).getTitle()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aLowBatteryShowsTheNoticeAndHoldsTheSessionEndUntilCharging() throws Exception {
        GameScreen gs = start();
        battery(3, 0);
        com.tellenix.ue0216.HadesActivity.BatteryCheck();
        assertTrue(OverlayTest.until(() -> shown("電池残量が少なくなっています"), 5000));
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // the start exchange again: its end (the news, then the engine's resume) waits for the battery
        long before = count("6000", "");
        o.d.activity.runOnUiThread(gs::pauseApplication);
        assertTrue(OverlayTest.until(() -> count("6000", "") > before, 20000));
        OverlayTest.until(() -> false, 1000);
        assertFalse(newsShown());
        battery(60, android.os.BatteryManager.BATTERY_PLUGGED_AC);
        long again = count("6000", "");
        o.d.activity.runOnUiThread(gs::pauseApplication);
        assertTrue(OverlayTest.until(() -> count("6000", "") > again && newsShown(), 20000));
    }

    @Test
    public void noticesReachTheMessageDialogAndTheStatusBar() throws Exception {
        start();
        // the status-bar notification, on its channel, while the app runs
        android.app.NotificationManager nm = (android.app.NotificationManager)
                o.d.activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("app", shadowOf(nm).getAllNotifications().get(0).getChannelId());
        // under the screen's id, 14 as the activity builds the screen
        assertNotNull(shadowOf(nm).getNotification(14));
        // the engine's message dialog
        lordetro.uk_SystemController.OpenCheckDialog("AT中の為\n通常オートプレイを終了します。");
        assertTrue(OverlayTest.until(() -> {
            try {
                return OverlayTest.frameMessage().contains("通常オートプレイを終了します");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        AppDriver.screenshot(o.d.activity, "overlay-9-message");
    }
}
