/*
 * Button handler that only dismisses the owner's info panel, with no relaunch and no state change.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

class SaveAndExitDismissListener implements ClickHandler {
    final SaveAndExitTask holder;

    SaveAndExitDismissListener(SaveAndExitTask task) {
        holder = task;
    }

    @Override
    public void ClickEvent(View view) {
        holder.owner.infoPanel.dismiss();
    }
}
