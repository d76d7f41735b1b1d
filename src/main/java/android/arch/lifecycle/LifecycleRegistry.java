/*
 * Keeps a lifecycle state for an owner held through a WeakReference and brings every registered
 * observer to that state one event at a time. handleLifecycleEvent and setCurrentState both go
 * through moveToState, which stores the new state and runs sync unless mHandlingEvent is set or
 * mSyncDepth is nonzero. Each observer's own state is kept in an ObserverWithState wrapper. sync
 * steps that state up with upEvent or down with downEvent, turns each event into the next state
 * with getStateAfter, and then calls the observer. addObserver starts a new observer at
 * INITIALIZED, or at DESTROYED, and syncs at once, so a late observer still receives each event it
 * missed.
 */
package android.arch.lifecycle;

import android.arch.core.internal.FastSafeIterableMap;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LifecycleRegistry extends Lifecycle {
    /**
     * Once the owner has been collected, moveToState logs a warning instead of dispatching, and
     * addObserver skips its sync.
     */
    private final WeakReference mLifecycleOwner;
    private State mState;
    private FastSafeIterableMap mObserverMap = new FastSafeIterableMap();
    /**
     * Only read in moveToState, where any nonzero value blocks dispatch; no shown code changes it.
     */
    private int mSyncDepth = 0;
    private boolean mHandlingEvent = false;
    /**
     * Set when a state change arrives while dispatch is blocked, and cleared after a completed
     * sync.
     */
    private boolean mNewEventOccurred = false;
    private ArrayList mObservers = new ArrayList();

    public void handleLifecycleEvent(Lifecycle.Event event) {
        this.moveToState(getStateAfter(event));
    }

    public void setCurrentState(Lifecycle.State state) {
        this.moveToState(state);
    }
    
    private void moveToState(Lifecycle.State next) {
        if (this.mState != next) {
            this.mState = next;
            // A change made from inside an observer callback only updates mState here. The running
            // sync loop rereads mState on each step, so the current observer and those after it go
            // on to the newer state.
            if (!this.mHandlingEvent && this.mSyncDepth == 0) {
                this.mHandlingEvent = true;
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.mLifecycleOwner.get();
                if (lifecycleOwner == null) {
                    // No observer is moved, but mState already holds the new value, so
                    // getCurrentState reports it.
                    Log.w("LifecycleRegistry", "LifecycleOwner is garbage collected, you shouldn't try dispatch new events from it.");
                } else {
                    // each observer is moved to the new state one event at a time
                    sync(lifecycleOwner);

                    this.mNewEventOccurred = false;
                }

                this.mHandlingEvent = false;
            } else {
                this.mNewEventOccurred = true;
            }

        }
    }

    private void sync(LifecycleOwner owner) {
        // Observers are visited in the map's iteration order, and each is brought fully up to date
        // before the next one.
        for (Object entry : this.mObserverMap) {
            ObserverWithState observer = (ObserverWithState) ((java.util.Map.Entry) entry).getValue();
            // Example: an observer at INITIALIZED with the registry at RESUMED gets ON_CREATE
            // (CREATED), ON_START (STARTED) and ON_RESUME (RESUMED): three callbacks, in that
            // order.
            while (observer.mState != this.mState) {
                // compareTo follows the declaration order of the State enum, so a lower observer
                // state steps up and a higher one steps down.
                Lifecycle.Event event = observer.mState.compareTo(this.mState) < 0 ? upEvent(observer.mState) : downEvent(observer.mState);
                observer.mState = getStateAfter(event);
                // The wrapper's state is already advanced when the observer is called for this
                // event.
                observer.mObserver.onStateChanged(owner, event);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // A registry that is already DESTROYED gives new observers that state, so sync sends them
        // nothing.
        State initialState = this.mState == State.DESTROYED ? State.DESTROYED : State.INITIALIZED;
        // Adding the same observer twice keeps the first wrapper and its state. sync still runs
        // over all observers.
        this.mObserverMap.putIfAbsent(observer, new ObserverWithState(Lifecycling.getCallback(observer), initialState));
        LifecycleOwner lifecycleOwner = (LifecycleOwner) this.mLifecycleOwner.get();
        if (lifecycleOwner != null) {
            sync(lifecycleOwner);
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        // The removed observer gets no further events, including no closing events for the state
        // it had reached.
        this.mObserverMap.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return this.mState;
    }

    /**
     * Maps a state to the event that moves one step up. DESTROYED restarts with ON_CREATE, and
     * RESUMED has no step above it, so it throws.
     */
    private static Lifecycle.Event upEvent(State state) {
        switch (state) {
        case INITIALIZED:
        case DESTROYED:
            return Lifecycle.Event.ON_CREATE;
        case CREATED:
            return Lifecycle.Event.ON_START;
        case STARTED:
            return Lifecycle.Event.ON_RESUME;
        default:
            throw new IllegalArgumentException("Unexpected state value " + state);
        }
    }

    /**
     * Maps a state to the event that moves one step down. INITIALIZED and DESTROYED have no step
     * below, so they throw.
     */
    private static Lifecycle.Event downEvent(State state) {
        switch (state) {
        case CREATED:
            return Lifecycle.Event.ON_DESTROY;
        case STARTED:
            return Lifecycle.Event.ON_STOP;
        case RESUMED:
            return Lifecycle.Event.ON_PAUSE;
        default:
            throw new IllegalArgumentException("Unexpected state value " + state);
        }
    }

    /**
     * Pairs an observer's callback adapter with the last state that was dispatched to it.
     */
    static class ObserverWithState {
        State mState;
        final GenericLifecycleObserver mObserver;

        ObserverWithState(GenericLifecycleObserver observer, State initialState) {
            this.mObserver = observer;
            this.mState = initialState;
        }
    }

    /**
     * The registry starts at INITIALIZED, so observers added before any event get nothing until
     * the first change.
     */
    public LifecycleRegistry(LifecycleOwner provider) {
        this.mLifecycleOwner = new WeakReference(provider);
        this.mState = State.INITIALIZED;
    }

    /**
     * A down event lands on the state below the one it leaves. For example, ON_PAUSE from RESUMED
     * gives STARTED, and ON_STOP from STARTED gives CREATED. Any event not listed throws.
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
