/*
 * Runnable that closes the game screen's event view when run.
 */
package app.display;

class CloseEventRunnable implements Runnable {
    final GameScreen game;

    CloseEventRunnable(GameScreen game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.eventView.CloseEventView();
    }
}
