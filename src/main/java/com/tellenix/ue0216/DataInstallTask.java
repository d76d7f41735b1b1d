/*
 * Unpacks the zip-format expansion file entry by entry through ProgressFileStore, reporting byte
 * progress to ExpansionFilesActivity. start runs a task only while the static sInstance is null,
 * and onPostExecute clears it, so one installation runs at a time. onPreExecute resets the shared
 * flags and deletes expansion files of older versions; doInBackground checks free space against
 * the total uncompressed size, then streams each entry while watching isBackPressed and isOnStop.
 * The result code chooses between finishing with success, the error screen, or nothing for a
 * cancel.
 */
package com.tellenix.ue0216;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Toast;

import storage.file.ProgressFileStore;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * コンテンツデータインストールAsyncTask
 */
public final class DataInstallTask extends AsyncTask<Object, DownloadProgressInfo, Integer> {
    /**
     * 失敗
     */
    private static final int RESULT_FAILD = 0;

    /**
     * 成功
     */
    private static final int RESULT_SUCCEED = 1;

    /**
     * キャンセル
     */
    private static final int RESULT_CANCEL = -1;


    /**
     * Set by start and cleared at the end of onPostExecute; while it is non-null, further start
     * calls do nothing.
     */
    private static DataInstallTask sInstance;

    /**
     * パラメータ
     */
    DownloadSystemData mData;

    /**
     * GUI
     */
    private DownloadGUI mGui;

    /**
     * アクティビティ
     */
    ExpansionFilesActivity mActivity;

    /**
     * コンストラクタ
     */
    private DataInstallTask(DownloadGUI gui, DownloadSystemData data, ExpansionFilesActivity activity) {
        mGui = gui;
        mData = data;
        mActivity = activity;
    }

    /**
     * インストール開始
     */
    public static void start(DownloadGUI gui, DownloadSystemData data, ExpansionFilesActivity activity) {
        if (null == sInstance) {
            sInstance = new DataInstallTask(gui, data, activity);
            DataInstallTask task = sInstance;
            task.execute(new Object());
        }
    }

    @Override
    protected void onPreExecute() {
        mGui.mDashboard.setVisibility(View.VISIBLE);
        mGui.mCellMessage.setVisibility(View.GONE);
        mGui.mStatusText.setText(R.string.text_verification_in_progress_caption);
        mGui.mPauseButton.setVisibility(View.GONE);
        mGui.mPB.setIndeterminate(false);
        mGui.mPB.setVisibility(View.VISIBLE);
        mGui.mProgressFraction.setVisibility(View.GONE);
        mGui.mProgressPercent.setVisibility(View.GONE);
        mGui.mAverageSpeed.setVisibility(View.GONE);
        mGui.mTimeRemaining.setVisibility(View.GONE);
        mGui.mPauseButton.setVisibility(View.GONE);
        mGui.mCancelButton.setVisibility(View.GONE);
        mGui.mDashboard2.setVisibility(View.GONE);

        // Both are reset because onPostExecute treats a non-null mErrMsg on success as failure and
        // a set isBackPressed as a silent exit; values left from an earlier step would otherwise
        // carry over.
        mData.isBackPressed = false;

        mData.mErrMsg = null;
        String strInPath;
        String strExPath;
        String strPath = "/Android/obb/" + HadesActivity.smInstance.getPackageName();
        strExPath = Environment.getExternalStorageDirectory().getPath() + strPath + "/";
        strInPath = Helpers.getStorageRoot() + strPath + "/";

        // The empty catch swallows deletion problems, so old files that cannot be removed never
        // stop the installation.
        try {
            // External obb cleanup runs only when the Helpers.getStorageRoot() root differs from the
            // external storage root. There the bound mFileVersion + 1 deletes versions 0 through
            // mFileVersion, while the inner path keeps the current one. With version 5, external
            // loses 0..5 and inner loses 0..4.
            if (!Helpers.getStorageRoot().equals(Environment.getExternalStorageDirectory().getPath())) {
                File dirPath = new File(strExPath);
                if (dirPath.exists()) {
                    delFiles(strExPath, mData.mFileVersion + 1);
                }
            }
            File dirPath = new File(strInPath);
            if (dirPath.exists()) {
                delFiles(strInPath, mData.mFileVersion);
            }
        } catch (Exception e) {
        }

        super.onPreExecute();
    }

    /**
     * Deletes main expansion file names (isMain is always true here) for versions 0 up to but not
     * including the bound; a bound of 0 deletes nothing and missing files are skipped.
     */
    private void delFiles(String strInPath, int mFileVersion) {
        for (int i = 0; i < mFileVersion; i++) {
            String f = Helpers.getExpansionAPKFileName(mData.mContext, true, i);
            File file = new File(strInPath + f);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected Integer doInBackground(Object... arg) {
        int ret = RESULT_SUCCEED;
        String f = Helpers.getExpansionAPKFileName(mData.mContext, mData.mIsMain, mData.mFileVersion);
        String strPath = Helpers.generateSaveFileName(mData.mContext, f);
        byte[] buf = new byte[1024 * 256];

        ZipResourceFile zf = null;
        ZipEntryRO ze = null;
        String strInPath = null;
        InputStream is = null;
        ProgressFileStore pfs = null;

        try {
            zf = new ZipResourceFile(strPath);
            // The summed uncompressed lengths serve both as the space requirement and as the
            // progress total.
            ZipEntryRO[] entries = zf.getAllEntries();
            long uncompressedSize = 0;
            for (ZipEntryRO entry : entries) {
                uncompressedSize += entry.mUncompressedLength;
            }
            // strPath is reused here for the obb folder under the storage root, where StatFs
            // measures free space.
            strPath = "/Android/obb/" + HadesActivity.smInstance.getPackageName();
            strInPath = Helpers.getStorageRoot() + strPath + "/";
            StatFs statFs = new StatFs(strInPath);
            // Same free-byte computation as the copy task; failing it returns before any entry is
            // written.
            if ((statFs.getBlockSize() * (long) statFs.getAvailableBlocks()) < uncompressedSize) {
                mData.mErrMsg = "空き容量が不足しています。内部ストレージもしくはSDカードの空き容量を確認して下さい。";
                return RESULT_FAILD;
            }
            // 残りの展開サイズ
            long remainingSize = uncompressedSize;
            for (ZipEntryRO ze_ : entries) {
                ze = ze_;
                // Entries whose mCRC32 equals -1L are skipped but still counted in uncompressedSize,
                // so progress can end short of the total.
                if (-1L != ze.mCRC32) {
                    File zipFile = ze.getZipFile();
                    is = zf.getInputStream(ze.mFileName);
                    // A new store is opened for each entry, named by the part of the entry name
                    // after its last slash.
                    pfs = new ProgressFileStore(mActivity);
                    // The size passed is the length of the whole zip file cast to int, not the
                    // entry's own length.
                    pfs.open(GetFileName(ze.mFileName), (int) zipFile.length());
                    // A message from open does not stop extraction, but onPostExecute turns a
                    // success that carries a message into a failure toast.
                    mData.mErrMsg = pfs.getErrorMessage();
                    while (true) {
                        int len = is.read(buf);
                        if (len == -1) {
                            break;
                        }
                        // The plain Exception is caught by the second catch, giving RESULT_FAILD
                        // without setting mErrMsg.
                        if(mData.isBackPressed == true)
                            throw new Exception();

                        // onStop closes both streams and returns RESULT_CANCEL, for which
                        // onPostExecute only clears sInstance.
                        if (mData.isOnStop == true) {
                            is.close();
                            pfs.close();
                            return RESULT_CANCEL;
                        }
                        pfs.write(buf, 0, len);
                        remainingSize -= len;
                        // Example: with 1,000,000 bytes in total, the first 262,144-byte read
                        // leaves 737,856 remaining and reports 262,144 done; the last two
                        // arguments are zero.
                        DownloadProgressInfo progress = new DownloadProgressInfo(uncompressedSize, uncompressedSize - remainingSize, 0, 0);
                        publishProgress(progress);
                    }
                    is.close();
                    pfs.close();
                    // Nulling pfs keeps the finally block from closing a finished store again.
                    pfs = null;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            ret = RESULT_FAILD;
            // ze holds the last entry reached, so its names and lengths describe where extraction
            // stopped; this message is built only for IOException.
            if (null != ze) {
                mData.mErrMsg = "EXRES filename:" + ze.mFileName
                        + ",uncompressedlength:" + ze.mUncompressedLength
                        + ",compressedlength:" + ze.mCompressedLength
                        + "zipfilename:" + ze.getZipFileName()
                        + ",uncompressedlength:" + ze.getZipFile().length();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = RESULT_FAILD;
        } finally {
            // 例外で抜けた項目のストリームも閉じる
            try {
                if (is != null) {
                    is.close();
                }
                if (pfs != null) {
                    pfs.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    protected void onProgressUpdate(DownloadProgressInfo... values) {
        super.onProgressUpdate(values);
        mActivity.onDownloadProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == RESULT_SUCCEED) {
            // A success that still carries a message, such as one from ProgressFileStore, is shown
            // as a toast and finished as a failure.
            if (mData.mErrMsg == null) {
                mActivity.finishSucceed();
            } else {
                Toast.makeText(mData.mContext, mData.mErrMsg, Toast.LENGTH_LONG).show();
                mActivity.finishFaild();
            }
        } else {
            if (result == RESULT_FAILD) {
                // After a back press the activity finishes at once; otherwise the pause button
                // becomes a cancel button on the error screen.
                if (mData.isBackPressed == false) {
                    //ダイアログ
                    mActivity.showErrDialog("インストールエラー");
                    // エラー画面表示
                    mGui.mDashboard.setVisibility(View.VISIBLE);
                    mGui.mCellMessage.setVisibility(View.GONE);
                    mGui.mStatusText.setText(R.string.text_authentication_failed);
                    mGui.mPauseButton.setVisibility(View.VISIBLE);
                    mGui.mPauseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mData.mLockFlg = false;
                            mActivity.finishFaild();
                        }
                    });
                    mGui.mPauseButton.setText(android.R.string.cancel);
                } else {
                    mActivity.finishFaild();
                }
            }
        }
        // Cleared for every result code, so start can launch a new installation afterwards.
        sInstance = null;
        super.onPostExecute(result);
    }

    /**
     * Scans from the end for the last slash and returns what follows it: for dir/x.png the slash
     * is found at i = 6 and substring(4, 9) gives x.png. A name without a slash returns null; one
     * ending in a slash returns an empty string.
     */
    private String GetFileName(String fileFullName) {
        String ret = null;
        for (int i = 1; i <= fileFullName.length(); i++) {
            String s = fileFullName.substring(fileFullName.length() - i, fileFullName.length() - i + 1);
            if (s.equals("/")) {
                ret = fileFullName.substring(fileFullName.length() - i + 1, fileFullName.length());
                break;
            }
        }
        return ret;
    }
}
