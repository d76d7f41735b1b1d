/*
 * Drives ExpansionFilesActivity under Robolectric through each way it can start: no expansion file
 * (the download prompt, the started service and its unlicensed state), a download accepted while
 * the service cannot bind, a file on the device copied to an SD card and extracted, a copy that
 * fails for lack of space, and a file already in place. Each test sets d to a new AppDriver and
 * opens the screen with open(), which keeps the controller in screen so tearDown can destroy it.
 * The helpers build storage on disk: obbDir makes the package's obb directory under a root,
 * expansionFile writes a small zip and overwrites the static MyDownloaderService.MAIN_FSIZE with
 * its length, and sdCard registers a mounted removable volume whose free space comes from
 * ShadowStatFs.
 */
package com.tellenix.ue0216;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The expansion-file screen, started by its intent, with the download service stand-in and the copy/install tasks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpansionFilesTest {
    /**
     * The name the tests give the expansion file; the copy test expects the card to hold a file
     * under this same name.
     */
    static final String OBB = "main." + MyDownloaderService.latestVerCode + ".com.tellenix.ue0216.obb";
    /**
     * Read once at class load so tearDown can put the static back after expansionFile has replaced
     * it with the small zip's length; without the restore, later tests would see that length.
     */
    static final int MAIN_FSIZE = MyDownloaderService.MAIN_FSIZE;
    AppDriver d;
    ActivityController<ExpansionFilesActivity> screen;

    @After
    public void tearDown() {
        MyDownloaderService.MAIN_FSIZE = MAIN_FSIZE;
        // screen stays null when a test stops before open(), so the activity is only torn down
        // when one was built.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        d.finish();
    }

    private ExpansionFilesActivity open() {
        // setup() takes the activity through create, start and resume; the explicit intent gives
        // it a start intent as a real launch would.
        screen = Robolectric.buildActivity(ExpansionFilesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpansionFilesActivity.class)).setup();
        return screen.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Clicks can post work to the main looper; idling runs it before the caller checks the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The obb directory under a storage root. */
    private static File obbDir(File root) {
        // mkdirs' result is ignored, so an existing directory is simply reused.
        File dir = new File(root, "Android/obb/com.tellenix.ue0216");
        dir.mkdirs();
        return dir;
    }

    /** A small expansion file made here: a zip of two entries; the screen is told its size. */
    private static File expansionFile(File dir) throws Exception {
        File f = new File(dir, OBB);
        // try-with-resources closes the zip before f.length() is read, so the length includes the
        // finished archive.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("res/data0.bin"));
            // 300000 zero bytes; the copy test expects the extracted data0.bin to have exactly
            // this length.
            zip.write(new byte[300000]);
            zip.putNextEntry(new ZipEntry("res/readme.txt"));
            zip.write("拡張データ".getBytes(StandardCharsets.UTF_8));
        }
        // The screen is told this file's size as the expected one, so the small zip counts as a
        // complete file.
        MyDownloaderService.MAIN_FSIZE = (int) f.length();
        return f;
    }

    /** A mounted SD card under the device's storage directory, with the given free space. */
    private static File sdCard(long free) throws Exception {
        File storage = Files.createTempDirectory("storage").toFile();
        File sd = new File(storage, "1A2B-3C4D");
        sd.mkdirs();
        ShadowEnvironment.setStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageRemovable(sd, true);
        ShadowEnvironment.setExternalStorageState(sd, Environment.MEDIA_MOUNTED);
        // Arguments are total, free and available blocks, with ShadowStatFs's 4096-byte blocks: 1L
        // << 30 gives 262144 free blocks out of 262145, and 0 gives 0 free out of 1; the +1 keeps
        // the total above the free count and never zero.
        ShadowStatFs.registerStats(sd, (int) (free / 4096) + 1, (int) (free / 4096), (int) (free / 4096));
        return sd;
    }

    @Test
    public void withoutTheFileItAsksThenShowsTheLicenceRefusalAndItsButtonsWork() throws Exception {
        d = new AppDriver();
        Application app = RuntimeEnvironment.getApplication();
        // A created service whose binder is handed to the screen, so the screen talks to the same
        // instance the test starts by hand.
        MyDownloaderService service = Robolectric.buildService(MyDownloaderService.class).create().get();
        Intent bind = new Intent(app, MyDownloaderService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MyDownloaderService.class), service.onBind(bind));

        ExpansionFilesActivity a = open();
        assertTrue(StartTest.message().startsWith("大きなサイズのデータダウンロード"));
        // Accepting the prompt makes the screen ask the system to start the service.
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        // the system starts the service the screen asked for
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyDownloaderService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services; the start command is delivered by hand, with
        // start id 1, so the service runs and reports the unlicensed failure.
        service.onStartCommand(started, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.state_failed_unlicensed), text(a, R.id.statusText));
        assertEquals(a.getString(R.string.text_button_resume), ((Button) a.findViewById(R.id.btn_pause)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloaderDashboard).getVisibility());
        AppDriver.screenshot(a, "expansion-unlicensed");

        // With the download failed unlicensed, pressing resume leaves the status as it was.
        click(a, R.id.btn_pause);
        assertEquals(a.getString(R.string.state_failed_unlicensed), text(a, R.id.statusText));
        click(a, R.id.btn_wifiSettings);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        click(a, R.id.btn_cancel);
        assertEquals("ダウンロードを中断しアプリを終了しますか", StartTest.message());
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    /** The download accepted while the service is not (yet) connected: the system does not bind it. */
    private ExpansionFilesActivity acceptedBeforeTheServiceConnects() throws Exception {
        d = new AppDriver();
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the service now fails, so the screen never gets a connection while its start
        // request is still recorded.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MyDownloaderService.class));
        ExpansionFilesActivity a = open();
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        return a;
    }

    @Test
    public void pauseBeforeTheServiceConnectsLeavesTheScreenAsItIs() throws Exception {
        ExpansionFilesActivity a = acceptedBeforeTheServiceConnects();
        String label = ((Button) a.findViewById(R.id.btn_pause)).getText().toString();
        // With no connection, pause changes neither the button's label nor the screen's state.
        click(a, R.id.btn_pause);
        assertEquals(label, ((Button) a.findViewById(R.id.btn_pause)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancelConfirmedBeforeTheServiceConnectsClosesTheScreen() throws Exception {
        ExpansionFilesActivity a = acceptedBeforeTheServiceConnects();
        click(a, R.id.btn_cancel);
        assertEquals("ダウンロードを中断しアプリを終了しますか", StartTest.message());
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void aFileOnTheDeviceIsCopiedToTheSdCardAndExtracted() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        File sd = sdCard(1L << 30);
        // The source sits under the device's external storage directory, while the card is a
        // separate directory under the storage root sdCard set.
        File source = expansionFile(obbDir(Environment.getExternalStorageDirectory()));
        // Read before opening the screen, because the source is deleted once it is on the card.
        byte[] copied = Files.readAllBytes(source.toPath());

        ExpansionFilesActivity a = open();
        // The copy and extraction end in the screen finishing; idleUntil waits up to 20 s for
        // that.
        assertTrue(AppDriver.idleUntil(a::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        File dir = obbDir(sd);
        assertArrayEquals(copied, Files.readAllBytes(new File(dir, OBB).toPath()));
        // Entries are expected flat in the card's obb directory: res/data0.bin becomes data0.bin.
        assertEquals(300000, new File(dir, "data0.bin").length());
        assertEquals("拡張データ", new String(Files.readAllBytes(new File(dir, "readme.txt").toPath()), StandardCharsets.UTF_8));
        // the device's copy is removed once it is on the card
        assertFalse(source.exists());
    }

    @Test
    public void aCopyWithoutRoomOnTheCardShowsItsErrorAndEnds() throws Exception {
        d = new AppDriver();
        d.launch("normal", null);
        // No free blocks on the card, so the copy cannot fit.
        sdCard(0);
        expansionFile(obbDir(Environment.getExternalStorageDirectory()));

        ExpansionFilesActivity a = open();
        assertTrue(AppDriver.idleUntil(() -> "データコピー失敗".equals(text(a, R.id.statusText)), 20000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("データコピーエラー", shadowOf(dialog).getTitle().toString());
        assertTrue(StartTest.message().startsWith("空き容量が不足しています"));
        AppDriver.screenshot(a, "expansion-copy-error");
        AppDriver.press(DialogInterface.BUTTON_POSITIVE);
        // After the error dialog the pause button is shown labelled cancel, and pressing it
        // finishes with RESULT_CANCELED.
        Button cancel = a.findViewById(R.id.btn_pause);
        assertTrue(cancel.isShown());
        assertEquals(a.getString(android.R.string.cancel), cancel.getText().toString());
        click(a, R.id.btn_pause);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void aFileAlreadyInPlaceEndsTheScreenAtOnce() throws Exception {
        d = new AppDriver();
        // No card is set up here; the file is already in the device's obb directory with the
        // expected size, so the screen finishes during setup with RESULT_OK.
        expansionFile(obbDir(Environment.getExternalStorageDirectory()));
        ExpansionFilesActivity a = open();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
