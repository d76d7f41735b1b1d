/*
 * OK button of the evaluation-item send error dialog. It dismisses the dialog, re-enables input
 * and resumes the game, which was paused when the dialog was shown.
 */
package app.display;

import android.content.DialogInterface;

class SendErrorOkListener implements DialogInterface.OnClickListener {
    final SendErrorRunnable holder;

    SendErrorOkListener(SendErrorRunnable task) {
        holder = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        holder.game.inputEnabled = true;
        holder.game.onGameResume();
    }
}
