/*
 * Closes the main panel, disposes any message box and relaunches the game activity with code 6. It
 * reaches the game through the result click listener's holder chain.
 */
package app.display;

class ConfirmRetryRunnable implements Runnable {
    final SettingResultClickListener holder;

    ConfirmRetryRunnable(SettingResultClickListener listener) {
        holder = listener;
    }

    public final void run() {
        // Returns without relaunching when the panel is already gone.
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
