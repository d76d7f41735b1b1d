/*
 * Exit button of the data error dialog. It ends the result, wipes the saved data both in storage
 * and in the game, then finishes the app.
 */
package app.display;

import android.content.DialogInterface;

import app.storage.DataStore;

class ExitErrorListener implements DialogInterface.OnClickListener {
    final DataErrorRunnable holder;

    ExitErrorListener(DataErrorRunnable task) {
        holder = task;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // A failure while ending the result is printed and ignored, so the saved data is still
        // cleared and the app still exits.
        try {
            if (holder.game.masterMachine != null) {
                holder.game.masterMachine.ResultEnd();
            } else {
                holder.game.baseMachine.ResultEnd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        DataStore.clearSavedData(holder.game.activity);
        holder.game.clearSaveData();
        dialog.dismiss();

        if (holder.game.masterMachine != null) {
            holder.game.masterMachine.AppliFinish();
        } else {
            holder.game.baseMachine.AppliFinish();
        }
    }
}
