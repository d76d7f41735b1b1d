package com.tellenix.ue0216;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.display.GameScreen;
import gameserver.GameServer;

/** Starts the program as a portal app and the engine do, for the start runner and the tests. */
public class AppDriver {
    public static final String USER = "user0216";

    public final GameServer server;
    public ActivityController<HadesActivity> controller;
    public HadesActivity activity;

    public AppDriver() throws Exception {
        server = new GameServer().start();
    }

    /** Launches HadesActivity with the intent a portal app sends, with the storage permission granted. */
    public HadesActivity launch(String runmode, String eventId) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent bind = new Intent(InAppBillingBinder.ACTION_BIND).setPackage(InAppBillingBinder.PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(InAppBillingBinder.PACKAGE, "InAppBillingService"), new InAppBillingBinder());
        Intent intent = intent(app, runmode);
        if (eventId != null) {
            intent.putExtra("event_id", eventId);
        }
        HadesActivity.download_flg = 0;
        controller = Robolectric.buildActivity(HadesActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** Leaves the program as its exit does (AppliFinish: the overlay disposed, the activity destroyed), then stops the server. */
    public void finish() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idleUntil(() -> false, 100);
        }
        if (HadesActivity.snsmng != null) {
            HadesActivity.snsmng.disposeAll();
            HadesActivity.snsmng = null;
        }
        server.stop();
    }

    /** The launch intent a portal app sends. */
    protected Intent intent(Application app, String runmode) {
        return new Intent(app, HadesActivity.class)
                .putExtra("server", "live").putExtra("host", server.url())
                .putExtra("unisiteusr", USER).putExtra("runmode", runmode);
    }

    /** Behind GameScreen's security check: what the constructor calls when the check passes. */
    public void passScreenCheck() {
        GameScreen.instance.pauseApplication();
    }

    /**
     * The whole start as the user and the engine go through it, beginning behind each security check:
     * launch, start-info exchange, the news dialog, the resource download (or, with the file in place,
     * its skip), startApp and the game loop. Returns when the loop has run some frames.
     */
    public HadesActivity startGame(String runmode, String eventId, boolean withResource) throws Exception {
        File[] dirs = storages(2L << 30, 0);
        if (withResource) {
            placeResource(new File(dirs[0], "res"));
        }
        launch(runmode, eventId);
        passScreenCheck();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null || newsShown(), 20000);
        if (newsShown()) {
            press(DialogInterface.BUTTON_POSITIVE);
        }
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 20000);
        download(120000);
        resume();
        startGameLoop();
        idleUntil(() -> activity.mSysMng.getFrameCount() >= 10, 10000);
        return activity;
    }

    static boolean newsShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getTitle() != null
                && "お知らせ".contentEquals(shadowOf(dialog).getTitle());
    }

    /** The dialog on screen whose message carries the text, or null. */
    public static AlertDialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                android.widget.TextView t = dialog.findViewById(android.R.id.message);
                if (t != null && t.getText().toString().contains(text)) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    /** Gives the device's storages free space: the app's external directories (minus /files), free bytes each. */
    public static File[] storages(long... free) {
        File[] dirs = RuntimeEnvironment.getApplication().getExternalFilesDirs(null);
        for (int i = 0; i < dirs.length && i < free.length; i++) {
            String path = dirs[i].getPath().replace("/files", "");
            dirs[i] = new File(path);
            ShadowStatFs.registerStats(path, (int) (free[i] / 4096) + 1, (int) (free[i] / 4096), (int) (free[i] / 4096));
        }
        return dirs;
    }

    /** Presses a button of the dialog shown last, as a user does. */
    public static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the ResourceDownload that HadesActivity started, choosing the preselected storage, until it finishes. */
    public int download(long millis) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        ActivityController<ResourceDownload> rd = Robolectric.buildActivity(ResourceDownload.class, next).setup();
        // the storage choice, then the Wi-Fi note: "次へ", "ＯＫ"
        for (int i = 0; i < 2 && !rd.get().isFinishing(); i++) {
            press(DialogInterface.BUTTON_POSITIVE);
        }
        idleUntil(() -> rd.get().isFinishing(), millis);
        rd.pause().stop().destroy();
        return HadesActivity.download_flg;
    }

    /** Back on HadesActivity after ResourceDownload, as the system resumes it. */
    public void resume() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a resource file of the listed size in place (its content is not checked), so the download is skipped. */
    public static File placeResource(File dir) throws Exception {
        long size = 0;
        for (int k = 1; k < ResCRC.table[0].length; k += 2) {
            size += ResCRC.table[0][k];
        }
        dir.mkdirs();
        File f = new File(dir, "main." + MyDownloaderService.latestVerCode + ".com.tellenix.ue0216.obb");
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    /** Behind startApp's security check: the Handler and HadesThread, as startApp makes them when it passes. */
    public void startGameLoop() throws Exception {
        activity.mHandler = new android.os.Handler();
        HadesActivity.HadesThread thread = activity.new HadesThread();
        set(activity, "mThread", thread);
        thread.start();
    }

    /** The overlay's network thread. */
    public Thread network() throws Exception {
        return ((app.SessionState) get(GameScreen.instance.network, "session")).getController();
    }

    public Object get(Object target, String name) throws Exception {
        Field f = field(target.getClass(), name);
        return f.get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Idles the main looper while the other threads work, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        return idleUntil(condition, millis, 0);
    }

    /** The same, moving the main looper's clock on by clockStep ms each round (0: it stands), so delayed steps run. */
    public static boolean idleUntil(BooleanSupplier condition, long millis, long clockStep) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (clockStep > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(clockStep));
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Draws the activity's window into a PNG under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        root.draw(canvas);
        // a dialog shown over it is a window of its own: drawn centred on top
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            top.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            canvas.translate((w - top.getMeasuredWidth()) / 2f, (h - top.getMeasuredHeight()) / 2f);
            top.draw(canvas);
        }
        File out = new File("target", name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
