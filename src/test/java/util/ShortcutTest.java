/*
 * Tests of the shortcut bar in the menu's mode 2, run through an OverlayTest instance for startup,
 * taps, reflection and the server log. A shortcut tap opens the register window after a 3001
 * request; picking a row and tapping Register stores a ShortcutItemData under a key built from the
 * session code and slot index. A later tap asks for confirmation, and the third button sends 3002
 * and 3003 and lowers the stored quantity. A slot whose item cannot be used offers replacement,
 * where the window also has Remove, and a slot at zero asks the server again before warning.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tellenix.ue0216.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.display.GameScreen;
import app.game.ShortcutItemData;
import app.storage.DataStore;

/** The shortcut bar of the secondary mode: register, use, replace when unusable, re-request at 0, remove. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShortcutTest {
    /**
     * Holds the driver and screen for the test; it is assigned only by o.start, which each test
     * calls before anything else.
     */
    final OverlayTest o = new OverlayTest();

    @After
    public void tearDown() {
        o.tearDown();
    }

    ShortcutItemData stored(int i) {
        // The key is "shortcutitem_" + session code + "_" + slot, for example
        // "shortcutitem_<code>_0"; null means nothing is registered, as after Remove.
        return (ShortcutItemData) DataStore.loadObject(o.d.activity, "shortcutitem_" + o.gs.getSessionCode() + "_" + i);
    }

    /** Taps the shortcut, waits for the register window (after 3001). */
    ItemView window(MenuBarView bar, int i) throws Exception {
        // Mode 2 is the one in which the shortcut buttons are tapped throughout these tests.
        o.openMenu(bar, 2);
        OverlayTest.tap(bar.ShortCutItem[i]);
        return registerWindow();
    }

    ItemView registerWindow() {
        assertTrue(OverlayTest.until(() -> o.gs.getItemView() != null && o.gs.getItemView().isOpenWindow
                && !o.gs.getItemView().isWindowAnimation, 20000));
        return o.gs.getItemView();
    }

    /** Registers the row of the tab into shortcut 0 from its register window. */
    void register(ItemView iv, View tab, int row) throws Exception {
        OverlayTest.tap(tab);
        OverlayTest.pick(iv, row);
        OverlayTest.tap(iv.Register);
        // The window closing is the sign that registration finished; the stored data is read only
        // after that.
        assertTrue(OverlayTest.until(() -> o.gs.getItemView() == null, 20000));
    }

    /** GG確定 (unusable in this machine state) registered in shortcut 0, tapped: the replace question, answered yes. */
    ItemView unusableThenYes(MenuBarView bar) throws Exception {
        o.start();
        // The bar argument is overwritten here with the live menu bar, so callers pass null.
        ItemView iv = window(bar = o.menu(), 0);
        // Row 1 of the Flg tab is the item OverlayTest also finds unusable in this machine state.
        register(iv, iv.Flg, 1);
        assertEquals("GG確定", stored(0).name);
        o.openMenu(bar, 2);
        OverlayTest.tap(bar.ShortCutItem[0]);
        assertTrue(OverlayTest.until(() -> frame().equals("現在「GG確定」を使用出来ません。入れ替えますか？"), 5000));
        press("thirdButton");
        iv = registerWindow();
        // Remove is only expected in the replace window, which is what sets this flow apart from a
        // first registration.
        assertNotNull(iv.Remove);
        return iv;
    }

    @Test
    public void anUnusableShortcutIsReplaced() throws Exception {
        ItemView iv = unusableThenYes(null);
        register(iv, iv.Setting, 0);
        assertEquals("設定看破", stored(0).name);
    }

    @Test
    public void aShortcutIsRemovedFromItsReplaceWindow() throws Exception {
        ItemView iv = unusableThenYes(null);
        OverlayTest.tap(iv.Remove);
        assertTrue(OverlayTest.until(() -> o.gs.getItemView() == null, 20000));
        assertNull(stored(0));
        // After removal the slot's count label is empty, not "0".
        assertEquals("", count(o.menu(), 0));
    }

    static String count(MenuBarView bar, int i) throws Exception {
        // Reads the private array of count labels and returns the slot's displayed text.
        return ((android.widget.TextView[]) OverlayTest.field(bar, "ShortCutItemNumText"))[i].getText().toString();
    }

    String frame() {
        try {
            // Line breaks are removed so a wrapped message compares as one string; any exception
            // counts as no message, which suits polling.
            return OverlayTest.frameMessage().replace("\n", "");
        } catch (Exception e) {
            return "";
        }
    }

    void press(String button) throws Exception {
        // Taps a FrameDialog button found by its private field name, such as "thirdButton".
        OverlayTest.tap((View) OverlayTest.field(ShadowDialog.getLatestDialog(), button));
    }

    @Test
    public void aRegisteredShortcutIsUsedThroughReserveAndConfirm() throws Exception {
        o.start();
        MenuBarView bar = o.menu();
        ItemView iv = window(bar, 0);
        assertTrue(o.asked("3001"));
        register(iv, iv.Setting, 0);              // 設定看破, 3 held
        assertEquals("設定看破", stored(0).name);
        assertEquals(3, stored(0).quantity);
        System.out.println("COUNT[" + count(bar, 0) + "]");
        assertNotNull(DataStore.loadObject(o.d.activity, "itemicon_" + o.gs.getSessionCode() + "_0"));
        // the closed window, removed in its close animation's end, is dropped by the next frame on a device
        ((android.view.ViewGroup) o.gs.getRootLayout()).clearDisappearingChildren();
        AppDriver.screenshot(o.d.activity, "shortcut-1-registered");
        // the registered shortcut: use it
        OverlayTest.tap(bar.ShortCutItem[0]);
        assertTrue(OverlayTest.until(() -> frame().equals("「設定看破」を使用しますか？"), 5000));
        press("thirdButton");
        assertTrue(OverlayTest.until(() -> o.engine.contains("ItemUseFixedSave"), 20000));
        assertTrue(o.asked("3002") && o.asked("3003"));
        assertTrue(o.engine.contains("ItemUse:1357001,1,6,0,0,0"));
        // One confirmed use takes the count from 3 to 2.
        assertEquals(2, stored(0).quantity);
        assertNull(DataStore.loadObject(o.d.activity, "decideitem0"));
    }

    long asked3001() {
        // Counts the 3001 requests rather than testing for one, so a new request after a later tap
        // shows as a higher count.
        synchronized (o.d.server.log()) {
            return o.d.server.log().stream().filter(l -> l.startsWith("→") && l.contains("\"if_id\":\"3001\"")).count();
        }
    }

    @Test
    public void aShortcutAtZeroAsksTheServerAgainAndWarnsWhenNoneAreLeft() throws Exception {
        o.start();
        MenuBarView bar = o.menu();
        ItemView iv = window(bar, 0);
        register(iv, iv.Other, 0);                 // 遊技延長(250G), 1 held
        int held = stored(0).quantity;
        // Uses the slot until it is empty; with 1 held, one pass runs with left 0. Each pass waits
        // for both the stored count and viewMode to return to 0 before the next tap.
        for (int k = held; k > 0; k--) {
            int left = k - 1;
            o.openMenu(bar, 2);
            OverlayTest.tap(bar.ShortCutItem[0]);
            assertTrue(OverlayTest.until(() -> frame().endsWith("を使用しますか？"), 5000));
            press("thirdButton");
            assertTrue(OverlayTest.until(() -> stored(0).quantity == left && o.gs.viewMode == 0, 20000));
        }
        long asked = asked3001();
        o.openMenu(bar, 2);
        OverlayTest.tap(bar.ShortCutItem[0]);
        // the server's count went down with each confirmed use: the refreshed count is 0 and the warning shows
        assertTrue(OverlayTest.until(() -> frame().endsWith("を持ってません。"), 20000));
        // A higher count than before the tap proves the zero count made the tap ask the server for
        // a fresh 3001 answer.
        assertTrue(asked3001() > asked);
        assertEquals(0, stored(0).quantity);
    }
}
