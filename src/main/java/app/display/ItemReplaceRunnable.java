/*
 * Runs one second after the replace button. It closes the corner panel, sets item window type 1,
 * pauses the game, switches to view mode 1 and sends the item request, then unlocks the UI.
 */
package app.display;

class ItemReplaceRunnable implements Runnable {
    final ItemUseYesListener outer;

    ItemReplaceRunnable(ItemUseYesListener listener) {
        outer = listener;
    }

    public final void run() {
        outer.holder.game.cornerPanel.setFlag(false);
        outer.holder.game.cornerPanel.dismiss();
        outer.holder.game.viewMode = 0;
        outer.holder.game.itemWindowType = 1;

        outer.holder.game.onGamePause();
        outer.holder.game.setViewMode(1);
        outer.holder.game.sendItemRequest();
        outer.holder.game.lockedUi = false;
    }
}
