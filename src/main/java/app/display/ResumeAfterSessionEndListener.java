/*
 * Dismisses the session-end alert, then calls SessionEndCallBack with 6000 before ApplieResume.
 * Both calls go to masterMachine when present and otherwise to baseMachine, so within this handler
 * the callback always precedes the resume.
 */
package app.display;

import android.content.DialogInterface;

/**
 * セッション終了メッセージの確認ボタン用ハンドラです。
 */
class ResumeAfterSessionEndListener implements DialogInterface.OnClickListener {

	final MessageAlertTask owner;

	ResumeAfterSessionEndListener(MessageAlertTask parent) {
		this.owner = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (owner.owner.masterMachine != null) {
			owner.owner.masterMachine.SessionEndCallBack(6000);
			owner.owner.masterMachine.ApplieResume();
		} else {
			owner.owner.baseMachine.SessionEndCallBack(6000);
			owner.owner.baseMachine.ApplieResume();
		}

	}

}
