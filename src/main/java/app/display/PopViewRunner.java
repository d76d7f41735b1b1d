package app.display;

class PopViewRunner implements Runnable {

	@Override
	public void run() {
		if (host.popView != null) {
			host.popView.OpenPopView();
			// The number layout task is posted only after a pop view has been opened.
			host.handler.post(host.changeNumLayoutTask);
		}

	}

	final GameScreen host;

	PopViewRunner(GameScreen hostArg) {
		host = hostArg;

	}
}
