package app.display;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingKeyListener implements DialogInterface.OnKeyListener {
    final SettingResultRunnable holder;

    SettingKeyListener(SettingResultRunnable task) {
        holder = task;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        // The back key, once on its release, plays the OK sound and schedules the same delayed
        // relaunch as the button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            holder.game.playOkSound();
            holder.game.handler.postDelayed(
                    new SettingRetryRunnable(this), 1000L);
        }
        // Returning false leaves the key to the dialog's default handling.
        return false;
    }
}
