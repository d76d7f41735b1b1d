/*
 * Drives each view the engine uses the way the engine does, on a game the driver starts in normal
 * mode. Each test constructs the view with an id, then calls the static create, add-item and
 * visibility entry points with that same id. It idles the main looper so posted work runs, then
 * inspects the activity's view tree. Each test builds its own driver and the @After method
 * finishes it. Disposal is checked by the view's layout id no longer being found. The banner tests
 * also go through the driver's server, for the image page and for the link it opens.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import util.AbstractScrollView;
import util.Addon;
import util.FlagHistory;
import util.ForceList;
import util.GifView;
import util.PlayData;

/** The views the engine drives, started as the engine starts them: constructors, then the static call* entry points. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineViewsTest {
    /**
     * Each test assigns a fresh driver before anything else, and tearDown relies on it being set.
     */
    AppDriver d;

    @After
    public void tearDown() {
        // Ends the game the test started, so the next test begins from a new driver.
        d.finish();
    }

    /** Lays the window out (a screenshot under target/) so the lists make their rows. */
    private void draw(String name) throws Exception {
        // Runs the tasks queued on the main looper first, so views the engine calls created or
        // filled are in the window before the screenshot lays it out.
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.screenshot(d.activity, name);
    }

    /**
     * Collects the text of each TextView under v, depth first in child order, each followed by
     * "|", so assertions can match neighbouring fields such as "BIG|3回|1/120.5|". A TextView's own
     * children are not searched, and other non-group views add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                b.append(texts(g.getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void theEngineDialogShowsItsTextAndButtons() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        // The last argument false is what the isCancelable check below ties to a dialog the user
        // cannot cancel.
        new util.Dialog(0x1234L).show("確認", "データを保存しますか？", "はい", "いいえ", false);
        // The dialog only exists after the main looper runs the queued show, so getLatestDialog
        // would miss it without this idle.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("確認", shadowOf(dialog).getTitle().toString());
        assertEquals("データを保存しますか？", StartTest.message());
        assertEquals("はい", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("いいえ", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // Pressing the positive button alone must dismiss the dialog.
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theAddonListShowsTheEngineRowsAndIsReleased() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        // Each test drives its view under its own id.
        long id = 0x2001L;
        new Addon(id);
        // Size and position numbers are passed as the engine passes them; the list appears only
        // after the looper idles.
        AbstractScrollView.callCreate(id, 304, 480, 12, 154, 12, 34);
        Addon.callAddItem(id, R.drawable.ic_launcher, R.drawable.ko_p_wtb1, R.drawable.p_pre_02, R.drawable.list_select);
        Addon.callAddItem(id, R.drawable.ic_launcher, R.drawable.ko_p_wtb1, R.drawable.p_pre_03, R.drawable.list_select);
        shadowOf(Looper.getMainLooper()).idle();
        // A created view reports hidden until callSetVisible(id, true).
        assertFalse(AbstractScrollView.callGetVisible(id));
        AbstractScrollView.callSetVisible(id, true);
        draw("engine-addon");
        assertTrue(AbstractScrollView.callGetVisible(id));
        ListView list = d.activity.findViewById(R.id.addonList);
        // The adapter count of 2 matches the two callAddItem calls. The child count only reaches 2
        // once draw has laid the list out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, list.getChildCount());
        // 255 is fully opaque, so the first row's image is drawn at full alpha.
        assertEquals(255, ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.itemImage)).getImageAlpha());

        // Release removes the list from the window and leaves it reporting invisible; dispose is
        // still called afterwards, in that order.
        AbstractScrollView.callRelease(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(d.activity.findViewById(R.id.addonList));
        assertFalse(AbstractScrollView.callGetVisible(id));
        AbstractScrollView.callDispose(id);
    }

    @Test
    public void theForceListShowsItsRowsOverItsBackground() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        long id = 0x3001L;
        new ForceList(id);
        AbstractScrollView.callCreate(id, 266, 480, 27, 163, 27, 86);
        ForceList.callAddItem(id, R.drawable.p_pre_02, "強制フラグ1");
        ForceList.callAddItem(id, R.drawable.p_pre_03, "強制フラグ2");
        ForceList.callAddItem(id, R.drawable.p_pre_04, "強制フラグ3");
        shadowOf(Looper.getMainLooper()).idle();
        AbstractScrollView.callSetVisible(id, true);
        draw("engine-forcelist");
        ListView list = d.activity.findViewById(R.id.list);
        // Three callAddItem calls give three laid-out rows.
        assertEquals(3, list.getChildCount());
        // A positive height shows the view measured its rows.
        assertTrue(AbstractScrollView.callGetHeight(id) > 0);
        // the engine's click answers false: the list stays
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AbstractScrollView.callGetVisible(id));
        // Dispose alone, without release, must also take the list out of the window once the
        // looper idles.
        AbstractScrollView.callDispose(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(d.activity.findViewById(R.id.list));
    }

    @Test
    public void theFlagHistoryShowsItsRows() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        long id = 0x4001L;
        new FlagHistory(id);
        // FlagHistory is created through its own callCreate, while Addon and ForceList go through
        // AbstractScrollView.callCreate.
        FlagHistory.callCreate(id, 320, 300, 0, 100, 0, 80);
        // One image is passed by its resource name and the other two by resource id.
        FlagHistory.callAddItem(id, "1", "123G", "p_pre_02", R.drawable.p_pre_03, "左", R.drawable.p_pre_04, "右");
        FlagHistory.callAddItem(id, "2", "45G", "p_pre_05", R.drawable.p_pre_06, "左2", R.drawable.p_pre_07, "右2");
        draw("engine-flaghistory");
        ListView list = d.activity.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        String shown = texts(list);
        // The collected text is the failure message, so a failing run shows what was drawn.
        assertTrue(shown, shown.contains("123G|") && shown.contains("左2|") && shown.contains("右2|"));
        FlagHistory.callDispose(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(d.activity.findViewById(R.id.list));
    }

    @Test
    public void aFlagHistoryDisposedBeforeItsCreateRanLeavesNoList() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        long id = 0x4002L;
        new FlagHistory(id);
        // the engine ends the view before the main thread has run the posted create
        FlagHistory.callCreate(id, 320, 300, 0, 100, 0, 80);
        // No idle runs between create and dispose, so dispose reaches the view before the create
        // queued for it has run.
        FlagHistory.callDispose(id);
        // A ForceList gets the same create-then-dispose sequence. Both use R.id.list, so the
        // single null check below covers both.
        new ForceList(0x3002L);
        AbstractScrollView.callCreate(0x3002L, 266, 480, 27, 163, 27, 86);
        AbstractScrollView.callDispose(0x3002L);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(d.activity.findViewById(R.id.list));
    }

    @Test
    public void aSecondPlayDataListShowsItsOwnRows() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        new PlayData(0x5002L);
        PlayData.callCreate(0x5002L, 320, 300, 0, 100, 0, 80);
        PlayData.callAddItem(0x5002L, "BIG", "3回", "1/120.5", "p_pre_02", "p_pre_08");
        shadowOf(Looper.getMainLooper()).idle();
        // The second list is created after the first has been laid in, at a different vertical
        // position.
        PlayData second = new PlayData(0x5003L);
        PlayData.callCreate(0x5003L, 320, 300, 0, 200, 0, 80);
        PlayData.callAddItem(0x5003L, "REG", "1回", "1/360.0", "ko_p_wtb1", "p_pre_08");
        draw("engine-playdata-two");
        android.view.ViewGroup group = d.activity.mViewGroup;
        // The newest child of the activity's view group is taken to hold the second list.
        ListView list = group.getChildAt(group.getChildCount() - 1).findViewById(R.id.ListView);
        // The adapter is the PlayData object itself, so this equality proves the list added last
        // is fed by the second view and not the first.
        assertEquals(second, list.getAdapter());
        assertTrue(texts(list), texts(list).contains("REG|"));
        PlayData.callDispose(0x5002L);
        PlayData.callDispose(0x5003L);
    }

    @Test
    public void thePlayDataListShowsItsRows() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        long id = 0x5001L;
        new PlayData(id);
        PlayData.callCreate(id, 320, 300, 0, 100, 0, 80);
        PlayData.callAddItem(id, "BIG", "3回", "1/120.5", "p_pre_02", "p_pre_08");
        PlayData.callAddItem(id, "REG", "1回", "1/360.0", "ko_p_wtb1", "p_pre_08");
        draw("engine-playdata");
        ListView list = d.activity.findViewById(R.id.ListView);
        assertEquals(2, list.getChildCount());
        String shown = texts(list);
        // One row's three fields must appear adjacent and in order.
        assertTrue(shown, shown.contains("BIG|3回|1/120.5|") && shown.contains("REG|"));
        // the mark stands further left on the p_pre_02..08 backgrounds
        int left0 = ((android.widget.RelativeLayout.LayoutParams) list.getChildAt(0).findViewById(R.id.playingData_markText).getLayoutParams()).leftMargin;
        int left1 = ((android.widget.RelativeLayout.LayoutParams) list.getChildAt(1).findViewById(R.id.playingData_markText).getLayoutParams()).leftMargin;
        // Row 0 uses p_pre_02 and row 1 uses ko_p_wtb1, so row 0's mark must have the smaller left
        // margin.
        assertTrue(left0 < left1);
        PlayData.callDispose(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(d.activity.findViewById(R.id.ListView));
    }

    @Test
    public void theBannerShowsTheServersImageAndOpensItsLink() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        // Removing "api" from the server URL gives the base under which this test expects banner/
        // and site/.
        String base = d.server.url().replace("api", "");
        long id = 0x6001L;
        new GifView(id);
        GifView.callCreate(id, base + "banner/");
        // The load ends asynchronously, so idleUntil keeps idling for up to 20000 ms until
        // GifLoadEnd reports it ended.
        assertTrue(AppDriver.idleUntil(GifView::GifLoadEnd, 20000));
        WebView web = null;
        // If the group has more than one WebView, the last one is taken as the banner.
        for (int i = 0; i < d.activity.mViewGroup.getChildCount(); i++) {
            if (d.activity.mViewGroup.getChildAt(i) instanceof WebView) {
                web = (WebView) d.activity.mViewGroup.getChildAt(i);
            }
        }
        assertNotNull(web);
        // The page handed to the WebView must reference the image at base + "banner/image.png".
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"" + base + "banner/image.png\""));
        assertTrue(d.server.log().contains("GET /banner/"));
        draw("engine-banner");

        long t = SystemClock.uptimeMillis();
        // A down touch alone must open nothing; the link opens on the up touch 50 ms later.
        web.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNull(shadowOf(d.activity).peekNextStartedActivity());
        web.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent opened = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The up touch must have started a view intent for base + "site/".
        assertEquals(base + "site/", opened.getDataString());

        GifView.callDispose(id);
        shadowOf(Looper.getMainLooper()).idle();
        // An index of -1 means the WebView is no longer a child after dispose.
        assertEquals(-1, d.activity.mViewGroup.indexOfChild(web));
    }

    @Test
    public void aBannerDisposedWhileItsImageLoadsShowsNothing() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        long id = 0x6003L;
        new GifView(id);
        GifView.callCreate(id, d.server.url().replace("api", "banner/"));
        // the engine leaves the screen before the download has ended
        GifView.callDispose(id);
        // Waiting for the load to end shows its result came after dispose; no WebView may be added
        // from it.
        assertTrue(AppDriver.idleUntil(GifView::GifLoadEnd, 20000));
        // A further idle runs anything the ended load queued.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < d.activity.mViewGroup.getChildCount(); i++) {
            assertFalse(d.activity.mViewGroup.getChildAt(i) instanceof WebView);
        }
    }

    @Test
    public void aBannerTheServerDoesNotHaveShowsNothing() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        long id = 0x6002L;
        new GifView(id);
        // The "nobanner" path is one the server lacks, so the load must end without adding a
        // WebView.
        GifView.callCreate(id, d.server.url().replace("api", "nobanner"));
        assertTrue(AppDriver.idleUntil(GifView::GifLoadEnd, 20000));
        for (int i = 0; i < d.activity.mViewGroup.getChildCount(); i++) {
            assertFalse(d.activity.mViewGroup.getChildAt(i) instanceof WebView);
        }
        // Dispose must still be accepted after a load that showed nothing.
        GifView.callDispose(id);
    }
}
