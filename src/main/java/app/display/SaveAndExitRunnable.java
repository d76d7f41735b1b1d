/*
 * Dismisses the info panel and relaunches the game activity with code 4. It does nothing if the
 * panel is already null when it runs.
 */
package app.display;

class SaveAndExitRunnable implements Runnable {
    final SaveAndExitClickListener holder;

    SaveAndExitRunnable(SaveAndExitClickListener listener) {
        holder = listener;
    }

    public final void run() {
        if (holder.holder.owner.infoPanel == null) {
            return;
        }
        holder.holder.owner.infoPanel.dismiss();
        holder.holder.owner.launchGameActivity(4);
    }
}
