/*
 * Holds one entry of the item list. The ProgramData constructor copies its fields, builds a padded
 * count label, parses paramText for three kinds and folds rewardIds into usage bits. Meanwhile a
 * background ImageDownloadTask fills bitmap and then posts updateTask to refresh the list. The
 * download task and release() both lock the item, and release() nulls entries so that a bitmap
 * arriving afterwards is recycled instead of stored. The Bitmap constructor only wraps the image
 * in drawable and sets decode options.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.content.ProgramData;
import app.display.GameScreen;

import java.util.ArrayList;

/**
 * アイテム一覧に表示する1項目の情報
 */
public final class GameItem {
    public int number;
    public String label;
    public String title;
    public int kind;
    public int category;
    public Bitmap bitmap = null;
    public BitmapDrawable drawable = null;
    /**
     * Holds the source ProgramData; release() sets it to null, which ImageDownloadTask reads as
     * the released state.
     */
    public ArrayList entries = new ArrayList();
    public boolean cacheable = true;
    public int minLevel;
    public int maxLevel;
    public int position;
    public int index;
    public int rarity;
    public int bonus;
    public int extraBonus;
    public String subtitle;
    public int count;
    public long usageBits;

    /**
     * 画像デコード時のオプション
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * 画像取得後に一覧表示を更新する処理
     */
    Runnable updateTask = new AdapterRefreshTask(this);

    /**
     * コンストラクタ
     *
     * @param bmp    画像
     * @param number 項目番号
     */
    public GameItem(Bitmap bmp, int number) {
        this.drawable = new BitmapDrawable(bmp);
        this.number = number;
        // Only this constructor sets these options; items built from ProgramData download with
        // default decode options.
        this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        this.decodeOptions.inPurgeable = true;
    }

    /**
     * コンストラクタ
     *
     * @param info       番組情報
     * @param position　 表示位置
     */
    public GameItem(ProgramData info, int position) {

        // The task posts updateTask once it finishes, whether or not the image loaded.
        new Thread(new ImageDownloadTask(this, info)).start();

        entries.add(info);

        this.index = info.quantity;
        {
            // Quantity shows as two digits after three line breaks: 5 gives x05, 42 gives x42 and
            // 150 is capped to x99.
            if (this.index < 10) {
                this.label = "\n\n\nx0" + this.index;
            } else if (this.index > 99) {
                this.label = "\n\n\nx99";
            } else {
                this.label = "\n\n\nx" + this.index;
            }
        }

        this.title           = info.text;
        this.subtitle        = info.description;
        this.kind            = info.slotCounts[0];
        this.category        = info.typeId;
        this.number          = info.genre;
        this.rarity          = info.limit;
        this.usageBits       = 0;

        // For these kinds, paramText (item_param_s) holds comma-separated numbers. Three give
        // minLevel, maxLevel and bonus, and four or more also give extraBonus. Non-numeric text
        // throws from the constructor.
        if (this.kind == 1357002
                || this.kind == 1357001) {

            String[] splitStr = info.paramText.split(",");
            // String.split drops trailing empty strings, so zero parts come only from text made of
            // commas alone, such as ",,". An empty paramText gives one part and, like two parts,
            // reaches the log branch with the levels left at 0.
            if (splitStr.length == 0) {
                // 何もしない
            } else if (splitStr.length == 3) {
                this.minLevel = Integer.parseInt(splitStr[0]);
                this.maxLevel = Integer.parseInt(splitStr[1]);

                this.bonus =  Integer.parseInt(splitStr[2]);
                this.extraBonus = 0;
            } else if (splitStr.length > 3) {
                this.minLevel = Integer.parseInt(splitStr[0]);
                this.maxLevel = Integer.parseInt(splitStr[1]);
                this.bonus = Integer.parseInt(splitStr[2]);
                this.extraBonus = Integer.parseInt(splitStr[3]);
            } else {
                GameScreen.logDebug("item_param_sから情報取得失敗");
            }


        } else if (this.kind == 1357003) {

            String[] splitStr = info.paramText.split(",");
            // An empty paramText still yields one empty part, so parseInt throws
            // NumberFormatException.
            if (splitStr.length != 0) {
                this.count = Integer.parseInt(splitStr[0]);
            }

        }


        // 使用可能箇所をビットで表す。0 が含まれる場合はすべての箇所とする
        if (info.rewardIds != null) {

            this.usageBits = 0;
            for (int i = 0; i < info.rewardIds.length; i++) {
                if (info.rewardIds[i] == 0) {
                    // Long.MAX_VALUE sets the 63 low bits, and any later ids are ignored.
                    this.usageBits = Long.MAX_VALUE;
                    break;
                } else {
                    // Each id n adds bit n-1, so ids 1 and 3 give 1 + 4 = 5. A repeated id adds
                    // its bit twice and carries, so 2, 2 gives 4. Java masks the shift to six
                    // bits, so id 65 lands on bit 0.
                    this.usageBits += (1L << (info.rewardIds[i] - 1));
                    String str = Long.toBinaryString(this.usageBits);
                    GameScreen.logDebug("使用可能箇所:" + (info.rewardIds[i] - 1) + "bits:" + str);

                }
            }
        }

        this.position = position;
        GameScreen.logDebug("使用可能箇所:" + this.usageBits);
    }

    /**
     * リソース解放
     */
    public synchronized void release() {
        // The lock matches ImageDownloadTask's, so a bitmap is either stored before this recycles
        // it, or the task finds entries null and recycles it.
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.entries.clear();
        this.entries = null;
        try {
            finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
