package app.display;

class ErrorRetryRunnable implements Runnable {
    final SettingErrorClickListener holder;

    ErrorRetryRunnable(SettingErrorClickListener listener) {
        holder = listener;
    }

    /**
     * Does nothing if spareWidget is null when the one-second delay ends.
     */
    public final void run() {
        if (holder.holder.game.spareWidget == null) {
            return;
        }
        holder.holder.game.spareWidget.setFlag(false);
        holder.holder.game.spareWidget.dismiss();
        if (holder.holder.game.messageBox != null) {
            holder.holder.game.messageBox.dispose();
        }
        // Activity 6 is launched only after the dialog and message box are closed.
        holder.holder.game.launchGameActivity(6);
    }
}
