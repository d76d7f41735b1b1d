/*
 * When the dialog button is pressed, closes the dialog, opens the network object's user site with
 * an ACTION_VIEW intent, and then finishes the owner's activity.
 */
package app.display;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * URLを開くボタンクリック
 */
class OpenUrlClickListener implements DialogInterface.OnClickListener {
	
	OpenUrlClickListener(GameScreen owner){
		this.owner = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(owner.network.getUserSite());
        Intent intent = new Intent(Intent.ACTION_VIEW , uri);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }

	
	final GameScreen owner;
}
