package app.display;

import android.view.View;

import sys.ClickHandler;

class SettingErrorClickListener implements ClickHandler {
    final SettingCheckRunnable holder;

    SettingErrorClickListener(SettingCheckRunnable g) {
        holder = g;
    }

    @Override
    public void ClickEvent(View view) {
        // Retrying is delayed one second after the click.
        holder.game.handler.postDelayed(
                new ErrorRetryRunnable(this), 1000L);
    }
}
