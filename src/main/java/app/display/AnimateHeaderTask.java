/*
 * Calls animate on the host screen's header panel when that panel is set.
 */
package app.display;

class AnimateHeaderTask implements Runnable {

	AnimateHeaderTask(GameScreen hostArg) {
		host = hostArg;

	}

	final GameScreen host;

	@Override
	public void run() {
		if (host.headerPanel != null) {
			host.headerPanel.animate();
		}

	}
}
