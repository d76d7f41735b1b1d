/*
 * Runnable that closes the game screen's item view when run.
 */
package app.display;

class CloseItemRunnable implements Runnable {
    final GameScreen game;

    CloseItemRunnable(GameScreen game) {
        this.game = game;
    }

    @Override
    public void run() {
        game.itemView.CloseItemView();
    }
}
