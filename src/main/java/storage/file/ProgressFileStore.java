package storage.file;

import android.content.Context;
import android.os.StatFs;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 拡張ファイルの進行状況ファイルと展開先ファイルを扱う。
 * Markers (exists/create/delete, applied by commit) are empty files in the app's files directory;
 * ExpansionFilesActivity marks a download begun and not finished with one. open/write/close write
 * one extracted entry into the obb directory under Helpers.getStorageRoot(), where DataInstallTask
 * checks the free space; a failure is kept as a message for getErrorMessage, and writes after it
 * are dropped.
 */
public class ProgressFileStore {
    private final Context mContext;
    private final Map<String, Boolean> mPending = new LinkedHashMap<String, Boolean>();
    private FileOutputStream mOut = null;
    private String mErrorMessage = null;

    public ProgressFileStore(Context context) {
        mContext = context;
    }

    public boolean exists(String name) {
        return new File(mContext.getFilesDir(), name).exists();
    }

    public void create(String name) {
        mPending.put(name, Boolean.TRUE);
    }

    public void delete(String name) {
        mPending.put(name, Boolean.FALSE);
    }

    /**
     * 予約した作成・削除を反映する
     */
    public void commit() {
        for (Map.Entry<String, Boolean> e : mPending.entrySet()) {
            File file = new File(mContext.getFilesDir(), e.getKey());
            try {
                if (e.getValue()) {
                    file.createNewFile();
                } else {
                    file.delete();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        mPending.clear();
    }

    /**
     * 展開先ファイルを開く。size に足りる空きがなければ開かずにメッセージを残す
     */
    public void open(String fileName, int size) {
        File dir = new File(Helpers.getStorageRoot() + "/Android/obb/" + mContext.getPackageName());
        try {
            dir.mkdirs();
            StatFs statFs = new StatFs(dir.getPath());
            if (statFs.getAvailableBytes() < size) {
                mErrorMessage = "空き容量が不足しています。内部ストレージもしくはSDカードの空き容量を確認して下さい。";
                return;
            }
            mOut = new FileOutputStream(new File(dir, fileName));
        } catch (IOException e) {
            mErrorMessage = "ファイルを作成できません。" + e.getMessage();
        }
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void write(byte[] buf, int off, int len) throws IOException {
        if (mOut != null) {
            mOut.write(buf, off, len);
        }
    }

    public void close() throws IOException {
        if (mOut != null) {
            mOut.close();
            mOut = null;
        }
    }
}
