/*
 * Button that closes the extra panel with flag true and resets view mode, item window type and
 * shortcut index to 0. It then unlocks the UI without using an item.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

class ResetItemListener implements ClickHandler {
    final UseItemDialogTask holder;

    ResetItemListener(UseItemDialogTask task) {
        holder = task;
    }

    @Override
    public void ClickEvent(View view) {
        holder.owner.extraPanel.setFlag(true);
        holder.owner.extraPanel.dismiss();
        holder.owner.viewMode = 0;
        holder.owner.itemWindowType = 0;
        holder.owner.shortcutIndex = 0;
        holder.owner.lockedUi = false;
    }
}
