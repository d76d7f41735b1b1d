/*
 * Shows a notice that play resumes from the existing data. Key cancelling is off, so the single
 * confirm button is the only way out, and its listener gets this runnable and so can read owner
 * and kind.
 */
package app.display;

import android.app.AlertDialog;

class ShowNoticeRunnable implements Runnable {
	ShowNoticeRunnable(GameScreen owner, int kind){
		this.owner = owner;
		this.kind = kind;
	}
	
	@Override
	public void run () {
        AlertDialog.Builder dialog = new AlertDialog.Builder(owner.activity);
        dialog.setCancelable(false);//キー操作無効
        dialog.setTitle("ご注意");
        dialog.setMessage("プレイ中データがあるため再開します。新規プレイを始める場合は、一旦精算して下さい。");
        dialog.setPositiveButton("確認", new ModeChoiceListener(this));
        dialog.show();
    }
	
	final GameScreen owner;
	final int kind;
}
