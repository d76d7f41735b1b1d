package app.display;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable {
	ShowProgressRunnable(GameScreen owner){
		this.owner = owner;
	}
	
	@Override
	public void run () {
        // An earlier dialog is dismissed first so only one is showing. networkBusy ends up true while
        // the new one is up.
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            owner.networkBusy = false;
        }
        owner.progressDialog = new ProgressDialog(owner.activity);
        owner.progressDialog.setMessage("ネットワーク接続中");
        owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back cannot close it while connecting.
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
        owner.networkBusy = true;
    }
	
	final GameScreen owner;
}
