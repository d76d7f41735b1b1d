package app.view;

import android.view.KeyEvent;
import android.view.View;

/**
 * Unhandled key events for versions before API 28.
 *
 * This app registers no unhandled-key listener, so no view consumes an unhandled key down and
 * no key up has to be swallowed: both calls report the event as not consumed.
 */
class KeyEventDispatcher {

    static KeyEventDispatcher forView(View view) {
        return new KeyEventDispatcher();
    }

    boolean dispatch(View view, KeyEvent event) {
        return false;
    }

    boolean preDispatch(KeyEvent event) {
        return false;
    }
}
