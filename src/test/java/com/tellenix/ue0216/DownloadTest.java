/*
 * Exercises the resource download that HadesActivity starts on resume, under Robolectric with a
 * ContextImpl shadow that can report a second storage. Each test launches the app through
 * AppDriver up to the point where ResourceDownload has been started, then sets each storage's free
 * space. It opens ResourceDownload from the started intent and answers its dialogs with button
 * presses. result waits for the activity and its static task to end and reads the static
 * download_flg. The game server's request log and the files under res show what was fetched and
 * what was kept. Retries go back through the activity's resume, which starts ResourceDownload
 * again.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import app.content.ItemRecord;
import app.display.GameScreen;

/** ResourceDownload as HadesActivity.onResume starts it, the SD-card receivers and the result dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.TwoStorages.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadTest {
    static final long MB = 1L << 20;
    /**
     * ResCRC.table[0] lists part sizes at its odd indices, as AppDriver.placeResource sums them.
     * Index 1 is the first part's size, which is used here as the length of a part.
     */
    static final long PART = ResCRC.table[0][1];
    /**
     * The name of the finished file. While the download runs, the data goes to the same name with
     * .tmp appended.
     */
    static final String MAIN = "main." + MyDownloaderService.latestVerCode + ".com.tellenix.ue0216.obb";

    AppDriver d;

    /** A device with a second storage (an SD card) when `second` is set: getExternalFilesDirs lists it after the first. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class TwoStorages extends ShadowContextImpl {
        /**
         * This field is static because Robolectric creates shadow instances itself. tearDown sets
         * it back to null so that later tests see a single storage.
         */
        static File second;

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            File first = super.getExternalFilesDirs(type)[0];
            // With no card inserted, only the first directory is returned, so code that looks for
            // a second storage finds none.
            return second == null ? new File[] {first} : new File[] {first, second};
        }

        /** Puts an SD card in: its app files directory under a root of its own. */
        static File insert() throws Exception {
            File root = RuntimeEnvironment.getTempDirectory().create("sdcard1").toFile();
            second = new File(root, "Android/data/com.tellenix.ue0216/files");
            second.mkdirs();
            // insert returns the card's root. AppDriver.storages strips /files, so the res
            // directory sits beside files under Android/data.
            return root;
        }
    }

    @After
    public void tearDown() {
        TwoStorages.second = null;
        d.finish();
    }

    /** The start up to HadesActivity.onResume starting ResourceDownload. */
    void start() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        d.passScreenCheck();
        AppDriver.idleUntil(AppDriver::newsShown, 20000);
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        // Unlike AppDriver.startGame, no resource file is placed and the download is not run, so
        // each test drives ResourceDownload itself.
        assertTrue(AppDriver.idleUntil(() -> shadowOf(d.activity).peekNextStartedActivity() != null, 20000));
    }

    /** The ResourceDownload that HadesActivity started last. */
    ActivityController<ResourceDownload> open() {
        // getNextStartedActivity consumes the intent, so after a resume the next open sees the
        // newly started ResourceDownload.
        Intent next = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(ResourceDownload.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResourceDownload.class, next).setup();
    }

    /** Waits for ResourceDownload and its task to end, then leaves it; returns the result. */
    static int result(ActivityController<ResourceDownload> rd) {
        // Both the activity and the static downloadTask must be done, so the result and the files
        // are final when the test reads them.
        assertTrue(AppDriver.idleUntil(() -> rd.get().isFinishing() && (ResourceDownload.downloadTask == null
                || ResourceDownload.downloadTask.getStatus() == AsyncTask.Status.FINISHED), 60000));
        rd.pause().stop().destroy();
        // download_flg is static. 1 means success, and the negative values are the failures the
        // tests name.
        return HadesActivity.download_flg;
    }

    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String title() {
        return String.valueOf(shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    long count(String prefix, int from) {
        List<String> log = d.server.log();
        // The server's threads append to the log, hence the lock. Counting from `from` limits the
        // count to requests made after a snapshot of the log's size.
        synchronized (log) {
            return log.subList(from, log.size()).stream().filter(l -> l.startsWith(prefix)).count();
        }
    }

    /** The system's card broadcast; Robolectric registers the manifest's receivers by action only, so no file: data. */
    static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's resource list, once it has come, replaced by a single file fetched from url. */
    void singleFile(String url) throws Exception {
        // The list is replaced only after it has arrived. A BooleanSupplier cannot throw checked
        // exceptions, so the reflective read's exception is wrapped in AssertionError.
        assertTrue(AppDriver.idleUntil(() -> {
            try {
                return d.get(GameScreen.instance, "urlEntries") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20000));
        ItemRecord file = new ItemRecord();
        file.name = "main";
        file.label = url;
        // One entry named main, whose label carries the address to fetch from.
        AppDriver.set(GameScreen.instance, "urlEntries", new ItemRecord[] {file});
    }

    @Test
    public void aSingleFileTheServerDoesNotHaveEndsInMinus3() throws Exception {
        start();
        File res = new File(AppDriver.storages(2L << 30)[0], "res");
        // The game server's own url with "api" replaced by a path the server has no file for.
        singleFile(d.server.url().replace("api", "nores/main.obb"));
        ActivityController<ResourceDownload> rd = open();
        // The first press answers the storage choice and the second answers the Wi-Fi note.
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-3, result(rd));
        assertFalse(new File(res, MAIN).exists());
    }

    @Test
    public void aSingleFileSentWholeDespiteTheRangeReplacesTheStoredStart() throws Exception {
        byte[] body = new byte[3000];
        for (int i = 0; i < body.length; i++) {
            // A pattern that changes from byte to byte, so a misplaced or doubled range would not
            // compare equal.
            body[i] = (byte) (i * 7);
        }
        // a file server that answers every GET with the whole file (200)
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        files.start();
        try {
            start();
            File res = new File(AppDriver.storages(2L << 30)[0], "res");
            res.mkdirs();
            // the first 1000 bytes stored by an earlier, broken-off run
            Files.write(new File(res, MAIN + ".tmp").toPath(), java.util.Arrays.copyOf(body, 1000));
            singleFile("http://127.0.0.1:" + files.getAddress().getPort() + "/main.obb");
            ActivityController<ResourceDownload> rd = open();
            AppDriver.press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(1, result(rd));
            // Exactly 3000 bytes are kept. Appending the whole answer to the 1000 stored bytes
            // would give 4000, so the answer replaced them from the start.
            assertArrayEquals(body, Files.readAllBytes(new File(res, MAIN).toPath()));
        } finally {
            files.stop(0);
        }
    }

    @Test
    public void downloadsTheFileOnceAndSkipsItTheNextTime() throws Exception {
        start();
        File res = new File(AppDriver.storages(2L << 30)[0], "res");
        ActivityController<ResourceDownload> rd = open();
        assertTrue(ResourceDownload.choiceSDCardDialog.isShowing());
        AppDriver.screenshot(rd.get(), "download_choice");
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(message().contains("Wifi接続を推奨"));
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        // Waits until part 3 is being fetched, so that the screenshot shows the download under
        // way.
        assertTrue(AppDriver.idleUntil(() -> count("GET /res/3", 0) > 0, 20000));
        AppDriver.screenshot(rd.get(), "download_progress");
        assertEquals(1, result(rd));
        assertEquals(MyDownloaderService.MAIN_FSIZE, new File(res, MAIN).length());
        assertFalse(new File(res, MAIN + ".tmp").exists());
        // A full download makes 85 HEAD and 85 GET requests under /res/.
        assertEquals(85, count("HEAD /res/", 0));
        assertEquals(85, count("GET /res/", 0));

        // the next start finds the file in place: no dialog, no download
        int asked = d.server.log().size();
        // Reset as AppDriver.launch does before a start, so the resume starts ResourceDownload
        // again.
        HadesActivity.download_flg = 0;
        d.resume();
        rd = open();
        assertEquals(1, result(rd));
        assertEquals(0, count("GET /res/", asked) + count("HEAD /res/", asked));
    }

    @Test
    public void aWrongPartEndsInMinus4AndTheRetryGoesOnFromTheGoodParts() throws Exception {
        start();
        File res = new File(AppDriver.storages(2L << 30)[0], "res");
        // Part 2 is served wrong, so its check fails after the parts before it have been stored.
        d.server.damagePart(2);
        ActivityController<ResourceDownload> rd = open();
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-4, result(rd));
        // The .tmp keeps 2 * PART bytes, the good parts that came before the damaged one.
        assertEquals(2 * PART, new File(res, MAIN + ".tmp").length());

        d.resume();
        assertEquals("データチェック失敗", title());
        AppDriver.screenshot(d.activity, "download_crc_error");
        // With the damage turned off (-1), the retry gets correct data.
        d.server.damagePart(-1);
        // An empty file under another version's name, used to show that the retry deletes it.
        File old = new File(res, "main.0.com.tellenix.ue0216.obb");
        assertTrue(old.createNewFile());
        int asked = d.server.log().size();
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        rd = open();
        // the .tmp found: no storage choice; the older version's file is deleted once confirmed
        assertTrue(message().startsWith("新しいリソースデータがあります"));
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(old.exists());
        assertTrue(message().contains("Wifi接続を推奨"));
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, result(rd));
        // 83 GET requests: the 85 of a full download minus the two good parts, with part 2 fetched
        // again from byte 0.
        assertEquals(83, count("GET /res/", asked));
        assertEquals(1, count("GET /res/2 bytes=0-", asked));
        assertEquals(MyDownloaderService.MAIN_FSIZE, new File(res, MAIN).length());
    }

    @Test
    public void aPartBrokenOffInTheTmpIsCutBackAndEndsInMinus5() throws Exception {
        start();
        File tmp = new File(new File(AppDriver.storages(2L << 30)[0], "res"), MAIN + ".tmp");
        tmp.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(tmp, "rw")) {
            // One and a half parts. The half of part 1 counts as already fetched, so the request
            // for it resumes at PART / 2.
            raf.setLength(PART + PART / 2);
        }
        ActivityController<ResourceDownload> rd = open();
        // A single press is enough, because with a .tmp present no storage choice is shown.
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-5, result(rd));
        // The .tmp is cut back to the last whole part, PART bytes.
        assertEquals(PART, tmp.length());
        assertEquals(1, count("GET /res/1 bytes=" + PART / 2 + "-", 0));
        d.resume();
        assertEquals("サイズチェック失敗", title());
    }

    @Test
    public void aFailedConnectionEndsInMinus3AndRetryStartsTheDownloadAgain() throws Exception {
        start();
        AppDriver.storages(2L << 30);
        // networkError makes the connection fail, so the download ends with -3.
        AppDriver.set(GameScreen.instance, "networkError", true);
        ActivityController<ResourceDownload> rd = open();
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(-3, result(rd));
        d.resume();
        assertEquals("通信失敗", title());
        // Retry on the failure dialog starts ResourceDownload again. peek leaves the intent in
        // place.
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ResourceDownload.class.getName(),
                shadowOf(d.activity).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStorageChoiceShowsFreeSpaceACardPutInOrTakenOutShowsItAgainAndCancelGivesMinus1() throws Exception {
        TwoStorages.insert();
        start();
        // 2L << 30 is 2 GiB and MB / 2 is 0.5 MiB, shown as 2.00GB and 0.50MB. The card is too
        // small, so its button is disabled and internal storage is checked.
        AppDriver.storages(2L << 30, MB / 2);
        ActivityController<ResourceDownload> rd = open();
        AlertDialog first = ResourceDownload.choiceSDCardDialog;
        RadioButton internal = first.findViewById(R.id.buttonInternalStorage);
        RadioButton sd = first.findViewById(R.id.buttonExternalStorage);
        assertTrue(internal.isChecked());
        assertTrue(internal.getText().toString().contains("(空き:2.00GB)"));
        assertFalse(sd.isEnabled());
        assertTrue(sd.getText().toString().contains("(空き:0.50MB)\nSDカードの容量が足りません。"));
        AppDriver.screenshot(rd.get(), "download_choice_two_storages");

        // a card with room is put in while the choice is open
        AppDriver.storages(2L << 30, 2L << 30);
        broadcast(Intent.ACTION_MEDIA_MOUNTED);
        AlertDialog again = ResourceDownload.choiceSDCardDialog;
        // The broadcast rebuilds the choice: a new dialog replaces the old one, which is
        // dismissed.
        assertNotSame(first, again);
        assertFalse(first.isShowing());
        assertTrue(again.isShowing());
        assertTrue(((RadioButton) again.findViewById(R.id.buttonExternalStorage)).isEnabled());

        // and taken out again
        TwoStorages.second = null;
        broadcast(Intent.ACTION_MEDIA_UNMOUNTED);
        assertFalse(again.isShowing());
        assertFalse(((RadioButton) ResourceDownload.choiceSDCardDialog.findViewById(R.id.buttonExternalStorage)).isEnabled());

        // Cancel ends the download with -1, and the resumed activity shows the cancel message.
        AppDriver.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, result(rd));
        d.resume();
        assertEquals("ダウンロードをキャンセルしました。", message());
    }

    @Test
    public void aCardRemovedWhileDownloadingToItStopsTheDownload() throws Exception {
        File root = TwoStorages.insert();
        start();
        // 1 MB of internal storage is too little, so internal is disabled and the card is what
        // gets used.
        AppDriver.storages(MB, 2L << 30);
        ActivityController<ResourceDownload> rd = open();
        assertFalse(((RadioButton) ResourceDownload.choiceSDCardDialog.findViewById(R.id.buttonInternalStorage)).isEnabled());
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.idleUntil(() -> count("GET /res/3", 0) > 0, 20000));
        broadcast(Intent.ACTION_MEDIA_UNMOUNTED);
        assertEquals(-1, result(rd));
        // Removing the card stops the download early: fewer than 20 part requests in all, and the
        // .tmp stays on the card.
        assertTrue(count("GET /res/", 0) < 20);
        File sdRes = new File(root, "Android/data/com.tellenix.ue0216/res");
        assertTrue(new File(sdRes, MAIN + ".tmp").exists());
        assertFalse(new File(sdRes, MAIN).exists());
    }

    @Test
    public void tooLittleSpaceEndsInMinus7OrWithACardMinus6() throws Exception {
        start();
        // 100 MB of internal storage is below the 424.21MB the message asks for, and with no card
        // the result is -7.
        AppDriver.storages(100 * MB);
        assertEquals(-7, result(open()));
        d.resume();
        assertEquals("内部ストレージに最低424.21MB程度の空き容量が必要です。容量を確保してから再起動して下さい。", message());

        TwoStorages.insert();
        // With a card that is also too small, both 100 MB and 200 MB fall short, so the result is
        // -6 and a different message is shown.
        AppDriver.storages(100 * MB, 200 * MB);
        HadesActivity.download_flg = 0;
        d.resume();
        assertEquals(-6, result(open()));
        d.resume();
        assertTrue(message().startsWith("SDカードまたは内部ストレージに最低424.21MB"));
    }
}
