package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.tellenix.ue0216.R;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the expansion downloader library's Helpers (library distributed as source only, not
 * served as a jar). Called members only. getStorageRoot() is the copy's own addition, the storage
 * root the obb directory lies under: a mounted removable storage (SD card) under the storage
 * directory when the device has one, the place DataCopyTask copies to; otherwise the external
 * storage root, the library's usual place. The state strings are the library's resources, merged into the app's R.
 */
public class Helpers {
    private Helpers() {
    }

    public static String getStorageRoot() {
        File[] roots = Environment.getStorageDirectory().listFiles();
        if (roots != null) {
            for (File root : roots) {
                try {
                    if (Environment.isExternalStorageRemovable(root)
                            && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(root))) {
                        return root.getPath();
                    }
                } catch (IllegalArgumentException e) {
                    // 記憶域ではないディレクトリ
                }
            }
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    static String getSaveFilePath(Context c) {
        return getStorageRoot() + "/Android/obb/" + c.getPackageName();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    /**
     * True when the file is in the obb directory with the expected size. With deleteFileOnMismatch
     * a file of another size is deleted.
     */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File fileForNewFile = new File(generateSaveFileName(c, fileName));
        if (fileForNewFile.exists()) {
            if (fileForNewFile.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                fileForNewFile.delete();
            }
        }
        return false;
    }

    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case 1:
                return R.string.state_idle;
            case 2:
                return R.string.state_fetching_url;
            case 3:
                return R.string.state_connecting;
            case 4:
                return R.string.state_downloading;
            case 5:
                return R.string.state_completed;
            case 6:
                return R.string.state_paused_network_unavailable;
            case 7:
                return R.string.state_paused_by_request;
            case 8:
            case 10:
                return R.string.state_paused_wifi_disabled;
            case 9:
            case 11:
                return R.string.state_paused_wifi_unavailable;
            case 12:
                return R.string.state_paused_roaming;
            case 13:
                return R.string.state_paused_network_setup_failure;
            case 14:
                return R.string.state_paused_sdcard_unavailable;
            case 15:
                return R.string.state_failed_unlicensed;
            case 16:
                return R.string.state_failed_fetching_url;
            case 17:
                return R.string.state_failed_sdcard_full;
            case 18:
                return R.string.state_failed_cancelled;
            case 19:
                return R.string.state_failed;
            default:
                return R.string.state_unknown;
        }
    }

    /**
     * The speed in kB/ms as a KB/s figure with two decimals.
     */
    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /**
     * The time in ms as hours:minutes, or minutes:seconds below an hour.
     */
    public static String getTimeRemaining(long durationInMilliseconds) {
        long seconds = durationInMilliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d", seconds / 3600, seconds / 60 % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * "done MB / total MB" with two decimals.
     */
    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        if (overallTotal == 0) {
            return "";
        }
        return String.format(Locale.US, "%.2fMB /%.2fMB", overallProgress / (1024.0f * 1024.0f), overallTotal / (1024.0f * 1024.0f));
    }
}
