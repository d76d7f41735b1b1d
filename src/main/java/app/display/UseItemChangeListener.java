package app.display;

import android.view.View;

import sys.ClickHandler;

class UseItemChangeListener implements ClickHandler {
    final UseItemDialogTask holder;

    UseItemChangeListener(UseItemDialogTask task) {
        holder = task;
    }

    @Override
    public void ClickEvent(View view) {
        // Same steps as ItemReplaceRunnable but with no delay, and itemWindowType is left unchanged.
        holder.owner.extraPanel.setFlag(false);
        holder.owner.extraPanel.dismiss();
        holder.owner.viewMode = 0;

        holder.owner.onGamePause();
        holder.owner.setViewMode(1);
        holder.owner.sendItemRequest();
        holder.owner.lockedUi = false;
    }
}
