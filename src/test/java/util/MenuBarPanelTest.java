/*
 * Checks the menu bar's panels on top of OverlayTest's setup, reached through o, with the engine
 * wrapped so its getters return this class's fields and ItemUse records the items it is given into
 * used. row reads a SegmentDisplay row by matching each slot's background against the panel's
 * digit drawables. The tests cover the data panel's digits and the header banner's pulse, an icon
 * for an item put in use, the removal of the second support item's icon when the engine clears its
 * slot, and the pop view showing queued texts in turn. Each test calls start first; tearDown
 * forwards to OverlayTest's.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.tellenix.ue0216.AppDriver;
import com.tellenix.ue0216.HadesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.content.TextState;
import app.display.GameScreen;
import app.display.SegmentDisplay;
import app.game.ReservedItem;

/** The menu bar's panels: the data panel's digits, the in-use item icons, the header banner, the pop view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuBarPanelTest {
    final OverlayTest o = new OverlayTest();
    /** The engine's state as its getters hand it over (the native stand-in has none). */
    int coins;
    int nowGame;
    int cntGame;
    /**
     * Reassigned by a test, so not final; the getters return clones so the screen never holds
     * these arrays.
     */
    int[] panel = new int[2];
    final int[] used = new int[4];

    @After
    public void tearDown() {
        o.tearDown();
    }

    /** Starts as OverlayTest does; the engine's getters give the values above, and the items it was given are in use. */
    GameScreen start() throws Exception {
        GameScreen gs = o.start();
        // The handler switches on the called method's name; ItemUse stores the type of each
        // non-null item at its index in used, and every call ends by returning OverlayTest.PASS.
        o.wrapEngine((p, m, a) -> {
            switch (m.getName()) {
                case "GetCoinNum": return coins;
                case "GetNowGame": return nowGame;
                case "GetCntGame": return cntGame;
                case "GetPanelNum": return panel.clone();
                case "GetUsedItem": return used.clone();
                case "ItemUse":
                    ReservedItem[] items = (ReservedItem[]) a[0];
                    for (int i = 0; i < items.length; i++) {
                        if (items[i] != null) {
                            used[i] = items[i].itemType;
                        }
                    }
                    break;
                default:
            }
            return OverlayTest.PASS;
        });
        return gs;
    }

    /** The digits a row shows, left to right, blank where no digit is drawn. */
    static String row(SegmentDisplay panel, String rows, int r) throws Exception {
        ImageView[] slots = ((ImageView[][]) OverlayTest.field(panel, rows))[r];
        Drawable[] narrow = (Drawable[]) OverlayTest.field(panel, "digitDrawables");
        Drawable[] wide = (Drawable[]) OverlayTest.field(panel, "wideDigitDrawables");
        StringBuilder s = new StringBuilder();
        // Slots are walked from last to first so the string reads left to right: 1234 in six slots
        // reads "  1234".
        for (int j = slots.length - 1; j >= 0; j--) {
            Drawable b = slots[j].getBackground();
            // A slot with no background is a blank; one whose background matches no digit stays
            // '?'.
            char c = b == null ? ' ' : '?';
            for (int k = 0; k < 10; k++) {
                // A digit may be drawn with either the narrow or the wide drawable; they are
                // matched by identity.
                if (b != null && (b == narrow[k] || b == wide[k])) {
                    c = (char) ('0' + k);
                }
            }
            s.append(c);
        }
        return s.toString();
    }

    @Test
    public void theDataPanelShowsTheEngineValuesAndTheBannerPulsesWhileShown() throws Exception {
        GameScreen gs = start();
        coins = 1234;
        nowGame = 56789;
        cntGame = 321;
        panel = new int[]{45, 6};
        HadesActivity.UpdateDataPanel();
        // A never-true condition just lets the screen run for 300 ms.
        OverlayTest.until(() -> false, 300);
        SegmentDisplay dp = gs.dataPanel;
        assertTrue(dp.getContainer().isShown());
        assertEquals("  1234", row(dp, "primaryDigits", 0));
        assertEquals(" 56789", row(dp, "primaryDigits", 1));
        assertEquals("  321", row(dp, "secondaryDigits", 0));
        // Nothing set this value, so it shows as 0.
        assertEquals("    0", row(dp, "secondaryDigits", 1));
        assertEquals("   45", row(dp, "tertiaryDigits", 0));
        assertEquals("    6", row(dp, "tertiaryDigits", 1));
        // the header banner: hidden until the engine shows it, then pulsing frame by frame
        View banner = gs.headerPanel.getLayout();
        ImageView image = ((ImageView[]) OverlayTest.field(gs.headerPanel, "images"))[0];
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // The banner stays invisible until the engine sets this flag.
        HadesActivity.setTelopDrawFlg(true);
        assertTrue(OverlayTest.until(() -> banner.getVisibility() == View.VISIBLE, 5000));
        Set<Integer> alphas = new HashSet<>();
        // Keeps sampling the image's alpha until more than five distinct values appear, showing it
        // changes from frame to frame.
        OverlayTest.until(() -> alphas.add(image.getImageAlpha()) && alphas.size() > 5, 10000);
        assertTrue(alphas.toString(), alphas.size() > 5);
        AppDriver.screenshot(o.d.activity, "menubar-1-panel-banner");
        HadesActivity.setTelopDrawFlg(false);
        assertTrue(OverlayTest.until(() -> banner.getVisibility() == View.INVISIBLE, 5000));
    }

    @Test
    public void aUsedItemShowsItsIconOnTheMenuBar() throws Exception {
        GameScreen gs = start();
        MenuBarView bar = o.menu();
        assertEquals(null, bar.UseItem[0].getBackground());
        ItemView iv = o.openItems(bar);
        OverlayTest.tap(iv.Setting);
        OverlayTest.pick(iv, 0);                  // 設定看破
        OverlayTest.tap(iv.OK);
        // Waits until the engine has logged ItemUseFixedSave and the item view has closed.
        assertTrue(OverlayTest.until(() -> o.engine.contains("ItemUseFixedSave") && gs.getItemView() == null, 20000));
        assertTrue(OverlayTest.until(() -> bar.UseItem[0].getBackground() != null, 10000));
        assertNotNull(bar.UseItem[0].getParent());
        assertEquals(null, bar.UseItem[1].getBackground());
        ((android.view.ViewGroup) gs.getRootLayout()).clearDisappearingChildren();
        AppDriver.screenshot(o.d.activity, "menubar-2-item-in-use");
    }

    @Test
    public void theSecondSupportItemsIconGoesWhenTheEngineEndsIt() throws Exception {
        GameScreen gs = start();
        // the engine puts the second support group's item (ゲーム数上乗せ) in use in slot 2
        o.wrapEngine((p, m, a) -> {
            if (m.getName().equals("ItemUse")) {
                used[2] = ((ReservedItem[]) a[0])[1].itemType;
                return null;
            }
            return OverlayTest.PASS;
        });
        MenuBarView bar = o.menu();
        ItemView iv = o.openItems(bar);
        OverlayTest.tap(iv.Support);
        OverlayTest.pick(iv, 3);                  // ゲーム数上乗せ
        OverlayTest.tap(iv.OK);
        assertTrue(OverlayTest.until(() -> o.engine.contains("ItemUseFixedSave") && gs.getItemView() == null, 20000));
        // drawn at the auto icon's place, UseItem[1]
        assertTrue(OverlayTest.until(() -> bar.UseItem[1].getBackground() != null, 10000));
        // The engine ends the item by clearing slot 2; postCheckUsedItem makes the screen read the
        // slots again and drop the icon.
        used[2] = 0;
        gs.postCheckUsedItem();
        OverlayTest.until(() -> false, 300);
        assertNull(bar.UseItem[1].getBackground());
    }

    @Test
    public void thePopViewShowsEachQueuedTextInTurn() throws Exception {
        GameScreen gs = start();
        for (String text : new String[]{"実績1を達成しました", "実績2を達成しました"}) {
            TextState t = new TextState();
            t.setTextAppend(text);
            gs.network.getDataManager().enqueue(t);
        }
        // frames at their own times: otherwise one idle runs each animation frame after frame to its end
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Flushing on the UI thread starts the queued texts showing.
        o.d.activity.runOnUiThread(gs.network.getDataManager()::flushHost);
        PopView pop = (PopView) OverlayTest.field(gs, "popView");
        android.widget.TextView tv = (android.widget.TextView) OverlayTest.field(pop, "tv");
        List<String> seen = new ArrayList<>();
        boolean shot = false;
        long end = System.currentTimeMillis() + 30000;
        // Every 100 ms of frames the text is sampled and recorded when visible, non-empty and
        // different from the last recorded, until two are seen or 30 s pass.
        while (seen.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            String text = tv.getText().toString();
            if (pop.getLayout().getVisibility() == View.VISIBLE && !text.isEmpty()
                    && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(text))) {
                seen.add(text);
                if (!shot) {
                    AppDriver.screenshot(o.d.activity, "menubar-3-pop");
                    shot = true;
                }
            }
            Thread.sleep(10);
        }
        assertEquals("[実績1を達成しました, 実績2を達成しました]", seen.toString());
    }
}
