/*
 * Button of the setting-error panel. It waits one second through the game handler before
 * ErrorRetryRunnable closes the panel and relaunches.
 */
package app.display;

import android.view.View;

import sys.ClickHandler;

class SettingErrorClickListener implements ClickHandler {
    final SettingCheckRunnable holder;

    SettingErrorClickListener(SettingCheckRunnable task) {
        holder = task;
    }

    @Override
    public void ClickEvent(View view) {
        holder.game.handler.postDelayed(
                new ErrorRetryRunnable(this), 1000L);
    }
}
