/*
 * Shows a three-button dialog on the session's bottom panel, with a message built around the
 * shortcut item name at session.shortcutIndex. The panel is created on the first run and refreshed
 * with refreshLayout on later runs. Buttons are created with their handlers first, then placed at
 * x 50, 220 and 390 on one row, and showDialog runs last.
 */
package app.display;

import sys.FrameDialog;

class ShortcutWarningTask implements Runnable
{
    final GameScreen session;
    
    ShortcutWarningTask(final GameScreen session) {
        this.session = session;
    }
    
    @Override
    public void run() {
        if (this.session.bottomPanel == null) {
            this.session.bottomPanel = new FrameDialog(this.session.activity, 0);
        }
        else {
            this.session.bottomPanel.refreshLayout();
        }
        // This default name is used when menuBar is null; otherwise the menu bar supplies the
        // name.
        String itemName = "\u5238";
        if (this.session.menuBar != null) {
            itemName = this.session.menuBar.ShortCutItemName(this.session.shortcutIndex);
        }
        this.session.bottomPanel.setMessage("\u300c" + itemName + "\u300d\u3092\u6301\u3063\u3066\u307e\u305b\u3093\u3002");
        this.session.bottomPanel.createThirdButton(12, new DelayedExitHandler(this));
        this.session.bottomPanel.createSecondButton(9, new ShortcutChangeHandler(this));
        this.session.bottomPanel.createFirstButton(13, new DismissClickListener(this));
        this.session.bottomPanel.setOnKeyListener(new BackKeyListener(this));
        this.session.bottomPanel.addThirdButton(this.session.createLayoutParams(160, 68, 50, 150, 0, 0, true));
        this.session.bottomPanel.addSecondButton(this.session.createLayoutParams(160, 68, 220, 150, 0, 0, true));
        this.session.bottomPanel.addFirstButton(this.session.createLayoutParams(160, 68, 390, 150, 0, 0, true));
        this.session.bottomPanel.showDialog();
    }
}
