/*
 * Pauses the game, then shows an alert titled as an evaluation-item send error, with the stack
 * trace as its message.
 */
package app.display;

import android.app.AlertDialog;

class SendErrorRunnable implements Runnable {
    final GameScreen game;
    final Throwable error;

    SendErrorRunnable(GameScreen game, Throwable error) {
        this.game = game;
        this.error = error;
    }

    @Override
    public void run() {
        game.onGamePause();

        AlertDialog.Builder builder = new AlertDialog.Builder(game.activity);
        builder.setTitle("評価項目送信エラー");
        builder.setMessage(GameScreen.stackTraceToString(error));
        // Back cannot cancel it, so only OK closes it, and OK re-enables input and resumes the
        // game.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new SendErrorOkListener(this));
        builder.show();
    }
}
