package app.display;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ItemKeyListener implements DialogInterface.OnKeyListener {
    final ItemUseDialogRunnable holder;

    ItemKeyListener(ItemUseDialogRunnable holder) {
        this.holder = holder;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // Back, once on its release, plays the cancel sound and closes the panel only when
        // cornerPanel exists.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            holder.game.playCancelSound();
            if (holder.game.cornerPanel != null) {
                holder.game.cornerPanel.setFlag(true);
                holder.game.cornerPanel.dismiss();
                holder.game.viewMode = 0;
                holder.game.lockedUi = false;
            }
        }
        // Returning false leaves the key to the dialog's default handling as well.
        return false;
    }
}
