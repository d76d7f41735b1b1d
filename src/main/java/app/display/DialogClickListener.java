package app.display;

import android.content.DialogInterface;

import app.content.EventItem;

class DialogClickListener implements DialogInterface.OnClickListener {
    final StateDialogTask owner;
    final EventItem button;

    DialogClickListener(StateDialogTask task, EventItem item) {
        owner = task;
        button = item;
    }

    public void onClick(DialogInterface dialog,
            int which) {
        // which is ignored. The button's action and param are forwarded with the fixed value 2.
        GameScreen.handleDialogButton(owner.owner, dialog, 2, button.getActionParam(),
                button.getActionSubParam());
    }
}
