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
            // Does nothing when no panel is shown. Otherwise it closes the panel, clears the
            // pending panel and unlocks the UI.
            if (owner.host.bottomPanel != null) {
                owner.host.bottomPanel.setFlag(true);
                owner.host.bottomPanel.dismiss();
                owner.host.viewMode = 0;
                owner.host.lockedUi = false;
            }
        }
	
	final ShortcutWarningTask owner;
}
