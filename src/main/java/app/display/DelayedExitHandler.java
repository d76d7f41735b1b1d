/*
 * On click, schedules ResumeAfterExitTask on the session's handler 1000 ms later, so bottomPanel
 * stays open for one second before closing.
 */
package app.display;

import android.view.View;
import sys.ClickHandler;

/**
 * ゲーム中断開始ハンドラです。
 */
class DelayedExitHandler implements ClickHandler {

	final ShortcutWarningTask owner;

	@Override
	public void ClickEvent(View view) {
		int delayTime = 1000;
		owner.session.handler.postDelayed(new ResumeAfterExitTask(this), delayTime);
	}

	DelayedExitHandler(ShortcutWarningTask task) {
		this.owner = task;
	}
}
