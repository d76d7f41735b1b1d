/*
 * Runs one second after the setting-error button is pressed. It closes the setting-error panel,
 * disposes any message box and relaunches the game activity with code 6.
 */
package app.display;

class ErrorRetryRunnable implements Runnable {
    final SettingErrorClickListener holder;

    ErrorRetryRunnable(SettingErrorClickListener listener) {
        holder = listener;
    }

    /**
     * Does nothing if settingErrorPanel is null when the one-second delay ends.
     */
    public final void run() {
        if (holder.holder.game.settingErrorPanel == null) {
            return;
        }
        // The flag is set to false here, while the plain close listeners set it to true before
        // dismissing.
        holder.holder.game.settingErrorPanel.setFlag(false);
        holder.holder.game.settingErrorPanel.dismiss();
        if (holder.holder.game.messageBox != null) {
            holder.holder.game.messageBox.dispose();
        }
        holder.holder.game.launchGameActivity(6);
    }
}
