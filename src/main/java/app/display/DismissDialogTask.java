package app.display;

class DismissDialogTask implements Runnable
{
    final GameScreen session;
    
    DismissDialogTask(final GameScreen session) {
        this.session = session;
    }
    
    @Override
    public void run() {
        if (this.session.progressDialog != null) {
            this.session.progressDialog.dismiss();
            // networkBusy is cleared only when a progress dialog existed to dismiss.
            this.session.networkBusy = false;
        }
    }
}
