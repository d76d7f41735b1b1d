/*
 * No button of the item-use prompt. It closes the corner panel with flag true, returns to view
 * mode 0 and unlocks the UI, without replacing anything.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

class ItemUseNoListener implements ClickHandler {
    final ItemUseDialogRunnable holder;

    ItemUseNoListener(ItemUseDialogRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void ClickEvent(View view) {
        holder.game.cornerPanel.setFlag(true);
        holder.game.cornerPanel.dismiss();
        holder.game.viewMode = 0;
        holder.game.lockedUi = false;
    }
}
