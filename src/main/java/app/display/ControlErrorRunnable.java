/*
 * Pauses the game, then shows an alert titled as a control-code send error, with the error's stack
 * trace as its message.
 */
package app.display;

import android.app.AlertDialog;

class ControlErrorRunnable implements Runnable {
    final GameScreen game;
    final Throwable error;

    ControlErrorRunnable(GameScreen game, Throwable error) {
        this.game = game;
        this.error = error;
    }

    @Override
    public void run() {
        game.onGamePause();

        AlertDialog.Builder builder = new AlertDialog.Builder(game.activity);
        builder.setTitle("制御コード送信エラー");
        builder.setMessage(GameScreen.stackTraceToString(error));
        // Back cannot cancel it, so only OK closes it, and OK also resumes the game.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new ControlErrorOkListener(this));
        builder.show();
    }
}
