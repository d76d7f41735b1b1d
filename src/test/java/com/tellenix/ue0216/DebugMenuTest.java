/*
 * Checks the debug overlay of a debug launch under Robolectric. The tests cover its menu rows and
 * panels, the pause and frame-speed buttons, the direction selector's value table, and the log
 * GameScreen keeps of engine calls. DebugDriver changes only the launch intent, and start runs
 * AppDriver's whole start so the game loop is running. Views are reached through the ids the debug
 * views use or by reflection on private fields, and each click is followed by idling the main
 * looper.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.display.GameScreen;
import app.info.DebugSettings;
import debug.AbstractDebugLayout;
import debug.DebugRoot;
import debug.sub.EDDITEM_KIND;

/** The debug menu (launch with server=test, debug=1) and GameScreen's debug log. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugMenuTest {
    // ids the debug views compare (ToggleButtonEx, FrameSpeed, Sdip's checkbox offset)
    static final int MAIN_ID = 0x6FFF0002, PAUSE_ID = 0x6FFF0003;
    static final int LEFT_ID = 0x6FFF0004, SELECT_ID = 0x6FFF0005, RIGHT_ID = 0x6FFF0006;
    /**
     * SDIP_CHECK is a base id: the Sdip panel's checkbox for switch n has id SDIP_CHECK + n, which
     * the + 2 and + 4 lookups rely on.
     */
    static final int SDIP_CHECK = 0x6FFFA000;

    AppDriver d;
    DebugRoot root;

    /** AppDriver's start, launched as the portal's test server does: server=test, the host, debug=1. */
    static class DebugDriver extends AppDriver {
        DebugDriver() throws Exception {
        }

        @Override
        protected Intent intent(Application app, String runmode) {
            // Intent extras replace each other by key, so server=live from AppDriver.intent
            // becomes server=test, and debug=1 is added.
            return super.intent(app, runmode).putExtra("server", "test").putExtra("debug", "1");
        }
    }

    void start() throws Exception {
        d = new DebugDriver();
        d.startGame("normal", null, true);
        // A debug launch is expected to build the debug view, and start fails here if it did not.
        root = d.activity.mDebugView;
        assertNotNull(root);
    }

    @After
    public void tearDown() throws Exception {
        d.finish();
        // Static state outlives the test. This resets the settings, the VALIDATE flag, the private
        // static DEBUG_PRINT (set through reflection with a null target) and the arrays that
        // theDebugLogShowsTheCodesTheEngineSends writes.
        DebugSettings.settings = null;
        DebugRoot.VALIDATE = false;
        java.lang.reflect.Field print = HadesActivity.class.getDeclaredField("DEBUG_PRINT");
        print.setAccessible(true);
        print.set(null, false);
        java.util.Arrays.fill(HadesActivity.int_c_value, 0);
        java.util.Arrays.fill(HadesActivity.int_e_value, 0);
    }

    void click(int id) {
        // Clicks the debug view with this id, then idles so that any work it posted has run before
        // the assertions.
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    ListView menuList() throws Exception {
        return (ListView) d.get(root, "mListView");
    }

    void tapRow(ListView list, int position) {
        // performItemClick needs the row's view, and a ListView only holds children for visible
        // rows. The child index is therefore the position minus the first visible position, and
        // the position doubles as the id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    AbstractDebugLayout panel(int i) throws Exception {
        // mDebugList holds one panel per menu row, in row order, which the loops over row and
        // panel(row) rely on.
        return ((List<AbstractDebugLayout>) d.get(root, "mDebugList")).get(i);
    }

    void layout() throws Exception {
        AppDriver.screenshot(d.activity, "debug-layout");
    }

    @Test
    public void theMenuOpensEachPanelAndItsReturnButtonBringsTheMenuBack() throws Exception {
        start();
        // The debug launch switches VALIDATE on, and tearDown sets it back.
        assertTrue(DebugRoot.VALIDATE);
        View menu = (View) d.get(root, "mMenu");
        click(MAIN_ID);
        assertTrue(root.isOpen());
        assertEquals(View.VISIBLE, menu.getVisibility());
        AppDriver.screenshot(d.activity, "debug-menu");

        ListView list = menuList();
        assertEquals(10, list.getCount());
        // rows 1 (演出選択) and 2 (サウンドログ) stay shut while their Sdip switches are off
        for (int row : new int[] {1, 2}) {
            tapRow(list, row);
            assertEquals(View.VISIBLE, menu.getVisibility());
            assertEquals(View.GONE, panel(row).getVisibility());
        }
        // the user checks Sdip's "Select Dir" (2) and "Sound Info" (4)
        tapRow(list, 0);
        layout();
        for (int sw : new int[] {2, 4}) {
            CompoundButton box = (CompoundButton) panel(0).findViewById(SDIP_CHECK + sw);
            box.performClick();
            assertTrue(box.isChecked());
        }
        panel(0).findViewById(AbstractDebugLayout.RETURN_ID).performClick();

        for (int row = 0; row < list.getCount(); row++) {
            tapRow(list, row);
            assertEquals(row + " opens", View.GONE, menu.getVisibility());
            assertEquals(row + " opens", View.VISIBLE, panel(row).getVisibility());
            if (row == 2) {
                AppDriver.screenshot(d.activity, "debug-soundlog");
            }
            panel(row).findViewById(AbstractDebugLayout.RETURN_ID).performClick();
            assertEquals(row + " returns", View.VISIBLE, menu.getVisibility());
            assertEquals(row + " returns", View.GONE, panel(row).getVisibility());
        }
    }

    @Test
    public void aValueChosenInTheDirectionSelectIsSentWithItsKind() throws Exception {
        start();
        click(MAIN_ID);
        // Calls the listener directly with switch index 2 instead of clicking the checkbox at
        // SDIP_CHECK + 2.
        root.onCheckedChanged(2, true); // Sdip's "Select Dir" switched on
        tapRow(menuList(), 1);
        AbstractDebugLayout dir = panel(1);
        ListView list = (ListView) d.get(dir, "mListView");
        tapRow(list, 0); // Option
        tapRow(list, 0); // DDM Option
        tapRow(list, 0); // its header row "=== Pram ===" is no item: nothing happens
        assertEquals("DDM Option", ((TextView) d.get(dir, "mCurrentItemTextView")).getText().toString());
        int row = 0;
        // Builds each row's view from the adapter, including rows that are off screen, and
        // compares its first child's text. The label is padded with spaces to a fixed width, so
        // the match has to include them.
        while (!"(3- 1)AtHitNml            ".contentEquals(((TextView) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(0)).getText())) {
            row++;
        }
        tapRow(list, row);
        layout();
        tapRow(list, 0); // the first value of -1..1
        AppDriver.screenshot(d.activity, "debug-dir");

        // what onItemClick passes to the native dispatchData(int, int[])
        assertEquals(EDDITEM_KIND.DDITEM_DLOT_3_1, d.get(dir, "mSelectItem"));
        int[] sent = (int[]) d.get(dir, "mItemValueTbl");
        // The chosen value is stored at the kind's ordinal in mItemValueTbl, the table that is
        // passed on to the native side.
        assertEquals(-1, sent[EDDITEM_KIND.DDITEM_DLOT_3_1.ordinal()]);
        assertEquals(0, sent[EDDITEM_KIND.DDITEM_OPTON.ordinal()]); // a parent list keeps its child's row
        assertEquals("演出番号:-1", ((TextView) d.get(dir, "mSelectValueTextView")).getText().toString());
        assertEquals("DDM Option", ((TextView) d.get(dir, "mCurrentItemTextView")).getText().toString());
    }

    @Test
    public void theMainToggleSuspendsTheGameAndResumesItWithItsSound() throws Exception {
        start();
        Object snd = d.activity.mSysMng.sndMng;
        click(MAIN_ID);
        assertTrue(d.activity.isPause());
        assertEquals(true, d.get(snd, "mAllPaused"));
        // The first sleep lets a frame already under way finish, and the count must then stay the
        // same over the next 300 ms.
        Thread.sleep(100);
        long frames = d.activity.mSysMng.getFrameCount();
        Thread.sleep(300);
        assertEquals(frames, d.activity.mSysMng.getFrameCount());

        click(MAIN_ID);
        assertFalse(d.activity.isPause());
        assertEquals(false, d.get(snd, "mAllPaused"));
        // After resuming, frames have to advance again: ten more within ten seconds.
        assertTrue(AppDriver.idleUntil(() -> d.activity.mSysMng.getFrameCount() >= frames + 10, 10000));
    }

    @Test
    public void theFrameSpeedButtonsSetTheFramesPerTick() throws Exception {
        start();
        click(PAUSE_ID); // the game thread stops asking, so each call here is one tick
        assertEquals(1, root.getProcNum());
        click(RIGHT_ID);
        assertEquals(1, root.getProcNum()); // chosen, but not on yet
        // Pressing the selector switches the chosen speed on, which is x2 after the first right
        // press.
        click(SELECT_ID);
        assertEquals(2, root.getProcNum());
        click(RIGHT_ID);
        click(RIGHT_ID);
        assertEquals(" x8", ((TextView) root.findViewById(SELECT_ID)).getText().toString());
        assertEquals(8, root.getProcNum());
        click(RIGHT_ID); // wraps to 1/8: one frame every eighth tick
        assertEquals("1/8", ((TextView) root.findViewById(SELECT_ID)).getText().toString());
        int run = 0;
        // At 1/8, 16 calls give 16 / 8 = 2 frames, so getProcNum returns 1 on one call in eight
        // and 0 on the others.
        for (int i = 0; i < 16; i++) {
            run += root.getProcNum();
        }
        assertEquals(2, run);
        click(SELECT_ID); // off: back to x1
        assertEquals(" x1", ((TextView) root.findViewById(SELECT_ID)).getText().toString());
        assertEquals(1, root.getProcNum());
    }

    @Test
    public void theDebugLogShowsTheCodesTheEngineSends() throws Exception {
        start();
        GameScreen game = GameScreen.instance;
        HadesActivity.AddLibMenu(); // the engine shows the overlay, the log with it
        // Runs anything AddLibMenu posted to the main looper before the log entries are added.
        shadowOf(Looper.getMainLooper()).idle();
        HadesActivity.AddDirection(7);
        // the engine fills the arrays its getters return
        HadesActivity.int_c_value[3] = 1;
        // The control line shows 4 for index 3 set in int_c_value, and the evaluation line shows 6
        // for index 5 with its value 2. In both cases the shown number is the index plus one.
        HadesActivity.SetControlCode(0);
        HadesActivity.int_e_value[5] = 2;
        HadesActivity.SetEvalution();
        shadowOf(Looper.getMainLooper()).idle();
        Object debug = d.get(game, "debug");
        assertEquals("達成演出 No:7", text((ViewGroup) d.get(debug, "dirlayout"), 0));
        assertEquals("制御:4", text((ViewGroup) d.get(debug, "conlayout"), 0));
        assertEquals("評価:6  数値:2", text((ViewGroup) d.get(debug, "evalayout"), 0));
        // Having a parent's parent shows that the direction column is attached inside the
        // overlay's view tree, not just built.
        assertNotNull(((View) d.get(debug, "dirlayout")).getParent().getParent());
        root.setVisibility(View.GONE); // the overlay's top row lies over the log's first lines
        AppDriver.screenshot(d.activity, "debug-log");
    }

    static String text(ViewGroup column, int i) {
        return ((TextView) column.getChildAt(i)).getText().toString();
    }
}
