package net.arukin.unikinsdk.util;

import android.util.Log;

/**
 * Stand-in for the vendor SDK's log helper net.arukin.unikinsdk.util.DebugLog (not published).
 * Writes to android.util.Log; debug and info only while enabled is set, errors always.
 */
public final class DebugLog {
    private static final String TAG = "UKSDK";

    public static boolean enabled = false;

    private DebugLog() {
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) {
            Log.i(tag, msg, tr);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
