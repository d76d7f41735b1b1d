package app.display;

class PopViewRunner implements Runnable {

	@Override
	public void run() {
		if (host.popView != null) {
			host.popView.OpenPopView();
			// The idle task is posted only after a pop view has been opened.
			host.handler.post(host.waitTask);
		}

	}

	final GameScreen host;

	PopViewRunner(GameScreen hostArg) {
		host = hostArg;

	}
}
