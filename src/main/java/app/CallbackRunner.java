package app;

class CallbackRunner implements Runnable {
    final PeriodicTimer owner;

    public CallbackRunner(PeriodicTimer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.getViewManager() != null)
            owner.owner.getViewManager().checkEndingSoon();
    }
} // CallbackRunner
