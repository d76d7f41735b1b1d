/*
 * Dialog button handler that dismisses the dialog, then finishes the app through masterMachine
 * when it exists, otherwise through baseMachine.
 */
package app.display;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final GameScreen game;

    ExitDialogListener(GameScreen game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (game.masterMachine != null)
            game.masterMachine.AppliFinish();
        else
            game.baseMachine.AppliFinish();
    }
}
