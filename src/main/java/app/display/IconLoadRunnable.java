/*
 * Downloads the icons of up to 15 cached shortcut items and stores each one as PNG data in
 * DataStore, then clears waitResult and dismisses the progress dialog. Slot i is read from key
 * shortcutitem_<session>_<i>, and its icon is saved under itemicon_<session>_<i>. Both keys share
 * the session code and the slot index.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.storage.DataStore;
import app.game.ShortcutItemData;

import java.io.InputStream;
import java.net.URL;

class IconLoadRunnable implements Runnable {
    final GameScreen game;

    IconLoadRunnable(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable lets the system reclaim decoded pixel memory on older Android versions.
        // Newer versions ignore it.
        options.inPurgeable = true;
        int i = 0;
        try {

            for (; i < 15; ++i) {


                Object cacheData = DataStore.loadObject(
                        game.activity, "shortcutitem_" + GameScreen.instance.getSessionCode() + "_" + i);
                // Empty slots are skipped.
                if (cacheData != null) {
                    ShortcutItemData ret = (ShortcutItemData) cacheData;

                    // A slot whose icon cannot be read or saved is skipped; the others go on.
                    try (InputStream in = new URL(ret.iconUrl).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);

                        GameScreen.logDebug("アイコンセーブ 1" + bitmap);
                        DataStore.saveObject(game.activity, GameScreen.bitmapToPng(bitmap), "itemicon_" + GameScreen.instance.getSessionCode() + "_" + i);

                        GameScreen.logDebug("アイコンセーブ");

                    } catch (Exception e) {
                        GameScreen.logDebug("アイコンセーブ 例外発生！");
                        e.printStackTrace();
                    }
                }
            }
            // The normal path and the failure path both reset waitResult and dismiss the progress
            // dialog, so the wait ends either way.
            game.waitResult = false;
            game.postDismissProgress();

        } catch (Throwable e) {
            game.waitResult = false;
            game.postDismissProgress();
            GameScreen.logDebug("アイコンセーブ 例外発生！");
            e.printStackTrace();
        }
    }
}
