/*
 * OK button of the state dialog. It dismisses the dialog and clears dialogShowing before acting on
 * the owner's pendingRequest.
 */
package app.display;

import android.content.DialogInterface;

class ResultOkListener implements DialogInterface.OnClickListener {
    final StateDialogTask holder;

    ResultOkListener(StateDialogTask task) {
        holder = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // dialogShowing is cleared before either follow-up call runs.
        holder.owner.dialogShowing = false;
        int eventCode = holder.owner.pendingRequest;
        // pendingRequest 0 pauses the app and 1000 sends the first request; other values do nothing.
        if (eventCode != 0) {
            if (eventCode == 1000) {
                holder.owner.sendFirstRequest();
            }
        } else {
            holder.owner.pauseApplication();
        }
    }
}
