package app.display;

import android.content.DialogInterface;

class ItemCancelListener implements DialogInterface.OnCancelListener {
    final ItemUseDialogRunnable holder;

    ItemCancelListener(ItemUseDialogRunnable holder) {
        this.holder = holder;
    }

    /**
     * Cancelling only plays a sound and unlocks the UI; viewMode is left unchanged.
     */
    public final void onCancel(DialogInterface dialog) {
        holder.game.playCancelSound();
        holder.game.lockedUi = false;
    }
}
