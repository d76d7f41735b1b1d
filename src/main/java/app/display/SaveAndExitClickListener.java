/*
 * Click handler holding a SaveAndExitTask that posts a SaveAndExitRunnable on the owner's handler;
 * that runnable later dismisses infoPanel and launches activity 4.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

class SaveAndExitClickListener implements ClickHandler {
    final SaveAndExitTask holder;

    SaveAndExitClickListener(SaveAndExitTask task) {
        holder = task;
    }

    @Override
    public void ClickEvent(View view) {
        // Closing is delayed one second after the click.
        holder.owner.handler.postDelayed(
                new SaveAndExitRunnable(this), 1000L);
    }
}
