/*
 * Runs on the screen's handler after each image download and calls notifyDataSetChanged on the
 * item view if one exists; the item passed in is not kept.
 */
package app.game;

import app.display.GameScreen;

/**
 * アイテム一覧の表示を更新する。画像の取得後に呼び出される。
 */
class AdapterRefreshTask implements Runnable {

    /**
     *
     * @param item item
     */
    AdapterRefreshTask(GameItem item) {
    }

    @Override
    public void run() {
        if (GameScreen.instance.getItemView() != null) {
            GameScreen.instance.getItemView().notifyDataSetChanged();
        }
    }
}
