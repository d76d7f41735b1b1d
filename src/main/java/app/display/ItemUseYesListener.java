/*
 * Yes button of the item-use prompt. It delays the panel close and the item request by one second
 * through the game handler.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

class ItemUseYesListener implements ClickHandler {
    final ItemUseDialogRunnable holder;

    ItemUseYesListener(ItemUseDialogRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void ClickEvent(View view) {
        holder.game.handler
                .postDelayed(new ItemReplaceRunnable(this), 1000L);
    }
}
