/*
 * Cancel listener holding a SaveAndExitTask; the task's owner is looked up only when the dialog is
 * cancelled.
 */
package app.display;

import android.content.DialogInterface;

class SaveAndExitCancelListener implements DialogInterface.OnCancelListener {
    final SaveAndExitTask holder;

    SaveAndExitCancelListener(SaveAndExitTask task) {
        holder = task;
    }

    public final void onCancel(DialogInterface dialog) {
        // Cancelling only plays a sound.
        holder.owner.playCancelSound();
    }
}
