/*
 * Pauses whichever machine is present, preferring masterMachine, then shows a bad-save-data alert.
 * Its only button exits the app through ExitErrorListener.
 */
package app.display;

import android.app.AlertDialog;

class DataErrorRunnable implements Runnable {
    final GameScreen game;

    DataErrorRunnable(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        if (game.masterMachine != null) {
            game.masterMachine.AppliPause();
        } else {
            game.baseMachine.AppliPause();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(game.activity);
        builder.setTitle("データエラー");
        builder.setMessage("不正なセーブデータが読み込まれました。(プレイデータは保存されません)");
        // Back cannot dismiss the alert, so the exit button is the only way out.
        builder.setCancelable(false);
        builder.setPositiveButton("アプリ終了", new ExitErrorListener(this));
        builder.show();
    }
}
