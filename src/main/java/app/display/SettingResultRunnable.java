/*
 * Finishes a settlement and shows the main panel with its outcome: the setting number for slot
 * machines, a settled message for other machine types. The panel is created once and relaid out on
 * later runs. Its button goes through SettingResultClickListener. Releasing the back key schedules
 * SettingRetryRunnable, which after one second closes the panel and relaunches the game activity
 * with code 6.
 */
package app.display;

import app.game.MachineType;
import app.storage.DataStore;
import sys.FrameDialog;

class SettingResultRunnable implements Runnable {
    final GameScreen game;

    public final void run() {
        // When settleContinueCount is 0, the result is ended and the directions and saved data are
        // cleared.
        if (game.settleContinueCount == 0) {
            if (game.masterMachine != null) {
                game.masterMachine.ResultEnd();
            } else {
                game.baseMachine.ResultEnd();
            }
            game.directionList.clear();
            DataStore.clearSavedData(game.activity);
            game.clearSaveData();
        }

        // settleContinueCount is reset here, so a later run with no new count also clears.
        game.settleContinueCount = 0;

        if (game.mainPanel == null) {
            game.mainPanel = new FrameDialog(game.activity, 0);
        } else {
            game.mainPanel.refreshLayout();
        }

        // 実際にメッセージを設定
        if (game.machineType == MachineType.SLOT) {
            // The default of 1 is overwritten in both branches below.
            int SetNum = 1;
            if (game.masterMachine != null) {
                SetNum = game.masterMachine.GetSetNum();
            } else {
                SetNum = game.baseMachine.GetSetNum();
            }
            game.mainPanel.setMessage("今回の設定は 「 " + game.normalizeSetNum(SetNum) + " 」 でした");

        } else {
            game.mainPanel.setMessage("精算しました。");
        }

        game.mainPanel.createThirdButton(
                3, new SettingResultClickListener(this));
        game.mainPanel.setOnKeyListener(new SettingKeyListener(this));
        // A single button, placed where the setting-error panel puts its own.
        game.mainPanel.addThirdButton(game.createLayoutParams(232, 68, 184, 150, 0, 0, true));
        game.mainPanel.showDialog();
    }

    SettingResultRunnable(GameScreen game) {
        this.game = game;
    }
}
