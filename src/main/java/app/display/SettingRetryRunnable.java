/*
 * Runs one second after back is released on the main panel. It closes the panel with flag false,
 * disposes any message box and relaunches the game activity with code 6, unless the panel is null.
 */
package app.display;

class SettingRetryRunnable implements Runnable {
    final SettingKeyListener holder;

    SettingRetryRunnable(SettingKeyListener listener) {
        holder = listener;
    }

    public final void run() {
        if (holder.holder.game.mainPanel == null) {
            return;
        }
        holder.holder.game.mainPanel.setFlag(false);
        holder.holder.game.mainPanel.dismiss();
        if (holder.holder.game.messageBox != null) {
            holder.holder.game.messageBox.dispose();
        }
        holder.holder.game.launchGameActivity(6);
    }
}
