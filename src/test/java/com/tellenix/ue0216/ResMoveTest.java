/*
 * Runs the resource move the engine starts, with the DownloadTest.TwoStorages shadow letting a
 * test insert a second storage; tearDown clears that static so the next test starts without a
 * card. resMove empties the system manager's key queue, calls ResMoveTask as the engine would,
 * checks the move flag is set and returns the dialog shown. answer presses a button and checks
 * both the keys queued since then and that the flag is cleared again. The first test moves the
 * file from internal storage to the card; the second walks the no-card, card-too-small,
 * internal-too-small and cancelled cases in turn.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import lordetro.uk_SystemController;

/** The resource move the engine starts through uk_SystemController.ResMoveTask, between internal storage and an SD card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.TwoStorages.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResMoveTest {
    static final long MB = 1L << 20;
    /**
     * The resource directory's path under a storage root; the card's copy is expected here.
     */
    static final String RES = "Android/data/com.tellenix.ue0216/res/";

    AppDriver d;

    @After
    public void tearDown() {
        DownloadTest.TwoStorages.second = null;
        d.finish();
    }

    /** What the engine calls, from a cleared key queue; returns the dialog it shows. */
    AlertDialog resMove() {
        // Clearing first means answer sees only the keys this dialog sequence pushed.
        d.activity.mSysMng.keyQueue.clear();
        uk_SystemController.ResMoveTask();
        assertTrue(d.activity.mResMoveFlg);
        return d.activity.resMoveCustomDialog;
    }

    /** Presses the button and checks that the dialog ended as every move dialog does: the key pushed, the move flag cleared. */
    void answer(int which, Integer... keys) throws Exception {
        AppDriver.press(which);
        // mKeys is read through the driver's field access and copied into an ArrayList so it
        // compares as a list with Arrays.asList.
        assertEquals(Arrays.asList(keys), new ArrayList<>((Collection<?>) d.get(d.activity.mSysMng.keyQueue, "mKeys")));
        assertFalse(d.activity.mResMoveFlg);
    }

    @Test
    public void movesTheFileFromInternalStorageToTheCard() throws Exception {
        File sd = DownloadTest.TwoStorages.insert();
        d = new AppDriver();
        d.startGame("normal", null, true);
        // storages takes internal and card free space in that order; 2L << 30 is 2 GiB each, which
        // the message shows as 2.00GB, and the first returned directory holds the resource under
        // res/.
        File src = new File(AppDriver.storages(2L << 30, 2L << 30)[0], "res/" + DownloadTest.MAIN);
        AlertDialog confirm = resMove();
        String msg = DownloadTest.message();
        assertTrue(msg.startsWith("現在は「内部ストレージ」にリソースファイルが保存されています。"));
        assertTrue(msg.contains("SDカード(空き:2.00GB)"));
        assertTrue(msg.endsWith("リソースデータを「SDカード」に移動しますか？"));
        AppDriver.screenshot(d.activity, "resmove_confirm");

        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        // The move runs in the background; a new dialog replacing confirm marks its end, waited
        // for up to 60 s.
        assertTrue(AppDriver.idleUntil(() -> d.activity.resMoveCustomDialog != confirm, 60000));
        assertEquals("リソースファイルの移動が完了しました。", DownloadTest.message());
        File dst = new File(sd, RES + DownloadTest.MAIN);
        assertEquals(MyDownloaderService.MAIN_FSIZE, dst.length());
        assertFalse(src.exists());
        // No .cptmp copy may be left next to the moved file.
        assertFalse(new File(dst.getPath() + ".cptmp").exists());
        assertEquals(dst.getPath(), ((File) d.get(d.activity.mSysMng, "mResFile")).getPath());
        // The queue was cleared before the confirm, so it holds one 3232 from the confirm and one
        // from the completion dialog.
        answer(DialogInterface.BUTTON_POSITIVE, 3232, 3232);
    }

    @Test
    public void theErrorDialogsAndCancelEndWithTheirKey() throws Exception {
        d = new AppDriver();
        d.startGame("normal", null, true);
        // No card has been inserted yet, so the first dialog is the no-card error.
        resMove();
        assertEquals("SDカードが端末に挿入されていないため、リソースファイルを移動できません。", DownloadTest.message());
        answer(DialogInterface.BUTTON_POSITIVE, 3232);

        // a card too small for the file in internal storage
        File sd = DownloadTest.TwoStorages.insert();
        // Half a megabyte free on the card is shown as 0.50MB and is too little for the file.
        File[] dirs = AppDriver.storages(2L << 30, MB / 2);
        resMove();
        String msg = DownloadTest.message();
        assertTrue(msg.startsWith("現在は「内部ストレージ」"));
        assertTrue(msg.contains("SDカード(空き:0.50MB)"));
        assertTrue(msg.endsWith("移動先の容量が不足しているため移動できません。"));
        answer(DialogInterface.BUTTON_POSITIVE, 3232);

        // the file on the card, internal storage too small
        new File(dirs[0], "res/" + DownloadTest.MAIN).delete();
        AppDriver.placeResource(new File(sd, RES));
        AppDriver.storages(100 * MB, 2L << 30);
        resMove();
        msg = DownloadTest.message();
        assertTrue(msg.startsWith("現在は「SDカード」"));
        assertTrue(msg.endsWith("移動先の容量が不足しているため移動できません。"));
        answer(DialogInterface.BUTTON_POSITIVE, 3232);

        // room on both: the confirm, cancelled
        AppDriver.storages(2L << 30, 2L << 30);
        resMove();
        assertTrue(DownloadTest.message().endsWith("リソースデータを「内部ストレージ」に移動しますか？"));
        // Cancelling the confirm pushes 3234 instead of 3232 and leaves the file on the card.
        answer(DialogInterface.BUTTON_NEGATIVE, 3234);
        assertTrue(new File(sd, RES + DownloadTest.MAIN).exists());
    }
}
