/*
 * Handles the OK button of the no-events alert: it dismisses the dialog, sets the network game
 * mode to 2, then calls ApplieResume on masterMachine when present and otherwise on baseMachine.
 */
package app.display;

import android.content.DialogInterface;

/**
 * 参加可能なイベントがなかった時の確認ダイアログ用ハンドラです。
 */
class ApplieResumeListener implements DialogInterface.OnClickListener {

	final NotEnoughEventsDialogTask owner;

	ApplieResumeListener(NotEnoughEventsDialogTask parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.owner.network.setGameMode(2);
		if (owner.owner.masterMachine != null) {
			owner.owner.masterMachine.ApplieResume();
		} else {
			owner.owner.baseMachine.ApplieResume();
		}
	}

}
