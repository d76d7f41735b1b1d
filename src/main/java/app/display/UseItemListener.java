package app.display;

import android.view.View;

import sys.ClickHandler;

class UseItemListener implements ClickHandler {
    final UseItemDialogTask holder;

    UseItemListener(UseItemDialogTask task) {
        holder = task;
    }

    @Override
    public void ClickEvent(View view) {
        // The item is used at shortcutIndex before both indexes are reset to 0. Without a menu bar
        // no item is used and the dialog only closes.
        if (holder.owner.menuBar != null) {
            holder.owner.menuBar.UseShortCutItem(holder.owner.shortcutIndex);
        }

        holder.owner.extraPanel.setFlag(false);
        holder.owner.extraPanel.dismiss();
        holder.owner.viewMode = 0;
        // resumeGuard makes the 3003 confirmation in ResultHandler resume the game.
        holder.owner.resumeGuard = true;
        holder.owner.itemWindowType = 0;
        holder.owner.shortcutIndex = 0;
        holder.owner.lockedUi = false;
    }
}
