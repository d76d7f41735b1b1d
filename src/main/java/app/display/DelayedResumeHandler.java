/*
 * On click, posts a ResumeFlagTask to the owning screen's handler with a 1000 ms delay; the click
 * itself changes no screen state.
 */
package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * 1秒後に再開処理を行うハンドラです。
 */
class DelayedResumeHandler implements ClickHandler {

	final HoldWaitDialogTask owner;

	@Override
	public void ClickEvent(View view) {
		int delayTime = 1000;
		owner.owner.handler.postDelayed(new ResumeFlagTask(this), delayTime);
	}

	DelayedResumeHandler(HoldWaitDialogTask parent) {
		this.owner = parent;
	}
}
