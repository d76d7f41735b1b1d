package android.arch.lifecycle;

/**
 * Internal callback for Activity Lifecycle events.
 */
interface LifecycleCallbacks {
    /**
     * ReportFragment calls these before dispatching the matching lifecycle event.
     */
    void onCreate();
    void onStart();
    void onResume();
}
