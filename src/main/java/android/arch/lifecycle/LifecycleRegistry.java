package android.arch.lifecycle;

import android.arch.core.internal.FastSafeIterableMap;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    private final WeakReference mLifecycleOwner;
    private State mState;
    private FastSafeIterableMap mObserverMap = new FastSafeIterableMap();
    private int mSyncDepth = 0;
    private boolean mHandlingEvent = false;
    private boolean mNewEventOccurred = false;
    private ArrayList mObservers = new ArrayList();

    public void handleLifecycleEvent(Lifecycle.Event event) {
        this.moveToState(getStateAfter(event));
    }

    public void setCurrentState(Lifecycle.State state) {
        this.moveToState(state);
    }
    
    /**
     * Moving to the current state does nothing. A change made while an event is being handled or
     * mSyncDepth is nonzero only sets mNewEventOccurred instead of dispatching again.
     */
    private void moveToState(Lifecycle.State next) {
        if (this.mState != next) {
            this.mState = next;
            if (!this.mHandlingEvent && this.mSyncDepth == 0) {
                this.mHandlingEvent = true;
                // The owner is held weakly; once it is collected, the state still changes but
                // nothing is dispatched and only a warning is logged.
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.mLifecycleOwner.get();
                if (lifecycleOwner == null) {
                    Log.w("LifecycleRegistry", "LifecycleOwner is garbage collected, you shouldn't try dispatch new events from it.");
                } else {
                    // observers cannot be synced here, so a non-empty map fails
                    if (this.mObserverMap.size() != 0) {
                        if (this.mObserverMap != null) {
                            throw null;
                        }
                        throw null;
                    }

                    this.mNewEventOccurred = false;
                }

                // Reset so the next state change can dispatch instead of only being flagged.
                this.mHandlingEvent = false;
            } else {
                this.mNewEventOccurred = true;
            }

        }
    }

    public LifecycleRegistry(LifecycleOwner provider) {
        this.mLifecycleOwner = new WeakReference(provider);
        this.mState = State.INITIALIZED;
    }

    /**
     * ON_STOP falls back to CREATED and ON_PAUSE to STARTED, the state below the one they end. Any
     * other event, such as ON_ANY, throws.
     */
    static State getStateAfter(Lifecycle.Event event) {
        switch(event) {
        case ON_CREATE:
        case ON_STOP:
            return State.CREATED;
        case ON_START:
        case ON_PAUSE:
            return State.STARTED;
        case ON_RESUME:
            return State.RESUMED;
        case ON_DESTROY:
            return State.DESTROYED;
        default:
            throw new IllegalArgumentException("Unexpected event value " + event);
        }
    }
}
