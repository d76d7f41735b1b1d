/*
 * Tears down the game's views. In debug mode it hides the debug output first, then removes the
 * menu bar, popup and item views, empties the root layout and detaches it from the content layout.
 * Each part is skipped when it is null.
 */
package app.display;

class RemoveViewsRunnable implements Runnable {
    final GameScreen game;

    RemoveViewsRunnable(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        if (game.isDebugMode() && game.debug != null) {
            game.debug.ChangeVisible();
            game.debug.RemoveDirText();
        }
        if (game.menuBar != null) {
            game.menuBar.UseIconRemove();
            game.menuBar.Remove();
        }
        if (game.popView != null) {
            game.popView.Remove();
        }
        if (game.itemView != null) {
            game.itemView.Remove();
        }
        if (game.rootLayout != null) {
            game.rootLayout.removeAllViews();
        }
        if (game.contentLayout != null) {
            game.contentLayout.removeView(game.rootLayout);
        }
    }
}
