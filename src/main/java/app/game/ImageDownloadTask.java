package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.content.ProgramData;
import app.display.GameScreen;

import java.io.InputStream;
import java.net.URL;

/**
 * {@link GameItem}の画像をダウンロードするタスク
 */
class ImageDownloadTask implements Runnable {
    final GameItem item;
    final ProgramData info;

    /**
     * コンストラクタ
     *
     * @param item item
     * @param info info
     */
    ImageDownloadTask(GameItem item, ProgramData info) {
        this.item = item;
        this.info = info;
    }

    @Override
    public void run() {
        // Runs on its own thread. If the download fails, item.bitmap is left unchanged, but the
        // refresh below is still posted.
        try (InputStream init = new URL(info.imageUrl).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(init, null, item.decodeOptions);
            // An item released meanwhile (entries null) does not take the bitmap; it is recycled.
            synchronized (item) {
                if (item.entries != null) {
                    item.bitmap = bitmap;
                } else if (bitmap != null) {
                    bitmap.recycle();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted through the handler, so the list refresh runs on the handler's thread rather than
        // on this download thread.
        GameScreen.instance.handler.post(item.updateTask);
    }
}
