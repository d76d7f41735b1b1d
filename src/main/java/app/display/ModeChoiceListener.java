/*
 * Sets the network game mode from state.kind: 0 gives mode 2, 1 gives mode 1, and any other kind
 * leaves it unchanged. It then dismisses the dialog and calls ApplieResume on masterMachine or,
 * when that is null, baseMachine.
 */
package app.display;

import android.content.DialogInterface;

/**
 * 通知ダイアログの確認ボタン用ハンドラです。
 */
class ModeChoiceListener implements DialogInterface.OnClickListener {

	final ShowNoticeRunnable state;

	ModeChoiceListener(ShowNoticeRunnable parent) {
		this.state = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (state.kind) {
		case 0: {
			state.owner.network.setGameMode(2);
			break;
		}
		case 1: {
			state.owner.network.setGameMode(1);
			break;
		}
		}
		dialog.dismiss();
		if (state.owner.masterMachine != null) {
			state.owner.masterMachine.ApplieResume();
		} else {
			state.owner.baseMachine.ApplieResume();
		}
	}

}
