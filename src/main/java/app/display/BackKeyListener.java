package app.display;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	
	BackKeyListener(ShortcutWarningTask owner){
		this.owner = owner;
	}
	
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back plays the cancel sound even with no panel open. An open panel is closed the same
        // way as with the close button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	owner.host.playCancelSound();
            if (owner.host.bottomPanel != null) {
                owner.host.bottomPanel.setFlag(true);
                owner.host.bottomPanel.dismiss();
                owner.host.viewMode = 0;
                owner.host.lockedUi = false;
            }
        }
        // Returns false even for Back, so the dialog's own key handling still runs.
        return false;
    }
	
	final ShortcutWarningTask owner;
}
