/*
 * Runs the app in event mode against the driver's server and checks the flow from launch to the
 * event view. startEvent launches for event 3, adds the overlay and waits for the 6001 request,
 * then returns the game screen's LordeTroSdk. playGame feeds one game's control codes and 44
 * evaluation values through HadesActivity. While the notices play out, it gathers every visible
 * text. Tests assert on SDK state, on what was shown, and on the server's stored state and log,
 * across settlement, relaunch and the event view.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.LordeTroSdk;
import app.display.GameScreen;

/** Event mode through the program: the definition (6000), the play mode (6001), a game's codes and values, 2000, the event view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventModeTest {
    /**
     * Set by startEvent, and by a second driver in the resume test after the first is finished;
     * tearDown finishes whichever driver is current.
     */
    AppDriver d;

    @After
    public void tearDown() {
        d.finish();
    }

    /** Launched by the portal with runmode=event and event_id 3; the engine asks for the play mode and adds the overlay. */
    LordeTroSdk startEvent() throws Exception {
        return startEvent(null);
    }

    LordeTroSdk startEvent(String endDate) throws Exception {
        d = new AppDriver();
        if (endDate != null) {
            // The end date must reach the server before the game starts.
            d.server.endEventAt(endDate);
        }
        d.startGame("event", "3", true);
        if (endDate != null) {
            // the end notice is queued once the definition is in, while the game loop runs some seconds before the overlay is added
            assertTrue(AppDriver.idleUntil(() -> !notices().isEmpty(), 10000));
            // A condition that is never true makes idleUntil idle for its whole 2000 ms.
            AppDriver.idleUntil(() -> false, 2000, 200);
        }
        // An event launch must put the game in mode 1.
        assertEquals(1, HadesActivity.GetGameMode());
        // AddLibMenu is run on the UI thread.
        d.activity.runOnUiThread(HadesActivity::AddLibMenu);
        // The result is not asserted: the wait ends when a 6001 request is logged or after 20000
        // ms.
        AppDriver.idleUntil(() -> d.server.log().stream().anyMatch(l -> l.contains("\"if_id\":\"6001\"")), 20000);
        // One more second of idling lets the reply be applied before the SDK is handed back.
        AppDriver.idleUntil(() -> false, 1000);
        return GameScreen.instance.network;
    }

    List<?> notices() {
        try {
            // Reads the view manager's "pending" field through the driver. Checked exceptions are
            // rethrown as RuntimeException so the call can sit inside the lambda above.
            return (List<?>) d.get(GameScreen.instance.network.getViewManager(), "pending");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** One game as the engine reports it: control codes (the last entry is the state, 2 = in play), then the evaluation values. */
    List<String> playGame(int[] codes, int[] values) {
        HadesActivity.SendControlCode(codes);
        HadesActivity.SendEvalutionCode(values);
        List<String> shown = new ArrayList<>();
        // 通知は1件ずつ4秒表示される
        for (int i = 0; i < 40 && (i < 5 || GameScreen.instance.network.getDataManager().toArray() != null); i++) {
            texts(d.activity.getWindow().getDecorView(), shown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        return shown;
    }

    static int[] values(int... itemAndValue) {
        // 44 slots with 1-based item numbers: values(1, 120, 31, 500) sets v[0] = 120 and v[30] =
        // 500. Items left out stay 0, and an odd-length argument throws on the missing value.
        int[] v = new int[44];
        for (int i = 0; i < itemAndValue.length; i += 2) {
            v[itemAndValue[i] - 1] = itemAndValue[i + 1];
        }
        return v;
    }

    static void texts(View v, List<String> out) {
        // Keeps only visible, non-empty texts, each once in first-seen order, so a notice that
        // stays up across steps counts once.
        if (v instanceof TextView && v.isShown()) {
            String t = ((TextView) v).getText().toString();
            if (!t.isEmpty() && !out.contains(t)) {
                out.add(t);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void aControlCodeFromTheEngineReachesAnAchievementOfTheLoadedDefinition() throws Exception {
        LordeTroSdk sdk = startEvent();
        assertTrue(d.server.log().stream().anyMatch(l -> l.contains("\"if_id\":\"6000\"") && l.contains("\"event_id\":\"3\"")));
        assertTrue(sdk.isEventActive());
        assertEquals(3, sdk.getSdkConfig().id);

        // 制御コード1(初当り)と、総プレイ数120・初当り1回・HELL ZONE突入1回・一遊戯最大獲得500枚
        List<String> shown = playGame(new int[] {1, 0, 0, 2}, values(1, 120, 3, 1, 4, 1, 31, 500));
        AppDriver.screenshot(d.activity, "event-1-notice");

        // Exactly the three reached achievements are named, in this order.
        assertArrayEquals(new String[] {"初当りを引く", "HELL ZONE突入", "100ゲーム遊技"}, sdk.getAvailableNames(true));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("達成しました！(3/3)")));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("ポイント獲得!現在180ポイント")));

        // 次の遊技: 制御コードなし、記録は更新されない
        List<String> next = playGame(new int[] {0, 0, 0, 2}, values(1, 30, 31, 200));
        assertTrue(next.toString(), next.stream().noneMatch(t -> t.contains("200枚記録更新")));
        // The page index stays 3 after the second game.
        assertEquals(3, sdk.getPageIndex());
    }

    @Test
    public void theSettlementSendsTheEventCountsAndTheNextPlayModeGetsThemBack() throws Exception {
        LordeTroSdk sdk = startEvent();
        playGame(new int[] {1, 0, 0, 2}, values(1, 120, 3, 1, 31, 500));
        // The settlement is sent directly; the wait ends once the server holds event state for the
        // driver's user.
        GameScreen.instance.sendSettlement();
        assertTrue(AppDriver.idleUntil(() -> d.server.eventState(AppDriver.USER) != null, 20000));

        JSONObject event = d.server.eventState(AppDriver.USER);
        assertEquals(3, event.getInt("usr_event_id"));
        assertEquals(180, event.getInt("usr_event_point"));
        assertEquals("[180,0,1,0]", event.getJSONArray("usr_event_data_works").toString());
        assertEquals("[1,0,1]", event.getJSONArray("usr_event_data_achieves").toString());
        // Each value from values(1, 120, 3, 1, 31, 500) appears twice: 120, 1 and 500.
        assertEquals("[120,120,1,1,500,500]", event.getJSONArray("usr_event_data_calculates").toString());
        JSONArray scores = event.getJSONArray("usr_event_score");
        // The second score entry, of type 7, carries the same [1,0,1] as the achieves array.
        assertEquals("{\"score_type\":7,\"score_val\":[1,0,1]}", scores.get(1).toString());

        // 次のプレイ開始(6001)でサーバが保持した状態を返す
        d.server.log().clear();
        // Clearing the log just before means the wait below only sees this new exchange.
        sdk.requestModeForced();
        // The wait looks for a logged line that starts with "← " and holds usr_event_id.
        assertTrue(AppDriver.idleUntil(() -> d.server.log().stream().anyMatch(l -> l.startsWith("← ") && l.contains("usr_event_id")), 20000));
        AppDriver.idleUntil(() -> false, 500);
        // 返された実績数が基数になり、達成済みの一覧は変わらない
        assertArrayEquals(new String[] {"初当りを引く", "100ゲーム遊技"}, sdk.getAvailableNames(true));
    }

    @Test
    public void aNormalLaunchAfterAnUnsettledEventPlayResumesTheEventWithItsCounts() throws Exception {
        startEvent();
        // One game with a first hit and 30 plays is saved without a settlement before the driver
        // is finished, so the play stays unsettled.
        playGame(new int[] {1, 0, 0, 2}, values(1, 30, 4, 1));
        HadesActivity.lordetroSave();
        d.finish();

        d = new AppDriver();
        // The relaunch is in normal mode with no event id.
        d.launch("normal", null);
        d.passScreenCheck();
        String resume = "プレイ中データがあるため再開します";
        assertTrue(AppDriver.idleUntil(() -> AppDriver.dialogWith(resume) != null, 20000));
        // the user reads the notice while the request sent with it is answered
        Thread network = d.network();
        // Its result is not asserted; the wait gives up after 5000 ms.
        AppDriver.idleUntil(() -> d.server.log().contains("GET /reslist") && network.getState() == Thread.State.WAITING, 5000);
        AppDriver.dialogWith(resume).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.idleUntil(AppDriver::newsShown, 20000));
        LordeTroSdk sdk = GameScreen.instance.network;
        assertTrue(d.server.log().stream().anyMatch(l -> l.contains("\"if_id\":\"6000\"") && l.contains("\"event_id\":\"3\"")));
        assertTrue(sdk.isEventActive());
        // Page index 2 matches the single game played before the restart, as in the event-view
        // test.
        assertEquals(2, sdk.getPageIndex());
        assertEquals(1, HadesActivity.GetGameMode());
        // The last two log lines must be the 6001 request followed by a reply with if_result
        // "000".
        assertTrue(AppDriver.idleUntil(() -> {
            List<String> log = d.server.log();
            return log.get(log.size() - 2).contains("\"if_id\":\"6001\"") && log.get(log.size() - 1).contains("\"if_result\":\"000\"");
        }, 20000));
    }

    @Test
    public void theEventViewListsTheReachedAchievementsAndTheMenuBarCountsThem() throws Exception {
        LordeTroSdk sdk = startEvent();
        playGame(new int[] {1, 0, 0, 2}, values(1, 30, 4, 1));
        assertEquals(2, sdk.getPageIndex());
        // After one game with a first hit and a HELL ZONE entry, the SDK reports level 3.
        assertEquals(3, sdk.getLevel());

        // メニューバーのイベントボタン
        GameScreen.instance.onGamePause();
        // The pause and view mode 2 are set before openEventView is called.
        GameScreen.instance.setViewMode(2);
        GameScreen.instance.openEventView();
        List<String> shown = new ArrayList<>();
        // Five one-second steps collect texts while the view fills.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            texts(d.activity.getWindow().getDecorView(), shown);
        }
        AppDriver.screenshot(d.activity, "event-2-view");
        assertTrue(shown.toString(), shown.contains("初当りを引く"));
        assertTrue(shown.toString(), shown.contains("HELL ZONE突入"));
        // "100ゲーム遊技" must not be listed, since 30 plays did not reach it.
        assertTrue(shown.toString(), !shown.contains("100ゲーム遊技"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("イベント期間中の遊技で実績を達成すると")));
    }

    @Test
    public void theEndOfEventNoticeShowsBeforeTheEndDate() throws Exception {
        // The end date is three hours from now, in the form the expected notice text uses.
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 3 * 3600 * 1000L);
        startEvent(end);
        // the notice timer runs every second; the marquee shows one notice at a time
        List<String> shown = new ArrayList<>();
        // Up to 600 steps, each idling 100 ms of looper time and sleeping 20 ms of real time,
        // stopping once the end notice has been seen.
        for (int i = 0; i < 600 && !shown.contains(end + "に終了します。"); i++) {
            texts(d.activity.getWindow().getDecorView(), shown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(shown.toString(), shown.contains(end + "に終了します。"));
    }
}
