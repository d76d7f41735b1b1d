package app.display;

import android.view.View;

import sys.ClickHandler;

class ItemMenuClickListener2 implements ClickHandler {
    final SaveAndExitTask holder;

    ItemMenuClickListener2(SaveAndExitTask m1) {
        holder = m1;
    }

    @Override
    public void ClickEvent(View view) {
        // Closing is delayed one second after the click.
        holder.owner.handler.postDelayed(
                new ItemMenuCloseRunnable(this), 1000L);
    }
}
