/*
 * Copies the expansion file for the version in DownloadSystemData from the obb folder under
 * external storage to the same obb path under Helpers.getStorageRoot(), off the UI thread, then
 * hands over to DataInstallTask. doInBackground creates the target folder, checks free space
 * (recording the file size in dataSize) and copies in 20 MiB chunks, publishing a chunk count to
 * the progress bar. Failures set mErrMsg in the shared DownloadSystemData and return false, and
 * onPostExecute shows the error screen unless isBackPressed is set.
 */
package com.tellenix.ue0216;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * コンテンツデータコピーAsyncTask
 */
public final class DataCopyTask extends AsyncTask<Object, Integer, Boolean> {
    /**
     * チャンクサイズ
     */
    private static final long GET_SIZE = 1024 * 1024 * 20;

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
     * コンテンツデータサイズ
     */
    private long dataSize;

    /**
     * コンストラクタ
     */
    private DataCopyTask(DownloadGUI gui, DownloadSystemData data, ExpansionFilesActivity activity) {
        mGui = gui;
        mData = data;
        mActivity = activity;
    }

    /**
     * コピー開始
     */
    public static void start(DownloadGUI gui, DownloadSystemData data, ExpansionFilesActivity activity) {
        DataCopyTask task = new DataCopyTask(gui, data, activity);
        // The argument is only a placeholder; doInBackground ignores its parameters and reads
        // everything from mData.
        task.execute(new Object());
    }

    /**
     * バックグランド処理(データコピー)
     */
    @Override
    protected Boolean doInBackground(Object... args) {
        String strExPath;
        // Name of the main or patch expansion file for mFileVersion; the same name is used at
        // source and destination.
        String f = Helpers.getExpansionAPKFileName(mData.mContext, mData.mIsMain, mData.mFileVersion);
        String strInPath = Helpers.getStorageRoot();

        String strPath = "/Android/obb/" + HadesActivity.smInstance.getPackageName();
        strExPath = Environment.getExternalStorageDirectory().getPath() + strPath + "/";
        strInPath += strPath + "/";
        // ディレクトリ作成
        try {
            File dirPath = new File(strInPath);
            if (!dirPath.exists()) {
                // The destination folder has to exist before sizeChk, because StatFs there
                // measures the free space of the target volume.
                dirPath.mkdirs();
            }
        } catch (Exception e) {
            mData.mErrMsg = "フォルダの作成に失敗しました。SDカードが正常に認識されているか確認して下さい。";
            return false;
        }

        // 空容量チェック
        try {
            if (!sizeChk(strExPath + f, strInPath)) {
                mData.mErrMsg = "空き容量が不足しています。SDカードの空き容量を確認して下さい。";
                return false;
            }
        } catch (Exception e) {
            mData.mErrMsg = "空き容量が不足しています。SDカードの空き容量を確認して下さい。";
            return false;
        }

        // コピー
        int maxProgress = 0;
        // dataSize is set only by sizeChk, so this must come after it. With a 50 MiB file, 50 / 20
        // gives 2 and the bar maximum becomes 3, matching three transferTo calls of 20, 20 and 10
        // MiB when each moves the full request.
        maxProgress = (int) (dataSize / GET_SIZE);
        mGui.mPB.setMax(maxProgress + 1);
        try {
            copyTransfer(strExPath + f, strInPath + f);
        } catch (IOException e) {
            // A back press during the copy also arrives here as an IOException, so it is reported
            // as a failure; onPostExecute then skips the dialog because isBackPressed is set.
            mData.mErrMsg = "空き容量が不足しています。SDカードの空き容量を確認して下さい。";
            return false;
        }

        return true;
    }

    /**
     * ファイルコピー
     */
    private void copyTransfer(String fromFile, String toFile) throws IOException {
        FileChannel srcChannel = new FileInputStream(fromFile).getChannel();
        FileChannel destChannel = null;
        try {
            destChannel = new FileOutputStream(toFile).getChannel();
            int progress = 0;
            long srcSize = srcChannel.size();
            long offset = 0;
            // Each pass asks for up to GET_SIZE bytes from offset, and progress counts passes, not
            // bytes.
            while (offset < srcSize) {
                if(mData.isBackPressed == true)
                    throw new IOException();
                long transferSize = srcChannel.transferTo(offset, GET_SIZE, destChannel);
                // A transfer that moves nothing would leave offset unchanged and loop forever.
                if (transferSize == 0) {
                    throw new IOException();
                }
                offset += transferSize;
                progress = progress + 1;
                publishProgress(progress);
            }
        } finally {
            // Both channels are closed whether the copy ends normally or by exception; destChannel
            // stays null if opening the target failed.
            srcChannel.close();
            if (destChannel != null) {
                destChannel.close();
            }
        }
    }

    /**
     * 空きチェック
     *
     * @param fromFile コピー元
     * @param toFile   コピー先
     * @return true 空きOK／false 空き不足
     * @throws IOException
     */
    private boolean sizeChk(String fromFile, String toFile) throws IOException {
        StatFs statFs = new StatFs(toFile);
        long size = 0;
        FileChannel srcChannel = new FileInputStream(fromFile).getChannel();
        size = srcChannel.size();
        srcChannel.close();
        dataSize = size;
        // Free bytes are block size times available blocks; the long cast keeps the product from
        // overflowing int on large volumes.
        if ((statFs.getBlockSize() * (long) statFs.getAvailableBlocks()) < size) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        mGui.mDashboard.setVisibility(View.VISIBLE);
        mGui.mStatusText.setText("データをコピーしています");
        mGui.mPB.setVisibility(View.VISIBLE);
        mGui.mPB.setIndeterminate(false);
        mGui.mCellMessage.setVisibility(View.GONE);
        mGui.mPauseButton.setVisibility(View.GONE);
        mGui.mProgressFraction.setVisibility(View.GONE);
        mGui.mProgressPercent.setVisibility(View.GONE);
        mGui.mAverageSpeed.setVisibility(View.GONE);
        mGui.mTimeRemaining.setVisibility(View.GONE);
        mGui.mPauseButton.setVisibility(View.GONE);
        mGui.mCancelButton.setVisibility(View.GONE);
        mGui.mDashboard2.setVisibility(View.GONE);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // On success the same GUI, data and activity objects pass to DataInstallTask, whose start
        // runs at most one installation at a time.
        if (result) {
            // インストール処理開始
            DataInstallTask.start(mGui, mData, mActivity);
        } else {
            // A failure caused by the back key ends without any dialog; any other failure turns
            // the pause button into a cancel button.
            if (mData.isBackPressed == false) {
                //ダイアログ
                mActivity.showErrDialog("データコピーエラー");
                // エラー画面表示
                mGui.mDashboard.setVisibility(View.VISIBLE);
                mGui.mCellMessage.setVisibility(View.GONE);
                mGui.mStatusText.setText("データコピー失敗");
                mGui.mPauseButton.setVisibility(View.VISIBLE);
                mGui.mPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mData.mLockFlg = false;
                        mActivity.finishFaild();
                    }
                });
                mGui.mPauseButton.setText(android.R.string.cancel);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the chunk count from copyTransfer, on the scale set by setMax.
        mGui.mPB.setProgress(values[0]);
    }
}
