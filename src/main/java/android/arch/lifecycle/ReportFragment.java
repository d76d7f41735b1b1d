/*
 * A fragment with no UI is added to an activity and forwards the activity's lifecycle to that
 * activity's LifecycleRegistry. injectIfNeeded adds one under a fixed tag and runs the transaction
 * immediately. Each fragment callback then calls the optional mListener (create, start and resume
 * only) and dispatch. dispatch passes the event to handleLifecycleEvent only when the activity is
 * a LifecycleRegistryOwner, or a LifecycleOwner whose lifecycle is a LifecycleRegistry. Other
 * activities get no events.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.lifecycle.Lifecycle.Event;
import android.os.Bundle;

public class ReportFragment extends Fragment {
    /**
     * Told of create, start and resume before the registry is; cleared in onDestroy.
     */
    private LifecycleCallbacks mListener;

    public static void injectIfNeeded(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        // The tag lookup keeps a second call from adding another fragment, which would dispatch
        // every event twice.
        if (manager.findFragmentByTag("android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
            manager.beginTransaction().add(new ReportFragment(), "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
            // Runs the add right away, so the fragment is attached before injectIfNeeded returns.
            manager.executePendingTransactions();
        }
    }

    /**
     * An activity that is not a LifecycleOwner, or one whose lifecycle is some other Lifecycle
     * type, is silently ignored.
     */
    private void dispatch(Event event) {
        Activity activity = this.getActivity();
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner)activity).getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner)activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry)lifecycle).handleLifecycleEvent(event);
            }
        }

    }

    /**
     * ON_CREATE is sent here, once the activity's own onCreate has completed.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.mListener != null) {
            this.mListener.onCreate();
        }

        this.dispatch(Event.ON_CREATE);
    }

    public void onStart() {
        super.onStart();
        if (this.mListener != null) {
            this.mListener.onStart();
        }

        this.dispatch(Event.ON_START);
    }

    public void onResume() {
        super.onResume();
        if (this.mListener != null) {
            this.mListener.onResume();
        }

        this.dispatch(Event.ON_RESUME);
    }

    /**
     * Pause, stop and destroy reach only the registry; mListener has no methods for them.
     */
    public void onPause() {
        super.onPause();
        this.dispatch(Event.ON_PAUSE);
    }

    public void onStop() {
        super.onStop();
        this.dispatch(Event.ON_STOP);
    }

    public void onDestroy() {
        super.onDestroy();
        this.dispatch(Event.ON_DESTROY);
        // Dropped after the final event, so the fragment holds no listener reference.
        this.mListener = null;
    }
}
