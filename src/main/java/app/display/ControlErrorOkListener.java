/*
 * OK button of the control-code send error dialog. It dismisses the dialog and resumes the game,
 * which was paused when the dialog was shown.
 */
package app.display;

import android.content.DialogInterface;

class ControlErrorOkListener implements DialogInterface.OnClickListener {
    final ControlErrorRunnable holder;

    ControlErrorOkListener(ControlErrorRunnable task) {
        holder = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        holder.game.onGameResume();
    }
}
