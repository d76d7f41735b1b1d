/*
 * Builds and shows the corner panel asking whether to replace the shortcut item that cannot be
 * used now. The panel is created on the first run and only relaid out on later runs. Its yes
 * button schedules the replacement, the no button and the back key close it, and cancel only
 * unlocks the UI.
 */
package app.display;

import sys.FrameDialog;

class ItemUseDialogRunnable implements Runnable {
    final GameScreen game;

    ItemUseDialogRunnable(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        if (game.cornerPanel == null) {
            game.cornerPanel = new FrameDialog(game.activity, 0);
        } else {
            game.cornerPanel.refreshLayout();
        }

        // 使用アイテムの名前を取得
        String itemName = "券";
        // Without a menu bar, the fixed fallback name is shown.
        if (game.menuBar != null) {
            itemName = game.menuBar.ShortCutItemName(game.shortcutIndex);
        }
        game.cornerPanel.setMessage("現在「" + itemName + "」を使用出来ません。入れ替えますか？");
        game.cornerPanel.createThirdButton(
                0, new ItemUseYesListener(this));

        game.cornerPanel.createFirstButton(
                1, new ItemUseNoListener(this));

        game.cornerPanel.setOnCancelListener(new ItemCancelListener(this));
        game.cornerPanel.setOnKeyListener(new ItemKeyListener(this));

        // The two 232 by 68 buttons sit side by side at y 150, yes at x 56 and no at x 312.
        game.cornerPanel.addThirdButton(game.createLayoutParams(232, 68,
                56, 150, 0, 0, true));
        game.cornerPanel.addFirstButton(game.createLayoutParams(232, 68,
                312, 150, 0, 0, true));

        game.cornerPanel.showDialog();
    }
}
