/*
 * Handles the close button: if the session has a bottom panel, it sets the panel's flag, dismisses
 * it, and resets viewMode to 0 and lockedUi to false, the same steps the back key takes.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

/**
 * 「閉じる」ボタンクリック
 */
class DismissClickListener implements ClickHandler {
	DismissClickListener(ShortcutWarningTask owner){
		this.owner = owner;
	}
		@Override
		public void ClickEvent (View view) {
            if (owner.session.bottomPanel != null) {
                owner.session.bottomPanel.setFlag(true);
                owner.session.bottomPanel.dismiss();
                owner.session.viewMode = 0;
                owner.session.lockedUi = false;
            }
        }
	
	final ShortcutWarningTask owner;
}
