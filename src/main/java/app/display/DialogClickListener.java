package app.display;

import android.content.DialogInterface;

import app.content.EventItem;

class DialogClickListener implements DialogInterface.OnClickListener {
    final StateDialogTask owner;
    final EventItem result;

    DialogClickListener(StateDialogTask task, EventItem item) {
        owner = task;
        result = item;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        // which is ignored. The result's action and param are forwarded with the fixed value 2.
        GameScreen.handleDialogButton(owner.owner, dialog, 2, result.getActionParam(),
                result.getActionSubParam());
    }
}
