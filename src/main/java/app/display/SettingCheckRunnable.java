/*
 * Shows the setting-error panel reporting an abnormal setting value. The value is read from
 * masterMachine when it exists, otherwise from baseMachine. The panel is created once and relaid
 * out on later runs. Its single button schedules ErrorRetryRunnable, which closes the panel and
 * relaunches the game activity.
 */
package app.display;

import app.format.Formatting;
import sys.FrameDialog;

class SettingCheckRunnable implements Runnable {
    final GameScreen game;

    SettingCheckRunnable(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        if (game.settingErrorPanel == null) {
            game.settingErrorPanel = new FrameDialog(game.activity, 0);
        } else {
            game.settingErrorPanel.refreshLayout();
        }

        // 実際にメッセージを設定
        if (game.masterMachine != null) {

            game.settingErrorPanel.setMessage(Formatting.startBuilder("設定値異常検出：「")
                    .append(game.masterMachine.GetSetNum()).append("」").toString());
        } else {
            game.settingErrorPanel.setMessage(Formatting.startBuilder("設定値異常検出：「")
                    .append(game.baseMachine.GetSetNum()).append("」").toString());
        }

        game.settingErrorPanel.createThirdButton(
                3, new SettingErrorClickListener(this));

        // At x 184 the 232-wide button is centered on x 300, the midpoint of the two buttons in
        // the item-use prompt.
        game.settingErrorPanel.addThirdButton(game.createLayoutParams(232, 68,
                184, 150, 0, 0, true));
        game.settingErrorPanel.showDialog();
    }
}
