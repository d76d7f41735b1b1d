/*
 * Thin static wrappers over View calls. They install an accessibility delegate taken from a
 * DelegateHolder, report whether a view is attached, schedule a redraw on the next animation
 * frame, stop nested scrolling, and route key events through KeyEventDispatcher only below Android
 * P.
 */
package app.view;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;

import app.view.delegate.DelegateHolder;

public class ViewHelper {
    public static void setDelegate(View view, DelegateHolder delegate) {
        // A null holder, or a holder whose value is null, clears the delegate. Any other held
        // value must be a View.AccessibilityDelegate, or the cast throws ClassCastException.
        view.setAccessibilityDelegate(delegate == null ? null : (View.AccessibilityDelegate) delegate.getValue());
    }

    public static boolean isViewAttached(View view) {
        return view.isAttachedToWindow();
    }

    static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
        // On P and later this returns false without touching the event; below P the view's
        // KeyEventDispatcher decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        } else {
            return KeyEventDispatcher.forView(view).dispatch(view, event);
        }
    }

    public static void postInvalidateView(View view) {
        view.postInvalidateOnAnimation();
    }

    static boolean preDispatchKeyEvent(View view, KeyEvent event) {
        // As with dispatchUnhandledKeyEvent, P and later report false, and below P the view's
        // dispatcher pre-handles the event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        } else {
            return KeyEventDispatcher.forView(view).preDispatch(event);
        }
    }

    public static void stopViewNestedScroll(View view) {
        view.stopNestedScroll();
    }
}
