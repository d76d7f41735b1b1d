/*
 * Decides at start-up whether game resource files must be fetched, picks one of up to two storage
 * volumes for them, and downloads them over HTTP with resume support. It reports the outcome by
 * writing a code into HadesActivity.download_flg and then finishing. onCreate inspects storage
 * through checkOS, checkResData and isFreeSpace, then does one of four things: finishes at once,
 * asks for a storage choice, asks to delete older expansion files, or calls startDownload.
 * startDownload shows a Wi-Fi confirmation whose answer runs AsyncDownloadChkTask, which starts
 * AsyncDownloadTask to walk the pairs of DL_URL and DL_URL_BASE, appending into ".tmp" files and
 * renaming each when complete. Static fields carry paths, URL arrays, dialogs and the running task
 * across activity instances, so a recreated activity can reattach its progress dialog.
 */
package com.tellenix.ue0216;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.display.GameScreen;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class ResourceDownload extends Activity {
    /**
     * Free bytes per storage found by checkOS: index 0 for the first external files directory, 1
     * for the second. The value is 0 when the volume is missing or could not be measured.
     */
    private static long[] m_lFreeSpace = new long[2];
    /**
     * Resource directory per storage, ending in "/res/", set by checkOS. The empty string marks a
     * storage that was not found or failed, and the methods below test for it.
     */
    static String[] m_strPath = new String[2];

    /**
     * Held statically, like the dialog and task fields below, so onStop can dismiss it and
     * onCreate or onRestart can rebuild it for a task that outlives this activity instance.
     */
    static CustomDialog progressDialog = null;
    static AlertDialog checkdialog = null;
    /**
     * Survives recreation of the activity. onCreate checks its isDialog flag to choose between
     * reattaching a progress dialog and running the whole storage check again.
     */
    public static AsyncDownloadTask downloadTask = null;
    static AsyncDownloadChkTask downloadChkTask = null;

    /**
     * Local file names built by create_url_change, read in pairs: the entry at each even index
     * names the file to write. DL_URL_BASE holds the list from fetchUrlList, whose odd entry after
     * each pair start is the URL fetched.
     */
    static String DL_URL[] = null;
    static String DL_URL_BASE[] = null;
    /**
     * Both are set per pair by doInBackground, and FILE_LOCAL_FILE also by getTmpLocalResSize.
     * FILE_LOCAL_FILE also gives the ".tmp" path read by getDownLoadSize.
     */
    static String DOWNLOAD_FILE_URL = null;
    static String FILE_LOCAL_PATH = null;
    static String FILE_LOCAL_FILE = null;
    /**
     * Values for m_sdCardCheckState: NON after onCreate or a storage dialog button, CHOICE_DIALOG
     * while the storage choice is shown, and DL once download progress is published.
     */
    public static final int SD_CARD_CHK_DL = 2;
    public static final int SD_CARD_CHK_CHOICE_DIALOG = 1;
    public static final int SD_CARD_CHK_NON = 0;
    public static int m_sdCardCheckState = SD_CARD_CHK_NON;

    /**
     * Index into m_strPath of the chosen storage, taken from checkResData or from the radio
     * choice.
     */
    public static int m_iChoiceButton = 0;
    long TMP_FILE_SIZE = 0;

    public static AlertDialog choiceSDCardDialog;
    public static ResourceDownload rInstance;

    /**
     * Stores the dialog in checkdialog so onStop can dismiss it. It is not cancelable, so only the
     * OK button, which is handed to listener, closes it.
     */
    static void showDialog(final Context con, String dialogtitle, String dialogmsg, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);
        alertDialog.setTitle(dialogtitle);
        alertDialog.setMessage(dialogmsg);
        alertDialog.setPositiveButton("OK", listener);
        alertDialog.setCancelable(false);
        checkdialog = alertDialog.create();
        checkdialog.show();
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    static void showDialog(final Context con, String dialogtitle, String dialogmsg, String YesBtn, String NoBtn, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);
        alertDialog.setTitle(dialogtitle);
        alertDialog.setMessage(dialogmsg);
        alertDialog.setPositiveButton(YesBtn, listener);
        alertDialog.setNegativeButton(NoBtn, listener);
        alertDialog.setCancelable(false);
        checkdialog = alertDialog.create();
        checkdialog.show();
    }

    /**
     * Either reattaches to a running download, or checks storage and existing files and then does
     * one of the following: finishes with flag 1 when the files are already present; shows the
     * storage choice when no storage holds earlier data; offers deletion of older expansion files;
     * starts the download; or finishes with flag -6 or -7 when space is short.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rInstance = this;

        // Keeps the screen on while this activity is shown during the long download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        m_sdCardCheckState = SD_CARD_CHK_NON;
        // A task whose dialog is up means the activity was recreated mid-download, so only the
        // dialog is rebuilt. Max and progress start at 0 and are replaced by the next
        // onProgressUpdate.
        if (downloadTask != null && downloadTask.isDialog) {
            progressDialog = new CustomDialog(this, this);
            progressDialog.setMessage("ダウンロード開始");
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(false) lets the current read finish. The task notices isCancelled()
                    // between reads, and onCancelled then reports the result.
                    downloadTask.cancel(false);
                }
            });
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            // Empties the obb directories before any check, so expansion files kept there are
            // removed on every fresh start.
            checkobb();
            downloadTask = null;
            // Default location on the primary external storage. It is replaced below when
            // checkResData finds a storage already holding resource data, or later by the storage
            // choice.
            String res_path = "/Android/data/" + getPackageName() + "/res";
            FILE_LOCAL_PATH = Environment.getExternalStorageDirectory().getPath() + res_path + "/";
            checkOS();

            // -1 when neither storage holds the first resource file or its .tmp; otherwise the
            // index of the storage whose path is then used.
            int ChkSDCardNum = checkResData();

            if (ChkSDCardNum != -1) {
                m_iChoiceButton = ChkSDCardNum;
                FILE_LOCAL_PATH = m_strPath[m_iChoiceButton];
            }

            // Creates the directory if needed. Failures are ignored here and show up later as file
            // errors.
            try {
                File checkfile = new File(FILE_LOCAL_PATH);

                if (!checkfile.exists()) {
                    checkfile.mkdirs();
                }
            } catch (Exception ex) {

            }

            // sizeNG true with havingTmp false means every checked file exists with data and the
            // first file has the expected size; only then is the download skipped. havingTmp marks
            // a file that was deleted because it was empty or wrongly sized.
            boolean bResource_havingTmp = false;
            boolean bResource_sizeNG = false;
            // isSkipDownload returns false, so this scan always runs.
            if (!isSkipDownload()) {
                DL_URL = create_url_change();
                DL_URL_BASE = getSnsLibMng().fetchUrlList();
                if (DL_URL != null) {
                    // Together with the i++ at the end of the body, this visits the even indices
                    // 0, 2, 4 and so on, which are the file-name entries of the pairs. A missing
                    // file stops the scan and forces a download; a zero-length file is deleted.
                    for (int i = 0; i < DL_URL.length; i++) {
                        FILE_LOCAL_FILE = FILE_LOCAL_PATH + DL_URL[i];
                        try {
                            File dfile = new File(FILE_LOCAL_FILE);
                            if (dfile.exists()) {
                                if (dfile.length() == 0) {
                                    dfile.delete();
                                    bResource_havingTmp = true;
                                } else {
                                    bResource_sizeNG = true;
                                    TMP_FILE_SIZE += dfile.length();
                                }
                            } else {
                                bResource_sizeNG = false;
                                break;
                            }
                        } catch (Exception ex) {
                            bResource_sizeNG = false;
                            break;
                        }
                        i++;
                    }

                    // The first file must equal the total of the sizes in row 0 of ResCRC.table.
                    // On a mismatch it is deleted so it is fetched again.
                    FILE_LOCAL_FILE = FILE_LOCAL_PATH + DL_URL[0];
                    try {
                        File DdlFile = new File(FILE_LOCAL_FILE);
                        if (DdlFile.exists()) {
                            if (!CheckResDLSize(DdlFile.length())) {
                                DdlFile.delete();
                                bResource_sizeNG = false;
                                bResource_havingTmp = true;
                            }
                        }
                    } catch (Exception ex) {
                        bResource_sizeNG = false;
                    }
                }
            }
            // Flag 1, with no download, when the scan found complete files.
            if ((bResource_sizeNG == true && bResource_havingTmp == false) || isSkipDownload()) {
                setDownloadFlag(1);
                rInstance.finish();
            } else if (isFreeSpace(ChkSDCardNum) || m_strPath[1] != "") {
                if (isFreeSpace(ChkSDCardNum)) {
                    // No storage holds earlier data, so the user picks one. The OK button of the
                    // choice dialog calls startDownload.
                    if (ChkSDCardNum == -1) {
                        choiceStorageDialog(false);
                        m_sdCardCheckState = SD_CARD_CHK_CHOICE_DIALOG;
                    } else {
                        // If main expansion files for any version below latestVerCode are in the
                        // chosen path, they are deleted after the user confirms, and only then
                        // does the download start.
                        if (GetIsOldResource(FILE_LOCAL_PATH, MyDownloaderService.latestVerCode)) {
                            showDialog(this, "確認",
                                    "新しいリソースデータがあります" +
                                            "ので、古いデータの削除を" +
                                            "行います。",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                delFiles(FILE_LOCAL_PATH, MyDownloaderService.latestVerCode);
                                                startDownload();
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                            return;
                        } else {
                            startDownload();
                        }
                    }
                } else {
                    setDownloadFlag(-6);
                    rInstance.finish();
                }
            } else {
                setDownloadFlag(-7);
                rInstance.finish();
            }
        }
    }

    /**
     * Hands the result code to HadesActivity through its static download_flg. Codes written here:
     * 1 for success or files already present, 0 before a retry, -1 for a user cancel, -2 to -5 for
     * download failures, and -6 or -7 for lack of space.
     */
    public void setDownloadFlag(int download_flg) {
        HadesActivity.download_flg = download_flg;
    }

    private boolean isSkipDownload() {
        return false;
    }

    /**
     * Sums the sizes at the odd indices 1, 3, 5 and so on of row 0 of ResCRC.table; a row of six
     * entries adds entries 1, 3 and 5. Returns true only when checkSize equals that sum exactly.
     */
    private boolean CheckResDLSize(long checkSize) {
        long total = 0;
        for (int i = 1; i <= ResCRC.table[0].length / 2; i++) {
            total += ResCRC.table[0][i * 2 - 1];
        }

        if (checkSize == total) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first storage index whose resource directory exists and holds either the first
     * resource file or its .tmp partial download, or -1. It also refreshes DL_URL and DL_URL_BASE
     * as a side effect. An exception skips that storage.
     */
    private int checkResData() {
        for (int i = 0; i < 2; i++) {
            String tmp = m_strPath[i];
            if (tmp != "") {
                try {
                    File tmpfile = new File(tmp);
                    if (tmpfile.exists()) {
                        DL_URL = create_url_change();
                        DL_URL_BASE = getSnsLibMng().fetchUrlList();
                        if (DL_URL != null) {
                            String filepath = tmp;
                            String ResFilePath = filepath + DL_URL[0];
                            String tmpResFilePath = filepath + DL_URL[0] + ".tmp";
                            File ResFileCheck = new File(ResFilePath);
                            if (ResFileCheck.exists()) {
                                return i;
                            }
                            File tmpResFileCheck = new File(tmpResFilePath);
                            if (tmpResFileCheck.exists()) {
                                return i;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return -1;
    }

    /**
     * Overwrites each entry of the array from fetchUrlList with a local expansion file name and
     * returns that same array. Entries containing "main" anywhere become
     * main.<latestVerCode>.com.tellenix.ue0216.obb, and all others become
     * patch.<latestVerCode>...; with latestVerCode 5 a main entry becomes
     * main.5.com.tellenix.ue0216.obb. A null list is returned as null.
     */
    private String[] create_url_change() {
        String dl_url_cg[] = getSnsLibMng().fetchUrlList();
        for (int i = 0; dl_url_cg != null && i < dl_url_cg.length; i++) {
            Pattern pattern = Pattern.compile("main");
            Matcher matcher = pattern.matcher(dl_url_cg[i]);
            String create_url;
            if (matcher.find()) {
                create_url = "main." + MyDownloaderService.latestVerCode + ".com.tellenix.ue0216.obb";
            } else {
                create_url = "patch." + MyDownloaderService.latestVerCode + ".com.tellenix.ue0216.obb";
            }
            dl_url_cg[i] = create_url;
        }
        return dl_url_cg;
    }

    /**
     * Strips "/Android/data/<package>/res/" from FILE_LOCAL_PATH, leaving the storage root:
     * <root>/Android/data/<package>/res/ becomes <root>. replaceAll treats the text as a regular
     * expression, so the dots in the package name match any character.
     */
    public static String getLocalPath(String Package_Name) {
        String retStr;
        retStr = FILE_LOCAL_PATH.replaceAll("/Android/data/" + Package_Name + "/res/", "");
        return retStr;
    }

    /**
     * The URL list comes from the GameScreen held in HadesActivity.snsmng.
     */
    private GameScreen getSnsLibMng() {
        return HadesActivity.snsmng;
    }

    /**
     * Fills m_strPath and m_lFreeSpace for at most the first two directories from
     * getExternalFilesDirs. Each entry is cleared first, so a volume that is absent, null or
     * throws keeps "" and 0. Removing "/files" turns <root>/Android/data/<package>/files into the
     * app data directory, and "/res/" is appended to it.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void checkOS() {
        for (int i = 0; i < m_strPath.length; i++) {
            m_strPath[i] = "";
            m_lFreeSpace[i] = 0;

        }
        File[] externalFilesDirs = getExternalFilesDirs(null);
        int iResCntMax;
        if (externalFilesDirs.length > 1) {
            iResCntMax = 2;
        } else {
            iResCntMax = externalFilesDirs.length;
        }
        for (int i = 0; i < iResCntMax; i++) {
            if (externalFilesDirs[i] != null) {
                try {
                    String path = externalFilesDirs[i].getPath();
                    path = path.replace("/files", "");

                    // StatFs is built on the data directory, so free space is measured on the
                    // volume holding it. Free blocks times block size gives bytes; for example,
                    // 1000 free blocks of 4096 bytes give 4,096,000.
                    StatFs fs = new StatFs(path);

                    //何でに保存するか:
                    // (0) → 内部ストレッージ
                    // (1) → 外部ストレッージ（SDCARD)
                    m_strPath[i] = path + "/res/";

                    File dir = new File(m_strPath[i]);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    //フリースペース:
                    m_lFreeSpace[i] = fs.getFreeBlocksLong() * fs.getBlockSizeLong();

                } catch (Exception e) {
                    m_strPath[i] = "";
                    m_lFreeSpace[i] = 0;
                }
            }
        }
    }

    /**
     * Reports whether a main expansion file for any version from 0 to mVersion-1 exists under
     * TempLocal. Names come from the expansion downloader library's getExpansionAPKFileName with
     * main set to true; with mVersion 3 it checks versions 0, 1 and 2.
     */
    public boolean GetIsOldResource(String TempLocal, int mVersion) {
        boolean isOldRes = false;
        for (int i = 0; i < mVersion; i++) {
            String tmpStr = Helpers.getExpansionAPKFileName(this, true, i);
            File deletfile = new File(TempLocal + tmpStr);
            if (deletfile.exists()) {
                isOldRes = true;
            }
        }
        return isOldRes;
    }

    /**
     * Deletes the same set of older main expansion files that GetIsOldResource looks for. The file
     * for mVersion itself is left in place.
     */
    public void delFiles(String TempLocal, int mVersion) {
        for (int i = 0; i < mVersion; i++) {
            String tmpStr = Helpers.getExpansionAPKFileName(this, true, i);
            File deletfile = new File(TempLocal + tmpStr);
            if (deletfile.exists()) {
                deletfile.delete();
            }
        }
    }

    /**
     * Deletes each file directly inside the first one or two obb directories; subdirectories are
     * not descended into.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void checkobb() {
        File[] externalobj = getObbDirs();
        int iResCntMax;
        if (externalobj.length > 1) {
            iResCntMax = 2;
        } else {
            iResCntMax = externalobj.length;
        }
        for (int i = 0; i < iResCntMax; i++) {
            if (externalobj[i] != null) {
                if (externalobj[i].isDirectory()) {
                    File[] delFile = externalobj[i].listFiles();
                    for (int j = 0; j < delFile.length; j++) {
                        delFile[j].delete();
                    }
                }
            }
        }
    }

    /**
     * If the Wi-Fi confirmation was pending, it is shown again with a fresh check task. If the
     * download task is running, a new progress dialog replaces the one dismissed in onStop.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (downloadChkTask != null && downloadChkTask.isDialog) {
            startDownload();
        } else if (downloadTask != null && downloadTask.isDialog) {
            progressDialog = new CustomDialog(this, this);
            progressDialog.setMessage("ダウンロード開始");
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    downloadTask.cancel(false);
                }
            });
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Dismisses both dialogs when the activity stops. onRestart or onCreate rebuild what is still
     * needed, and the static task keeps running in the meantime.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        if (null != checkdialog) {
            checkdialog.dismiss();
        }
    }

    // STEP 0
    final void startDownload() {
        // Any earlier check task is dropped. An AsyncTask can run only once, so each confirmation
        // gets a fresh one. isDialog is set before the dialog shows so onRestart can tell that the
        // confirmation is pending.
        if (downloadChkTask != null) {
            downloadChkTask = null;
        }
        downloadChkTask = new AsyncDownloadChkTask(this);
        downloadChkTask.isDialog = true;
        this.showDialog(this, "確認",
                "大きなサイズのデータダウンロードが発生する為、Wifi接続を推奨します。よろしいですか？", "ＯＫ", "キャンセル",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The button choice is stored in BtnFlg and the task is run. Its
                        // onPostExecute then starts the download for 1, or finishes with flag -1
                        // for 2.
                        if (which == AlertDialog.BUTTON_POSITIVE) {
                            downloadChkTask.BtnFlg = 1;
                            downloadChkTask.execute(0);
                        } else if (which == AlertDialog.BUTTON_NEGATIVE) {
                            downloadChkTask.BtnFlg = 2;
                            downloadChkTask.execute(0);
                        }
                        dialog.dismiss();
                    }
                });
    }

    // STEP 1
    class AsyncDownloadChkTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Carries the Wi-Fi confirmation answer from the dialog back to the UI thread.
         * doInBackground does no work, so onPostExecute runs right after execute and acts on
         * BtnFlg.
         */
        final ResourceDownload owner;
        boolean isDialog = false;
        Integer BtnFlg = 0;

        AsyncDownloadChkTask(ResourceDownload R) {
            super();
            owner = R;
        }

        public void onPreExecute() {
        }

        public Integer doInBackground(Integer... i) {
            return 0;
        }

        public void onPostExecute(Integer i) {
            // Clearing isDialog stops onRestart from showing the confirmation again.
            isDialog = false;
            if (BtnFlg == 1) {
                {
                    // Stored in the static field so a recreated activity can reattach its progress
                    // dialog.
                    downloadTask = new AsyncDownloadTask(owner);
                    downloadTask.execute(0);
                }
            }
            if (BtnFlg == 2) {
                {
                    setDownloadFlag(-1);
                    rInstance.finish();

                }
            }

        }

        /**
         * Size in bytes of the .tmp file for the current FILE_LOCAL_FILE, or 0 when that file
         * cannot be read.
         */
        private int getDownLoadSize() {
            final String PATH = FILE_LOCAL_FILE + ".tmp";
            File file = new File(PATH);
            if (file.canRead()) {
                int query = (int) file.length();
                return query;
            } else {
                return 0;
            }
        }
    }

    // STEP 2
    public class AsyncDownloadTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Downloads each file named in DL_URL on a background thread, resuming from .tmp files,
         * and reports progress and an outcome code. A file listed once is fetched with a Range
         * request and checked by length. A name repeated in consecutive pairs is a file built from
         * parts: each part is downloaded whole into memory, checked against a CRC32 from
         * ResCRC.table, appended, read back and checked again. downloadCompleteFileNum selects the
         * table row and advances once per finished group.
         */
        final ResourceDownload owner;
        ConnectivityManager connect;
        /**
         * Network state is read once, at construction. onPostExecute uses it to report a download
         * error as -2 when there was no usable connection at that time.
         */
        final NetworkInfo network;
        /**
         * downloadFileSize and downloadFileSizeCount are the expected and stored byte counts of
         * the current file or part. The All pair covers a whole multi-part file and drives the
         * progress text for it.
         */
        Long downloadFileSize = 0L;
        Long downloadFileSizeCount = 0L;
        Long downloadAllFileSize = 0L;
        Long downloadAllFileSizeCount = 0L;
        boolean multiData = false;
        boolean isMultiFirst = false;
        boolean downloadComplete = false;
        boolean downloadErr = false;
        /**
         * downloadFileNum is the number of pairs. downloadFileNumCount is the 1-based pair in
         * progress, which the progress bar shows.
         */
        int downloadFileNum = 0;
        int downloadFileNumCount = 0;
        int downloadCompleteFileNum = 0;
        /**
         * Index of the current part within a multi-part file. It is also above 0 on the group's
         * last part, where multiData is already false.
         */
        int multiDataNum = 0;
        boolean downloadCRCErr = false;
        boolean downloadSizeErr = false;
        /**
         * True while the progress dialog belongs to this task; onCreate and onRestart rebuild the
         * dialog only then.
         */
        public boolean isDialog = false;
        /**
         * Set once a GET response starts arriving. Before that, the dialog says files are being
         * checked.
         */
        boolean downloadStart = false;

        AsyncDownloadTask(ResourceDownload R) {
            super();
            owner = R;
            connect = (ConnectivityManager) owner.getSystemService(Context.CONNECTIVITY_SERVICE);
            network = connect.getActiveNetworkInfo();
        }

        /**
         * Runs on the UI thread before doInBackground. Pressing the dialog button calls
         * cancel(false), and the loop stops at its next isCancelled() check.
         */
        public void onPreExecute() {
            progressDialog = new CustomDialog(owner, rInstance);
            progressDialog.setMessage("ダウンロード開始");
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    cancel(false);
                }
            });
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(0);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
            isDialog = true;
        }

        public Integer doInBackground(Integer... i) {
            // With no file list, the task reports a download error, which onPostExecute turns into
            // -3 or -2.
            if (DL_URL == null) {
                downloadErr = true;
                return 0;
            }
            // Six entries give three files. Each even DL_URL index is a local name, and the
            // following odd index of DL_URL_BASE is its URL.
            downloadFileNum = DL_URL.length / 2;
            downloadComplete = false;
            for (int j = 0; j < DL_URL.length; j += 2) {
                // set when the task is cancelled; the temporary file is then not renamed
                boolean isReconn = false;
                // Per-pair state is reset so flags from the previous pair cannot carry over.
                multiData = false;
                isMultiFirst = false;
                downloadStart = false;
                downloadFileNumCount = (j / 2) + 1;
                FILE_LOCAL_FILE = FILE_LOCAL_PATH + DL_URL[j];
                DOWNLOAD_FILE_URL = DL_URL_BASE[j + 1];

                // multi data
                if ((j + 2 < DL_URL.length) && DL_URL[j].equals(DL_URL[j + 2])) {
                    // Multi-part when the next pair names the same file. For names A, A, A, B, the
                    // parts of A are pairs 0, 1 and 2, and pair 2 is not seen as multi because the
                    // pair after it names B.
                    multiData = true;
                }
                // The first part is the one whose previous pair names a different file, or pair 0.
                // When there is a previous pair, the overall total is reset so the sums below
                // start from zero.
                if (multiData) {
                    if ((j - 2 >= 0)) {
                        if (!DL_URL[j].equals(DL_URL[j - 2])) {
                            isMultiFirst = true;
                            downloadAllFileSize = 0L;
                        }
                    } else {
                        isMultiFirst = true;
                    }
                }
                try {
                    // A finished file, already renamed from .tmp, is skipped. For a finished
                    // multi-part file, its first part advances downloadCompleteFileNum so later
                    // groups read the right ResCRC.table row.
                    File dfile = new File(FILE_LOCAL_FILE);
                    if (dfile.exists()) {
                        if (multiData) {
                            if (isMultiFirst) {
                                downloadCompleteFileNum++;
                            }
                            downloadComplete = true;
                            publishProgress(downloadFileNumCount);
                            continue;
                        }
                        downloadComplete = true;
                        publishProgress(downloadFileNumCount);
                        continue;
                    } else {
                        downloadComplete = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Partial data lives in <name>.tmp and is renamed to the final name only when
                // complete.
                File file = new File(FILE_LOCAL_FILE + ".tmp");
                if (file.exists()) {
                    // An existing .tmp restores the byte counts from its length so the download
                    // resumes.
                    downloadAllFileSizeCount = file.length();
                    if (multiData) {
                        // On the first part, the whole file length counts toward this part, and
                        // the overall total is the sum of the sizes in this row of ResCRC.table.
                        if (isMultiFirst) {
                            multiDataNum = 0;
                            downloadFileSize = 0L;
                            downloadFileSizeCount = file.length();
                            for (int k = 0; k < ResCRC.table[downloadCompleteFileNum].length / 2; k++) {
                                downloadAllFileSize += ResCRC.table[downloadCompleteFileNum][k * 2 + 1];
                            }
                        } else {
                            // On a later part, the sizes of the earlier parts are subtracted from
                            // the file length to get the bytes already stored for this part. With
                            // parts of 100, 100 and 50 bytes and a 230-byte .tmp at part index 2:
                            // 230 - 100 - 100 = 30.
                            multiDataNum++;
                            downloadFileSize = 0L;
                            downloadFileSizeCount = file.length();
                            for (int k = 0; k < multiDataNum; k++) {
                                downloadFileSizeCount = downloadFileSizeCount - ResCRC.table[downloadCompleteFileNum][k * 2 + 1];
                            }
                        }
                    } else {
                        // A single file resumes at its length. The last part of a multi-part file
                        // (multiDataNum above 0) subtracts the earlier parts as above.
                        if (multiDataNum == 0) {
                            downloadFileSize = 0L;
                            downloadFileSizeCount = file.length();
                        } else {
                            multiDataNum++;
                            downloadFileSize = 0L;
                            downloadFileSizeCount = file.length();
                            for (int k = 0; k < multiDataNum; k++) {
                                downloadFileSizeCount = downloadFileSizeCount - ResCRC.table[downloadCompleteFileNum][k * 2 + 1];
                            }
                        }

                    }
                } else {
                    // No .tmp: counting starts from zero and an empty one is created. For a
                    // multi-part file, the overall total is summed here.
                    downloadFileSize = 0L;
                    downloadFileSizeCount = 0L;
                    downloadAllFileSizeCount = 0L;
                    multiDataNum = 0;
                    if (multiData) {
                        for (int k = 0; k < ResCRC.table[downloadCompleteFileNum].length / 2; k++) {
                            downloadAllFileSize += ResCRC.table[downloadCompleteFileNum][k * 2 + 1];
                        }
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    // A cancel seen before connecting leaves the loop, and isReconn keeps the
                    // finally block from renaming.
                    if (isCancelled()) {
                        isReconn = true;
                        break;
                    } else {
                        URL url = new URL(DOWNLOAD_FILE_URL);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // A HEAD request comes first to learn the full length; getContentLength
                        // gives -1 when the server sends none.
                        conn.setRequestMethod("HEAD");
                        conn.setRequestProperty("Connection", "close");
                        conn.setRequestProperty("Accept-Encoding", "");
                        conn.setRequestProperty("Content-Type", "application/octet-stream");
                        conn.connect();

                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            downloadFileSize = (long) conn.getContentLength();
                            // this part of the multi data is already stored
                            if (multiData && downloadFileSizeCount >= downloadFileSize) {
                                // This continue still runs the finally block, which never renames
                                // a part.
                                publishProgress(downloadFileNumCount);
                                continue;
                            }
                        } else {
                            // without the length nothing can be fetched or checked: a connection error
                            downloadErr = true;
                            return 0;
                        }
                        // A second connection fetches the data. The Range header asks for bytes
                        // from the stored count up to the HEAD length: a resumed file of 4000
                        // bytes with length 10000 sends bytes=4000-10000.
                        conn = (HttpURLConnection) url.openConnection();

                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Connection", "close");
                        conn.setRequestProperty("Range", String.format("bytes=%d-%d", downloadFileSizeCount, downloadFileSize));

                        conn.connect();
                        int responsecode = conn.getResponseCode();

                        // Both a full (200) and a partial (206) response are appended to the
                        // temporary file, except that a full one for a single file replaces it.
                        if (responsecode == HttpURLConnection.HTTP_OK || HttpURLConnection.HTTP_PARTIAL == conn.getResponseCode()) {
                            downloadStart = true;
                            in = conn.getInputStream();
                            // Opened for appending, so new bytes follow what the .tmp already
                            // holds.
                            out = new FileOutputStream(file, true);
                            byte[] buf = new byte[100 * 1000];
                            int len;
                            if (!multiData && multiDataNum <= 0) {
                                // a full (200) response ignored the range: the file is written again from its start
                                if (responsecode == HttpURLConnection.HTTP_OK && downloadFileSizeCount > 0) {
                                    // Truncating through the channel empties the .tmp under this
                                    // append stream, and both counters drop the old bytes; with
                                    // 4000 bytes stored, each goes down by 4000.
                                    out.getChannel().truncate(0);
                                    downloadAllFileSizeCount -= downloadFileSizeCount;
                                    downloadFileSizeCount = 0L;
                                }
                                // Reads up to 100,000 bytes at a time and writes each chunk
                                // straight to the .tmp. A cancel between reads returns with
                                // isReconn set, which keeps the .tmp for a later resume.
                                len = in.read(buf);
                                while (len != -1) {
                                    out.write(buf, 0, len);
                                    downloadFileSizeCount += len;
                                    downloadAllFileSizeCount += len;
                                    publishProgress(downloadFileSizeCount.intValue());
                                    if (isCancelled()) {
                                        isReconn = true;
                                        return 0;
                                    }
                                    len = in.read(buf);
                                }
                            } else {
                                // a part is only downloaded from its beginning
                                if (downloadFileSizeCount != 0) {
                                    // Bytes of this part are already on disk. The .tmp is cut back
                                    // to where the part starts and a size error is reported, so a
                                    // later run fetches the part from its start. The start offset
                                    // is multiDataNum times the size of part 0, which takes every
                                    // earlier part to be that size.
                                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                                    randomAccessFile.seek(multiDataNum * ResCRC.table[downloadCompleteFileNum][1]);
                                    randomAccessFile.setLength(randomAccessFile.getFilePointer());
                                    randomAccessFile.close();
                                    downloadSizeErr = true;
                                    return 0;
                                }
                                // The part is gathered in memory in byTmp, sized from
                                // ResCRC.table, with each chunk placed at the running count. The
                                // CRC32 of the whole part must equal the table's even entry before
                                // anything is written.
                                len = in.read(buf);
                                CRC32 crc = new CRC32();
                                byte[] byTmp = new byte[(int) ResCRC.table[downloadCompleteFileNum][multiDataNum * 2 + 1]];
                                while (len != -1) {
                                    for (int m = 0; m < len; m++) {
                                        byTmp[downloadFileSizeCount.intValue() + m] = buf[m];
                                    }
                                    downloadFileSizeCount += len;
                                    downloadAllFileSizeCount += len;
                                    publishProgress(downloadFileSizeCount.intValue());
                                    if (isCancelled()) {
                                        isReconn = true;
                                        return 0;
                                    }
                                    len = in.read(buf);
                                }
                                crc.update(byTmp, 0, (int) ResCRC.table[downloadCompleteFileNum][multiDataNum * 2 + 1]);
                                long crcCheck = crc.getValue();
                                // A mismatch returns before writing, so the .tmp still ends at the
                                // part's start.
                                if (crcCheck != ResCRC.table[downloadCompleteFileNum][multiDataNum * 2 + 0]) {
                                    crc.reset();
                                    downloadCRCErr = true;
                                    return 0;
                                }
                                // Appends the checked part at the end of the .tmp.
                                out.write(byTmp, 0, (int) ResCRC.table[downloadCompleteFileNum][multiDataNum * 2 + 1]);
                                crc.reset();
                                // read the written part back and check it again
                                byte[] readDataBuff = new byte[(int) ResCRC.table[downloadCompleteFileNum][multiDataNum * 2 + 1]];
                                // Seeks to the part start and reads to the end of the file, so the
                                // read-back covers the part just appended. Its CRC32 must match
                                // again, or the .tmp is cut back to the part start.
                                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                                randomAccessFile.seek(multiDataNum * ResCRC.table[downloadCompleteFileNum][1]);
                                len = randomAccessFile.read(buf);
                                int setDataCnt = 0;
                                while (len != -1) {
                                    for (int m = 0; m < len; m++) {
                                        readDataBuff[m + setDataCnt] = buf[m];
                                    }
                                    setDataCnt += len;
                                    len = randomAccessFile.read(buf);
                                }

                                CRC32 crcSetdata = new CRC32();
                                crcSetdata.update(readDataBuff, 0, (int) ResCRC.table[downloadCompleteFileNum][multiDataNum * 2 + 1]);
                                crcCheck = crcSetdata.getValue();
                                if (crcCheck != ResCRC.table[downloadCompleteFileNum][multiDataNum * 2 + 0]) {
                                    randomAccessFile.setLength(multiDataNum * ResCRC.table[downloadCompleteFileNum][1]);
                                    randomAccessFile.close();
                                    crcSetdata.reset();
                                    downloadCRCErr = true;
                                    return 0;
                                }
                                randomAccessFile.close();
                                crcSetdata.reset();
                            }
                        }
                        // Reached after a full GET body or a checked part; the size checks below
                        // can still clear this flag.
                        downloadComplete = true;
                        if (!multiData) {
                            if (multiDataNum <= 0) {
                                // Single file: the .tmp must be exactly the HEAD length. Otherwise
                                // it stays as .tmp and a size error is reported.
                                if (file.length() != downloadFileSize) {
                                    downloadSizeErr = true;
                                    downloadComplete = false;
                                    return 0;
                                }
                            } else {
                                // Last part of a multi-part file: the .tmp must equal the sum of
                                // the row's part sizes, and then the next group uses the next row.
                                // Otherwise the last part is cut off and a size error is reported.
                                long dataSize = 0;
                                for (int k = 0; k < ResCRC.table[downloadCompleteFileNum].length / 2; k++) {
                                    dataSize += ResCRC.table[downloadCompleteFileNum][k * 2 + 1];
                                }
                                if (file.length() == dataSize) {
                                    downloadCompleteFileNum += 1;
                                } else {
                                    downloadSizeErr = true;
                                    downloadComplete = false;

                                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                                    randomAccessFile.seek(multiDataNum * ResCRC.table[downloadCompleteFileNum][1]);
                                    randomAccessFile.setLength(randomAccessFile.getFilePointer());
                                    randomAccessFile.close();
                                    return 0;
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    // Malformed URL, protocol and I/O failures, including a lost connection, end
                    // the task as a download error.
                    downloadErr = true;
                    e.printStackTrace();
                    return 0;
                } catch (ProtocolException e) {
                    downloadErr = true;
                    e.printStackTrace();
                    return 0;
                } catch (IOException e) {
                    downloadErr = true;
                    e.printStackTrace();
                    return 0;
                } finally {
                    // ストリームを閉じてから名前を変える
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Renamed only when complete, not cancelled and not a middle part; a
                    // multi-part file is renamed after its last part passes the size check.
                    if (true == downloadComplete && !isReconn && !multiData) {
                        file.renameTo(new File(FILE_LOCAL_FILE));
                    }
                }
            }
            // All pairs done. downloadComplete holds the last pair's outcome: true for a finished
            // or already present file.
            return 0;
        }

        /**
         * Dismisses the progress dialog, maps the flags to a result code and finishes the
         * activity. In order: complete gives 1; download error gives -3, or -2 when there was no
         * connection when the task was built; CRC error gives -4; size error gives -5; anything
         * else, such as an empty DL_URL, gives -1.
         */
        public void onPostExecute(Integer i) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                isDialog = false;
            }

            int download_flg = 1;
            if (true == downloadComplete) {
                download_flg = 1;
            } else if (downloadErr) {
                download_flg = -3;

                if (network == null || !network.isAvailable() || !network.isConnectedOrConnecting()) {
                    download_flg = -2;
                }
            } else if (downloadCRCErr) {
                download_flg = -4;
            } else if (downloadSizeErr) {
                download_flg = -5;
            } else {
                download_flg = -1;
            }
            setDownloadFlag(download_flg);
            rInstance.finish();
        }

        /**
         * The published value is not used. The bar shows pairs reached out of downloadFileNum, and
         * the text shows bytes for the file, or for all parts of a multi-part file. With 3 pairs
         * and the second in progress, the bar reads 2 of 3.
         */
        protected void onProgressUpdate(Integer... progress) {
            m_sdCardCheckState = SD_CARD_CHK_DL;

            progressDialog.setMax(downloadFileNum);
            progressDialog.setProgress(downloadFileNumCount);

            if (downloadStart) {
                if (!multiData && multiDataNum <= 0) {
                    progressDialog.setMessage("ダウンロード中\n" +
                            downloadFileSizeCount.intValue() + "byte / " +
                            downloadFileSize.intValue() + "byte");
                } else {
                    progressDialog.setMessage("ダウンロード中\n" +
                            downloadAllFileSizeCount.intValue() + "byte / " +
                            downloadAllFileSize.intValue() + "byte");
                }
            } else {
                progressDialog.setMessage("ファイルチェック中");
            }
        }

        /**
         * Runs instead of onPostExecute after cancel(). Here downloadErr gives -2, and anything
         * else short of completion gives -1.
         */
        @Override
        public void onCancelled() {

            int download_flg = 1;
            if (true == downloadComplete) {
                download_flg = 1;
            } else if (downloadErr) {
                download_flg = -2;
            } else {
                download_flg = -1;
            }
            setDownloadFlag(download_flg);
            isDialog = false;

            rInstance.finish();
        }
    }

    /**
     * ProgressDialog with its numeric progress text hidden, since the bar counts files while the
     * message carries the byte counts.
     */
    class CustomDialog extends ProgressDialog {
        final ResourceDownload owner;

        public CustomDialog(ResourceDownload R, Context context) {
            super(context);
            owner = R;
        }

        /**
         * After the base layout is built, finds ProgressDialog's mProgressNumber field by
         * reflection and hides that TextView. If the field is absent nothing changes, and any
         * reflection failure is only printed.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                Method m = TextView.class.getMethod("setVisibility", int.class);
                Field[] flds = this.getClass().getSuperclass().getDeclaredFields();
                for (Field fld : flds) {
                    if (fld.getName().equalsIgnoreCase("mProgressNumber")) {
                        fld.setAccessible(true);
                        TextView tv = (TextView) fld.get(this);
                        m.invoke(tv, View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }//onCreate()
    }

    /**
     * Shows a retry dialog, then waits on a background thread, polling until a button sets BtnFlg.
     * Retry starts a new download task after setting flag 0; cancel finishes with -1.
     */
    class AsyncRetryTask extends AsyncTask<Integer, Integer, Integer> {
        final ResourceDownload owner;
        Integer BtnFlg = 0;

        private AsyncRetryTask(ResourceDownload R) {
            owner = R;
        }

        public void onPreExecute() {
            showDialog(
                    owner,
                    "通信失敗",
                    "通信できません。制限設定、電波状況などを確認してください。",
                    "リトライ",
                    "キャンセル",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == AlertDialog.BUTTON_POSITIVE) {
                                BtnFlg = 1;
                            } else if (which == AlertDialog.BUTTON_NEGATIVE) {
                                BtnFlg = 2;
                            } else {
                                // Any other button leaves BtnFlg at 0 and the dialog open.
                                return;
                            }
                            dialog.dismiss();
                        }
                    });
        }

        public Integer doInBackground(Integer... i) {
            // wait until a dialog button is pressed
            while (BtnFlg == 0) {
            }
            return 0;
        }

        public void onPostExecute(Integer i) {
            if (BtnFlg == 1) {
                {
                    setDownloadFlag(0);
                    AsyncDownloadTask downloadTask = new AsyncDownloadTask(owner);
                    downloadTask.execute(0);
                }
            }
            if (BtnFlg == 2) {
                setDownloadFlag(-1);
                rInstance.finish();
            }
        }
    }

    /**
     * Tells the user how much free space is needed, waits until OK is pressed, then finishes with
     * flag -1.
     */
    class AsyncDownloadSDChkTask extends AsyncTask<Integer, Integer, Integer> {
        final ResourceDownload owner;
        Integer BtnFlg = 0;

        private AsyncDownloadSDChkTask(ResourceDownload R) {
            owner = R;
        }

        public void onPreExecute() {
            showDialog(owner, "確認", "最低" + owner.getStringTotalResSize() + "程度の空き容量が必要です。容量を確保してから再起動して下さい。",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == AlertDialog.BUTTON_POSITIVE) {
                                BtnFlg = 1;
                                dialog.dismiss();
                            }
                        }
                    });
        }

        public Integer doInBackground(Integer... i) {
            // wait until the dialog button is pressed
            while (BtnFlg == 0) {
            }
            return 0;
        }

        public void onPostExecute(Integer i) {
            if (BtnFlg == 1) {
                {
                    setDownloadFlag(-1);
                    rInstance.finish();
                }
            }
        }
    }

    /**
     * Formats the bytes still to fetch. From 1 GiB (1073741824 bytes) up it shows GB, otherwise MB
     * of 1048576 bytes, always with two decimals in the default locale. 1610612736 bytes give
     * 1.50GB; 524288000 bytes give 500.00MB.
     */
    public String getStringTotalResSize() {
        String StringTotalResSize = "";
        double TotalResSize = getTotalResSize();
        String unit;
        if (TotalResSize >= 1073741824L) {
            TotalResSize = TotalResSize / 1073741824L;
            unit = "GB";
        } else {
            TotalResSize = TotalResSize / 1048576L;
            unit = "MB";
        }

        NumberFormat format_number = NumberFormat.getNumberInstance();
        format_number.setMaximumFractionDigits(2);
        format_number.setMinimumFractionDigits(2);
        StringTotalResSize = format_number.format(TotalResSize) + unit;

        return StringTotalResSize;
    }

    /**
     * Total of every row's part sizes in ResCRC.table (its odd entries) less the bytes already
     * stored under FILE_LOCAL_PATH. Rows totalling 300 MB with 100 MB stored give 200 MB.
     */
    private long getTotalResSize() {
        long size = 0;
        for (int j = 0; j < ResCRC.table.length; j++) {
            for (int i = 1; i <= ResCRC.table[j].length / 2; i++) {
                size += ResCRC.table[j][i * 2 - 1];
            }
        }
        return size - getTmpLocalResSize();
    }

    /**
     * Adds up, under the current FILE_LOCAL_PATH, the length of each listed file, or of its .tmp
     * when the final file is absent. tmp holds the previous name, so consecutive pairs of a
     * multi-part file are counted once. As a side effect it resets DL_URL, DL_URL_BASE and
     * FILE_LOCAL_FILE.
     */
    private long getTmpLocalResSize() {
        long TmpLocalResSize = 0;
        DL_URL = create_url_change();
        DL_URL_BASE = getSnsLibMng().fetchUrlList();
        if (DL_URL != null) {
            String tmp = "";
            for (int i = 0; i < DL_URL.length; i += 2) {
                FILE_LOCAL_FILE = FILE_LOCAL_PATH + DL_URL[i];
                if (!tmp.equals(FILE_LOCAL_FILE)) {
                    try {
                        File dfile = new File(FILE_LOCAL_FILE);
                        if (!dfile.exists()) {
                            dfile = new File(FILE_LOCAL_FILE + ".tmp");
                            if (dfile.exists()) {
                                TmpLocalResSize += dfile.length();
                            }
                        } else {
                            TmpLocalResSize += dfile.length();
                        }
                    } catch (Exception ex) {
                    }
                }
                tmp = FILE_LOCAL_FILE;
            }
        }
        return TmpLocalResSize;
    }

    private boolean isFreeSpace(int num) {
        // -1: any of the storages is enough
        if (num == -1) {
            // The amount needed is recomputed on each call from the files under FILE_LOCAL_PATH,
            // so this answer depends on which path is current.
            for (int i = 0; i < m_strPath.length; i++) {
                if (getTotalResSize() <= m_lFreeSpace[i]) {
                    return true;
                }
            }
            return false;
        }
        if (getTotalResSize() > m_lFreeSpace[num]) {
            return false;
        }
        return true;
    }

    /**
     * Builds the storage choice dialog. A storage without room for getTotalResSize is disabled and
     * labelled with its free space and a shortage note; the second storage gets the note only when
     * it exists. The first storage with room is preselected.
     */
    public void choiceStorageDialog(boolean flg) {
        final LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.choicestorage, (ViewGroup) findViewById(R.id.radiolayout));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("確認");
        alertDialogBuilder.setMessage("リソースファイルの保存先を選択して" +
                "ください。最低" + getStringTotalResSize() + "の容量を" +
                "必要とします。");

        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(layout);
        final RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.choicestorage_group);
        final RadioButton[] buttons = {
                (RadioButton) layout.findViewById(R.id.buttonInternalStorage),
                (RadioButton) layout.findViewById(R.id.buttonExternalStorage)
        };

        boolean isSelected = false;

        for (int i = 0; i < 2; i++) {
            if (m_lFreeSpace[i] < getTotalResSize()) {
                buttons[i].setEnabled(false);
                if (i == 1) {
                    if (m_strPath[i] != "") {
                        StringBuffer bf = new StringBuffer();
                        DecimalFormat df = new DecimalFormat("#,##0.00");
                        bf.append(buttons[i].getText()).append("(空き:");
                        // Free space is shown in GB from 1 GiB up, otherwise in MB, with grouping
                        // and two decimals: 536870912 bytes give 512.00MB.
                        if (m_lFreeSpace[i] >= 1073741824L) {
                            bf.append(df.format((double) m_lFreeSpace[i] / (double) 1073741824L)).append("GB)");
                        } else {
                            bf.append(df.format((double) m_lFreeSpace[i] / (double) (1024 * 1024))).append("MB)");
                        }
                        bf.append("\nSDカードの容量が足りません。");
                        buttons[i].setText(bf.toString());
                    }
                } else {
                    StringBuffer bf = new StringBuffer();
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    bf.append(buttons[i].getText()).append("(空き:");
                    if (m_lFreeSpace[i] >= 1073741824L) {
                        bf.append(df.format((double) m_lFreeSpace[i] / (double) 1073741824L)).append("GB)");
                    } else {
                        bf.append(df.format((double) m_lFreeSpace[i] / (double) (1024 * 1024))).append("MB)");
                    }
                    bf.append("\n容量が足りません。");
                    buttons[i].setText(bf.toString());
                }
            } else {
                if (isSelected == false) {
                    buttons[i].setChecked(true);
                    isSelected = true;
                }
                // With flg true, the second storage is disabled even when it has room; it can
                // still be the preselected one when the first lacks room.
                if (flg == true && i == 1) {
                    buttons[i].setEnabled(false);
                } else {
                    StringBuffer bf = new StringBuffer();
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    bf.append(buttons[i].getText()).append("(空き:");
                    if (m_lFreeSpace[i] >= 1073741824L) {
                        bf.append(df.format((double) m_lFreeSpace[i] / (double) 1073741824L)).append("GB)");
                    } else {
                        bf.append(df.format((double) m_lFreeSpace[i] / (double) (1024 * 1024))).append("MB)");
                    }
                    buttons[i].setText(bf.toString());
                }
            }
        }

        alertDialogBuilder.setPositiveButton("次へ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        m_sdCardCheckState = SD_CARD_CHK_NON;
                        // The internal storage is used when its button is checked, otherwise the
                        // second one. Its path from checkOS becomes FILE_LOCAL_PATH before the
                        // download starts.
                        m_iChoiceButton = (buttons[0].isChecked() ? 0 : 1);
                        FILE_LOCAL_PATH = m_strPath[m_iChoiceButton];
                        startDownload();
                    }
                });

        alertDialogBuilder.setNegativeButton("キャンセル",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling ends the activity with flag -1 without downloading.
                        m_sdCardCheckState = SD_CARD_CHK_NON;
                        setDownloadFlag(-1);
                        rInstance.finish();
                    }
                });

        choiceSDCardDialog = alertDialogBuilder.create();
        choiceSDCardDialog.setCanceledOnTouchOutside(false);
        choiceSDCardDialog.show();
    }
}
