/*
 * Runnable calling checkEndingSoon on the timer owner's view manager, doing nothing while that
 * manager is null.
 */
package app;

class EndingSoonTask implements Runnable {
    final PeriodicTimer owner;

    public EndingSoonTask(PeriodicTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.getViewManager() != null)
            owner.owner.getViewManager().checkEndingSoon();
    }
}
