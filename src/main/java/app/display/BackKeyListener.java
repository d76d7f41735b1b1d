package app.display;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	
	BackKeyListener(ShortcutWarningTask owner){
		this.owner = owner;
	}
	
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back, once on its release, plays the cancel sound even with no panel open. An open panel
        // is closed the same way as with the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
        	owner.session.playCancelSound();
            if (owner.session.bottomPanel != null) {
                owner.session.bottomPanel.setFlag(true);
                owner.session.bottomPanel.dismiss();
                owner.session.viewMode = 0;
                owner.session.lockedUi = false;
            }
        }
        // Returns false even for Back, so the dialog's own key handling still runs.
        return false;
    }
	
	final ShortcutWarningTask owner;
}
