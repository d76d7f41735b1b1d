/*
 * Robolectric tests that drive the game's overlay through AppDriver and check what reaches the
 * engine, the server and the portal hand-off. start launches normal mode and puts a proxy in front
 * of the screen's engine listener, so each non-getter call is recorded in engine and then passed
 * on. It then asks the game mode, attaches the menu bar on the UI thread and waits for it. Helpers
 * tap views with synthesized touches, read private fields by reflection, read the latest dialog,
 * and search the server log for outgoing requests by if_id. OverlayMoreTest and ShortcutTest reuse
 * these helpers through an instance of this class.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tellenix.ue0216.AppDriver;
import com.tellenix.ue0216.HadesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.display.GameScreen;
import app.game.ReservedItem;
import sys.GameListener;

import static org.robolectric.Shadows.shadowOf;

/** The overlay: menu bar, items and shortcuts, settlement, server dialogs, save and resume, notices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {
    /**
     * Assigned only in start, so every test must call start, directly or through settle, before
     * tearDown finishes it.
     */
    AppDriver d;
    GameScreen gs;
    /** What the overlay called on the engine (GameListener), "Name" or "Name:args". */
    final List<String> engine = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Relies on d having been set by start; a fresh AppDriver put into d later, as OverlayMoreTest
     * does, is the one finished.
     */
    @After
    public void tearDown() {
        d.finish();
    }

    /** Starts the game, then does what the engine does at game start: the play mode, then the overlay. */
    GameScreen start() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        gs = GameScreen.instance;
        // ItemUse is recorded once per reserved item, and a null slot as "ItemUse:-". GetSetNum is
        // answered here and not passed on. Other getters are passed on without being recorded, so
        // the list holds only the engine actions a test asserts on.
        wrapEngine((p, m, a) -> {
            if (m.getName().equals("ItemUse")) {
                for (ReservedItem r : (ReservedItem[]) a[0]) {
                    engine.add(r == null ? "ItemUse:-" : "ItemUse:" + r.itemType + "," + r.dynamicItemId
                            + "," + r.secondParam + "," + r.thirdParam + "," + r.fourthParam + "," + r.itemParam);
                }
            } else if (m.getName().equals("GetSetNum")) {
                // the engine plays the setting it took from GetSettingNum at game start
                return HadesActivity.GetSettingNum();
            } else if (!m.getName().startsWith("Get")) {
                engine.add(m.getName());
            }
            return PASS;
        });
        HadesActivity.GetGameMode();
        d.activity.runOnUiThread(HadesActivity::AddLibMenu);
        // Attaching the layout to a parent is the sign that AddLibMenu has finished; the wait is
        // up to 20 s.
        assertTrue(until(() -> menu().getLayout().getParent() != null, 20000));
        // The condition never holds, so this always lets the full 500 ms of looper time pass,
        // letting delayed steps after the attach run; the result is ignored.
        until(() -> false, 500);
        return gs;
    }

    /** What a handler given to wrapEngine returns to hand the call on to the engine listener. */
    static final Object PASS = new Object();

    /** Puts a handler in front of the overlay's engine listener (GameListener), as the engine stand-in. */
    void wrapEngine(InvocationHandler handler) throws Exception {
        // The current listener is read before the field is replaced, so forwarding reaches it and
        // not the proxy. Calling this again stacks proxies: OverlayMoreTest.start wraps after
        // start, so its handler runs first and PASS falls through to this class's handler.
        final Object base = d.get(gs, "baseMachine");
        AppDriver.set(gs, "baseMachine", Proxy.newProxyInstance(GameListener.class.getClassLoader(),
                new Class<?>[]{GameListener.class}, (p, m, a) -> {
                    Object result = handler.invoke(p, m, a);
                    // Compared by identity, so only the PASS instance forwards; null or any other
                    // value, including the result of GetSetNum, answers the call directly.
                    if (result != PASS) {
                        return result;
                    }
                    try {
                        return m.invoke(base, a);
                    } catch (InvocationTargetException e) {
                        // Unwrapped so the caller sees the listener's own exception instead of the
                        // reflection wrapper.
                        throw e.getCause();
                    }
                }));
    }

    /** Like AppDriver.idleUntil, with the main looper's clock moving on, so delayed steps run. */
    static boolean until(java.util.function.BooleanSupplier condition, long millis) {
        return AppDriver.idleUntil(condition, millis, 50);
    }

    /**
     * Checked reflection exceptions are rethrown unchecked so this can be called inside until
     * conditions and lambdas.
     */
    MenuBarView menu() {
        try {
            return (MenuBarView) d.get(gs, "menuBar");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger on the view and off again, as a user taps it. */
    static void tap(View v) {
        int[] xy = new int[2];
        long t = SystemClock.uptimeMillis();
        // The centre of the view in its own coordinates; the up event comes 50 ms after the down,
        // both with the same down time, and idling afterwards runs the click handlers posted to
        // the main looper.
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns "" instead of null when the latest dialog is not a showing AlertDialog or has no
     * message view, so callers can poll with contains.
     */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return "";
        }
        TextView t = dialog.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Lines starting with "→" are the requests sent to the server; the log is streamed while
     * holding its own monitor, as the other log counters in these tests do.
     */
    boolean asked(String ifId) {
        synchronized (d.server.log()) {
            return d.server.log().stream().anyMatch(l -> l.startsWith("→") && l.contains("\"if_id\":\"" + ifId + "\""));
        }
    }

    /**
     * Taps until MenuMode equals the wanted mode, waiting out each animation so the next tap is
     * not lost mid-animation; tests use 1 before the auto, item, result and myPage buttons, and
     * ShortcutTest uses 2 before the shortcut buttons.
     */
    void openMenu(MenuBarView bar, int mode) {
        while (bar.MenuMode != mode) {
            tap(bar.menuButton);
            until(() -> !bar.isMenuAnimation, 5000);
        }
    }

    @Test
    public void menuBarButtonsReachTheEngineAndThePortal() throws Exception {
        start();
        MenuBarView bar = menu();
        AppDriver.screenshot(d.activity, "overlay-1-attached");
        openMenu(bar, 1);
        AppDriver.screenshot(d.activity, "overlay-2-menu");
        tap(bar.auto);
        assertTrue(engine.contains("AutoClick"));
        // the secondary mode's auto button pauses the game and hands the menu to the engine, which resumes it
        // and gives the menu back (ReqCalcMenuView)
        gs.onGameResume();
        lordetro.uk_SystemController.ReqCalcMenuView();
        // The wait result is ignored; the tap follows regardless.
        until(() -> bar.setting.isEnable, 5000);
        tap(bar.setting);
        assertTrue(until(() -> engine.contains("SettingClick"), 5000));
        gs.onGameResume();
        lordetro.uk_SystemController.ReqCalcMenuView();
        until(() -> bar.myPage.isEnable, 5000);
        // The menu is opened again before myPage, since MenuMode may have changed while the engine
        // held the menu.
        openMenu(bar, 1);
        tap(bar.myPage);
        assertTrue(until(() -> message().contains("ホームアプリがインストールされていません"), 5000));
    }

    /** The FrameDialog shown last: its message and a button. */
    static String frameMessage() throws Exception {
        // Reads the private messageText of a showing FrameDialog and returns "" otherwise;
        // AlertDialogs are read by message instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof sys.FrameDialog) || !dialog.isShowing()) {
            return "";
        }
        return ((TextView) field(dialog, "messageText")).getText().toString();
    }

    ItemView openItems(MenuBarView bar) throws Exception {
        openMenu(bar, 1);
        tap(bar.item);
        // Opening the window sends request 3001, which the item test checks; the window counts as
        // ready only once open and done animating.
        assertTrue(until(() -> gs.getItemView() != null && gs.getItemView().isOpenWindow
                && !gs.getItemView().isWindowAnimation, 20000));
        return gs.getItemView();
    }

    static void pick(ItemView iv, int position) throws Exception {
        android.widget.ListView list = (android.widget.ListView) field(iv, "list");
        // No row view is given; the position doubles as the row id.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String rowText(ItemView iv, int position) throws Exception {
        android.widget.ListView list = (android.widget.ListView) field(iv, "list");
        // Builds the row fresh with no recycled view, finds its text through the id held in
        // itemTextID, and drops line breaks so wrapped text matches with contains.
        View row = iv.getView(position, null, list);
        int id = d0(iv, "itemTextID");
        return ((TextView) row.findViewById(id)).getText().toString().replace("\n", "");
    }

    static Object field(Object target, String name) throws Exception {
        // Walks from the runtime class up through every superclass, so private fields declared in
        // a parent are found; if none declares the name, NoSuchFieldException carries that name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static int d0(Object target, String name) throws Exception {
        // The field must hold an Integer; null fails on unboxing.
        return (Integer) field(target, name);
    }

    @Test
    public void itemsPickedInTheWindowAreReservedConfirmedAndReachTheEngine() throws Exception {
        start();
        ItemView iv = openItems(menu());
        assertTrue(asked("3001"));
        AppDriver.screenshot(d.activity, "overlay-3-items");
        tap(iv.Setting);
        pick(iv, 0);                               // 設定看破 (Setting tab)
        tap(iv.Support);
        // The Support tab holds four rows, two of them headers, so row 1 is the first item below
        // the first header.
        assertEquals(4, iv.getCount());            // header 13, 高速オート, header 14, ゲーム数上乗せ
        pick(iv, 1);
        tap(iv.Flg);
        assertTrue(rowText(iv, 1).contains("現在は使用できません。"));   // GG確定: not in this machine state
        tap(iv.Other);
        AppDriver.screenshot(d.activity, "overlay-4-items-picked");
        tap(iv.OK);
        assertTrue(until(() -> engine.contains("ItemUseFixedSave") && gs.getItemView() == null, 20000));
        assertTrue(asked("3002") && asked("3003"));
        // Follows the format built in start: itemType 1357001, dynamicItemId 1, secondParam 6,
        // thirdParam 0, fourthParam 0, itemParam 0.
        assertTrue(engine.contains("ItemUse:1357001,1,6,0,0,0"));
        assertTrue(engine.contains("ItemUse:1357002,2,5,10,1,0"));
        // Once confirmed, the stored reservation and decision are gone while the use record stays.
        assertNull(app.storage.DataStore.loadObject(d.activity, "reserveitem0"));
        assertNull(app.storage.DataStore.loadObject(d.activity, "decideitem0"));
        assertEquals("今回の設定を判別します。", ((app.game.ItemInfo) app.storage.DataStore.loadObject(d.activity, "useitem0")).key);
    }

    /** With the portal app installed, settles from the menu and waits for the setting's result. */
    private void settle() throws Exception {
        start();
        // the portal app installed
        android.content.ComponentName portal = new android.content.ComponentName("com.tellenix.portal", "com.tellenix.portal.Main");
        shadowOf(d.activity.getPackageManager()).addActivityIfNotPresent(portal);
        android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        shadowOf(d.activity.getPackageManager()).addIntentFilterForActivity(portal, launcher);
        MenuBarView bar = menu();
        openMenu(bar, 1);
        tap(bar.result);
        assertEquals("精算しますか？", frameMessage());
        // The third button accepts; the result dialog then replaces the confirmation.
        tap((View) field(ShadowDialog.getLatestDialog(), "thirdButton"));
        assertTrue(until(() -> {
            try {
                return frameMessage().startsWith("今回の設定は");
            } catch (Exception e) {
                return false;
            }
        }, 20000));
    }

    @Test
    public void settlementShowsTheSettingAndHandsOffToThePortal() throws Exception {
        settle();
        assertTrue(asked("2000"));
        // Checked against the setting the test server holds for AppDriver.USER.
        assertEquals("今回の設定は 「 " + d.server.setting(AppDriver.USER) + " 」 でした", frameMessage());
        AppDriver.screenshot(d.activity, "overlay-5-settlement");
        tap((View) field(ShadowDialog.getLatestDialog(), "thirdButton"));
        // The wait result is ignored; getNextStartedActivity then removes the intent it returns,
        // so a second call sees the next one.
        until(() -> shadowOf(d.activity).peekNextStartedActivity() != null, 5000);
        android.content.Intent next = shadowOf(d.activity).getNextStartedActivity();
        assertEquals("end_appli", next.getStringExtra("cnrcd"));
    }

    @Test
    public void theBackKeyOnTheSettlementResultPlaysTheSoundAndHandsOffOnce() throws Exception {
        settle();
        // Drains every started activity queued so far, so the final null check proves exactly one
        // hand-off came from the key.
        while (shadowOf(d.activity).getNextStartedActivity() != null) {
            // earlier hand-offs are not counted
        }
        engine.clear();
        // the user presses the back key once: down, then up
        Dialog result = ShadowDialog.getLatestDialog();
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        result.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Three seconds pass so a delayed second sound or hand-off would have appeared before the
        // counts are checked.
        until(() -> false, 3000);
        assertEquals(1, Collections.frequency(engine, "PlayOKButtonSE"));
        assertEquals("end_appli", shadowOf(d.activity).getNextStartedActivity().getStringExtra("cnrcd"));
        assertNull(shadowOf(d.activity).getNextStartedActivity());
    }

    @Test
    public void theUseButtonOfTheItemDialogShownAfterTheOverlayIsDisposedClosesIt() throws Exception {
        start();
        // the engine ends the overlay system; the bonus view opened afterwards has no menu bar
        d.activity.runOnUiThread(() -> lordetro.uk_SystemModule.getInstance().diposeLordetroSystem());
        until(() -> false, 200);
        // Sent through the UI thread so it runs after the dispose posted just before.
        d.activity.runOnUiThread(gs::openBonusView);
        assertTrue(until(() -> {
            try {
                return frameMessage().equals("「券」を使用しますか？");
            } catch (Exception e) {
                return false;
            }
        }, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap((View) field(dialog, "thirdButton"));
        assertFalse(dialog.isShowing());
        // Tapping the use button must also clear the screen's UI lock, not just close the dialog.
        assertFalse(gs.lockedUi);
        // disposed already: the driver's finish leaves it
        HadesActivity.snsmng = null;
    }
}
