/*
 * Click handler tied to a SettingResultRunnable; it posts a new ConfirmRetryRunnable on the game's
 * handler, so every click queues another one.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

class SettingResultClickListener implements ClickHandler {
    final SettingResultRunnable holder;

    SettingResultClickListener(SettingResultRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void ClickEvent(View view) {
        // Relaunching is delayed one second after the click.
        holder.game.handler.postDelayed(
                new ConfirmRetryRunnable(this), 1000L);
    }
}
