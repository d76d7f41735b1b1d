/*
 * Drives EventManager against the event definition read from stubs/data/eventdefinition.json for
 * app id 15. setUp builds the SDK on a Robolectric activity, plugs a fresh text queue and save
 * data into its private fields by reflection, creates 44 evaluation items and loads the
 * definition. The tests feed values, control codes, single commands and small programs through the
 * manager, and read the announcements back by draining the text queue. Other tests cover saving
 * and restoring state, achievement counting, reading the queue from two threads and dropping ended
 * marquee notices.
 */
package app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.LordeTroSdk;
import app.SessionState;
import app.content.EndNoticeManager;
import app.content.EventNotice;
import app.content.TextQueue;
import app.content.TextState;
import app.info.AppConstants;
import app.info.SaveData;

/** The command rules and branches EventManager's jobs rest on, on the stand-in server's definition. */
@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    ActivityController<Activity> controller;
    LordeTroSdk sdk;
    SessionState session;
    EventManager em;
    TextQueue texts;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).setup();
        sdk = new LordeTroSdk(controller.get());
        // This is a static field, so it is reset here before every test; one test switches it to
        // 16.
        AppConstants.appId = 15;
        session = (SessionState) field(sdk, "session").get(sdk);
        // what LordeTroSdk.initialize makes: the text queue, the save data and the event manager
        texts = new TextQueue(null);
        // texts is kept in a field of the test so shown() can drain whatever the manager queues.
        field(sdk, "dataManager").set(sdk, texts);
        field(sdk, "eventLoader").set(sdk, new SaveData());
        session.setGameMode(1);
        em = new EventManager(session);
        session.setGameState(em);
        PairEntry[] items = new PairEntry[44];
        for (int i = 0; i < items.length; i++) {
            // Item 31 (index 30) is the only item built with 1 as its third argument, and the only
            // one the tests expect to keep its highest value.
            items[i] = new PairEntry("項目" + (i + 1), "回", i == 30 ? 1 : 0);
        }
        items[0] = new PairEntry("総プレイ数", "ゲーム", 0);
        em.setEvalItems(items);
        EventDefinitionLoader loader = new EventDefinitionLoader(session);
        loader.parseDefinition(new JSONObject().put("eventdefinition", new JSONObject(
                new String(Files.readAllBytes(Paths.get("stubs", "data", "eventdefinition.json")), "UTF-8"))));
        loader.apply();
    }

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy so each test starts on a new one.
        controller.pause().stop().destroy();
    }

    static Field field(Object o, String name) throws Exception {
        // Finds only fields declared by the object's own class, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    List<String> shown() {
        List<String> out = new ArrayList<>();
        // Dequeues until the queue is empty, so each call returns only the texts added since the
        // previous call.
        for (TextState t; (t = texts.dequeue()) != null; ) {
            out.add(t.getText());
        }
        return out;
    }

    static EventCommand cmd(int condition, int a, int b, int command, int x, int y, int then, int tlse) {
        EventCommand c = new EventCommand();
        c.condition = condition;
        c.valueA = a;
        c.valueB = b;
        c.command = command;
        c.x = x;
        c.y = y;
        c.thenIndex = then;
        c.elseIndex = tlse;
        // Gives every command a non-null message, including the text commands built here.
        c.message = "";
        return c;
    }

    /** Runs one program whose command sets work 1 to 1 when the condition holds (else 2, through the tlse branch). */
    int judge(int condition, int a, int b) {
        // Resets work 1 to 0 so a value left by an earlier call can't pass for this run's result.
        em.getWorks()[1].setIndex(0);
        // Program 1 carries the condition and sets work 1 to 1, with program 2 as its else branch;
        // program 2 sets work 1 to 2. Both name index 0, where no program sits, as their next
        // step.
        em.getCalcs().setPrograms(new EventCommand[] {null,
                cmd(condition, a, b, 44, 1, 1, 0, 2),
                cmd(1, 0, 0, 44, 1, 2, 0, 0)});
        em.runEvent(1);
        return em.getWorks()[1].getIndex();
    }

    @Test
    public void theDefinitionIsLoadedIntoTheManager() {
        assertTrue(em.hasCalcs());
        assertTrue(sdk.isEventActive());
        assertEquals(1, em.getHost().bootMode);
        assertEquals(3, em.getAchieves().length);
        assertEquals(3, em.getCalcs().getCalculates().length);
        assertArrayEquals(new int[] {0, 1}, em.getCalcs().getMeasureIds(0));
        assertEquals(42, em.getCalcs().getProgram(2).command);
        assertEquals("初当り【wx】回目！【y】ポイント獲得", em.getCalcs().getProgram(4).message);
        // another app's definition gives no calcs: the app plays outside the event
        AppConstants.appId = 16;
        EventManager other = new EventManager(session);
        session.setGameState(other);
        EventDefinitionLoader loader = new EventDefinitionLoader(session);
        try {
            loader.parseDefinition(new JSONObject().put("eventdefinition", new JSONObject(
                    new String(Files.readAllBytes(Paths.get("stubs", "data", "eventdefinition.json")), "UTF-8"))));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        loader.apply();
        assertFalse(other.hasCalcs());
    }

    @Test
    public void conditionsChooseTheThenOrTheElseBranch() {
        // Control code 5 is present and 6 is not, so condition 2 holds only for 5, and condition 0
        // takes the else branch.
        em.addControlCode(5);
        assertEquals(1, judge(2, 5, 0));
        assertEquals(2, judge(2, 6, 0));
        assertEquals(2, judge(0, 0, 0));
        // achievements: reached, reached n times, never reached
        em.getAchieves()[0].setBase(2);
        assertEquals(1, judge(3, 0, 0));
        assertEquals(1, judge(4, 0, 2));
        assertEquals(2, judge(4, 0, 3));
        assertEquals(2, judge(5, 0, 0));
        assertEquals(1, judge(5, 1, 0));
        // evaluation item (numbered from 1) against a number: > >= < <= == !=
        em.getEvalItem(3).extra = 4;
        // Item 3 holds 4 and is compared with 4, so > fails, >= holds, < fails, <= holds, == holds
        // and != fails, which gives 2, 1, 2, 1, 1, 2.
        int[] expect = {2, 1, 2, 1, 1, 2};
        for (int k = 0; k < 6; k++) {
            assertEquals("condition " + (6 + k), expect[k], judge(6 + k, 3, 4));
        }
        // item against item, item against work, work against work
        em.getEvalItem(2).extra = 7;
        assertEquals(1, judge(12, 2, 3));
        em.getWorks()[0].setIndex(4);
        assertEquals(1, judge(22, 3, 0));
        assertEquals(1, judge(30, 0, 1));
        // total point (point plus the calc points) against a number
        em.getCalcs().getCalculate(1).updateValue(2);
        assertEquals(1, judge(40, 0, 20));
        // calc total adds slot 0, calc peak is the larger of value and slot 1
        em.getCalcs().getCalculate(2).setSlot(0, 10);
        em.getCalcs().getCalculate(2).setSlot(1, 30);
        em.getCalcs().getCalculate(2).updateValue(5);
        assertEquals(1, judge(58, 2, 15));
        assertEquals(1, judge(70, 2, 30));
    }

    @Test
    public void commandsWorkOnItemsWorksPointsAndAchievements() {
        // item: inc, add, mul, not; work: from item, from calc total
        em.getEvalItem(1).extra = 3;
        em.executeCommand(cmd(1, 0, 0, 13, 1, 0, 0, 0));
        em.executeCommand(cmd(1, 0, 0, 15, 1, 10, 0, 0));
        em.executeCommand(cmd(1, 0, 0, 17, 1, 2, 0, 0));
        assertEquals(28, em.getEvalItem(1).extra);
        // Not on 5 stores ~5, which is -6, in item 2.
        em.executeCommand(cmd(1, 0, 0, 22, 2, 5, 0, 0));
        assertEquals(~5, em.getEvalItem(2).extra);
        em.executeCommand(cmd(1, 0, 0, 57, 0, 1, 0, 0));
        assertEquals(28, em.getWorks()[0].getIndex());
        // Calc 0's total is 100 + 20 = 120, and the expected 148 is work 0's earlier 28 plus that
        // total.
        em.getCalcs().getCalculate(0).setSlot(0, 100);
        em.getCalcs().getCalculate(0).updateValue(20);
        em.executeCommand(cmd(1, 0, 0, 100, 0, 0, 0, 0));
        assertEquals(148, em.getWorks()[0].getIndex());
        // point: add a number, then the total adds value * point of every calc
        em.executeCommand(cmd(1, 0, 0, 73, 0, 50, 0, 0));
        assertEquals(50 + 20, em.getTotalPoint());
        // achievement: counted while unfinished only
        em.executeCommand(cmd(1, 0, 0, 7, 0, 0, 0, 0));
        em.executeCommand(cmd(1, 0, 0, 7, 0, 0, 0, 0));
        assertEquals(1, em.getAchieves()[0].getProgress());
        assertTrue(em.getAchieves()[0].isDone());
        // text with placeholders: x, y, item x, work x, total point
        EventCommand text = cmd(1, 0, 0, 8, 1, 2, 0, 0);
        // The x placeholder is written with a full-width letter and still resolves to 1. The
        // result joins x = 1, y = 2, item 1 = 28, work 1 = 9 and the total point of 70.
        text.message = "【ｘ】/【y】/【hx】/【wx】/【p】";
        em.getWorks()[1].setIndex(9);
        em.executeCommand(text);
        assertEquals("[1/2/28/9/70]", shown().toString());
    }

    @Test
    public void valuesAndCodesCountOnlyInEventModeAndByTheItemsMode() {
        // Item 1, built with 0, takes the latest value: 5 and then 3 leaves 3.
        em.setEvalValue(1, 5);
        em.setEvalValue(1, 3);
        assertEquals(3, em.getEvalItem(1).extra);
        // item 31 keeps the highest value
        em.setEvalValue(31, 500);
        em.setEvalValue(31, 200);
        assertEquals(500, em.getEvalItem(31).extra);
        em.addControlCode(1);
        assertTrue(em.hasControlCode(1));
        em.clearControlCodes();
        assertFalse(em.hasControlCode(1));
        // normal play: neither values nor codes nor rules count
        session.setGameMode(2);
        // After the mode switch, item 1 keeps the 3 from event mode and control code 1 stays
        // cleared.
        em.setEvalValue(1, 9);
        em.addControlCode(1);
        em.runAllRules();
        assertEquals(3, em.getEvalItem(1).extra);
        assertFalse(em.hasControlCode(1));
        assertTrue(shown().isEmpty());
    }

    @Test
    public void rulesAnnounceStepsRecordsAndAchievementsOnce() {
        // Control code 1 fires the first-hit program for 50 points, and 150 plays and item 3 earn
        // 150 and 10 points. 50 + 150 + 10 gives the 210 in each announcement, and item 31's 500
        // is announced as a record.
        em.addControlCode(1);
        em.setEvalValue(1, 150);
        em.setEvalValue(3, 1);
        em.setEvalValue(31, 500);
        em.runAllRules();
        assertEquals("[初当り1回目！50ポイント獲得, 総プレイ数\n150ポイント獲得!現在210ポイント, "
                + "項目3\n10ポイント獲得!現在210ポイント, 初当りを引く達成しました！(2/3), "
                + "100ゲーム遊技達成しました！(2/3), 項目31\n500回記録更新]", shown().toString());
        // the same values again: no step crossed, no new record, achievements told once
        em.clearControlCodes();
        em.runAllRules();
        assertEquals("[]", shown().toString());
        // the next step (200 games) and a higher record
        em.setEvalValue(1, 230);
        em.setEvalValue(31, 600);
        em.runAllRules();
        assertEquals("[総プレイ数\n80ポイント獲得!現在290ポイント, 項目31\n600回記録更新]", shown().toString());
    }

    @Test
    public void theStateGoesToTheServerAndToTheSaveAndComesBack() throws Exception {
        // Event id 3 is what the snapshot later reports as its mode.
        session.setEventId(3);
        em.addControlCode(1);
        em.setEvalValue(1, 120);
        em.setEvalValue(31, 500);
        em.runAllRules();
        em.clearControlCodes();
        em.setEvalValue(1, 130);
        em.runAllRules();
        // captureState fills the snapshot that getSnapshot returns, so it has to run first.
        em.captureState();
        ResultState s = em.getSnapshot();
        assertEquals(3, s.getMode());
        assertArrayEquals(new int[] {1, 0}, s.getSums());
        assertArrayEquals(new int[] {1, 0, 1}, s.getTotals());
        assertArrayEquals(new int[] {130, 130, 0, 0, 500, 500}, s.getAchieved());
        assertArrayEquals(new int[] {1, 7, 6}, s.getCounts());
        assertArrayEquals(new int[] {1, 0, 1}, s.getGrid()[1]);

        // the save keeps the calcs' previous value, so the last change survives a load
        JSONObject saved = em.toJson();
        EventManager loaded = new EventManager(session);
        // The new manager gets two works, three achievements and three empty calc slots, matching
        // the definition's sizes, before load fills them.
        loaded.setWorks(new Work[] {new Work("a"), new Work("b")});
        loaded.setAchieves(new QuestItem[] {new QuestItem("x", 15, 1, ""), new QuestItem("y", 15, 1, ""), new QuestItem("z", 15, 1, "")});
        GameData data = new GameData();
        data.setCalculates(new CalcItem[3]);
        loaded.setCalcs(data);
        assertTrue(loaded.load(saved));
        // 10 is 130 - 120, the change between the last two play counts.
        assertEquals(10, loaded.getCalcs().getCalculate(0).getDelta());
        assertEquals("初当りを引く", loaded.getAchieves()[0].getName());
        assertEquals(50 + 130 + 0, loaded.getTotalPoint());
        // a save with more entries than the definition is refused
        loaded.setWorks(new Work[] {new Work("a")});
        assertFalse(loaded.load(saved));

        // the server's state (6001) becomes the bases and slots
        ResultState back = new ResultState();
        back.setSums(new int[] {4, 5});
        back.setTotals(new int[] {2, 0, 1});
        back.setAchieved(new int[] {300, 140, 0, 0, 0, 700});
        // The server's sums become work indexes, so sums[1] = 5 ends up in work 1.
        em.restoreState(back);
        assertEquals(5, em.getWorks()[1].getIndex());
        assertEquals(3, em.getAchieves()[0].getTotal());
        assertEquals(430, em.getCalcs().getCalculate(0).getTotal());
        assertEquals(700, em.getCalcs().getCalculate(2).getPeak());
    }

    @Test
    public void theCountsReadOnlyThisAppsAchievementsListedByTheRules() {
        // achievements of another app (target 16) and a rule listing them out of order
        QuestItem[] a = {new QuestItem("他", 16, 1, ""), new QuestItem("A", 15, 1, ""), new QuestItem("B", 15, 1, "")};
        em.setAchieves(a);
        MeasureDefinition r = new MeasureDefinition();
        r.typeId = 8;
        r.achieveIds = new int[] {2, 1};
        em.setRules(new MeasureDefinition[] {r});
        a[0].addProgress(1);
        a[2].addProgress(1);
        a[1].setBase(1);
        assertEquals(2, em.countCompletedAchieves());
        assertEquals(1, em.countAchieved());
        assertEquals(2, em.countReached());
        assertArrayEquals(new String[] {"A", "B"}, sdk.getAvailableNames(true));
        // A manager with no definition applied has no achievement array at all, rather than an
        // empty one.
        assertNull(new EventManager(session).getAchieves());
    }

    @Test
    public void theQueuedTextsAreReadWholeWhileAnotherThreadAddsAndTakesThem() throws Exception {
        // the game thread queues notices and the screen takes them, while the game end asks for all that wait
        for (int i = 0; i < 5; i++) {
            // Five entries go in first, and each pass of the other thread adds one and takes one,
            // so toArray has entries to return throughout.
            texts.enqueue(new TextState());
        }
        Thread other = new Thread(() -> {
            for (int i = 0; i < 500000; i++) {
                TextState t = new TextState();
                t.setTextAppend("通知" + i);
                texts.enqueue(t);
                texts.dequeue();
            }
        });
        other.start();
        try {
            // Snapshots are taken again and again for as long as the other thread runs, and none
            // may contain a null slot.
            while (other.isAlive()) {
                TextState[] all = texts.toArray();
                if (all != null) {
                    for (TextState t : all) {
                        assertTrue(t != null);
                    }
                }
            }
        } finally {
            // Joining in finally keeps the writer thread from outliving a failed assertion into
            // the next test.
            other.join();
        }
    }

    @Test
    public void aMarqueeNoticeWhosePeriodHasEndedIsNotShown() {
        // the marquee of the start reply (1000): one notice that ended an hour ago, one running
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Times have minute precision and an hour of margin on each side, so truncating to minutes
        // can't move either bound past the current time.
        long now = System.currentTimeMillis();
        EndNoticeManager marquee = new EndNoticeManager(session);
        String[][] periods = {{"終わった告知", f.format(now - 2 * 3600000L), f.format(now - 3600000L)},
                {"開催中の告知", f.format(now - 3600000L), f.format(now + 3600000L)}};
        for (String[] p : periods) {
            EventNotice n = new EventNotice();
            n.title = p[0];
            n.startTime = p[1];
            n.endTime = p[2];
            marquee.enqueue(n);
        }
        // Three calls in a row return the running notice each time: the ended one is skipped and
        // the running one comes round again.
        for (int i = 0; i < 3; i++) {
            assertEquals("開催中の告知", marquee.nextNotice().title);
        }
    }
}
