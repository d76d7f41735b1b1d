/*
 * Forwards a settings click to masterMachine when it exists, otherwise to baseMachine.
 */
package app.display;

class SettingClickRunnable implements Runnable {
    final GameScreen game;

    SettingClickRunnable(GameScreen game) {
        this.game = game;
    }

    public final void run() {
        if (game.masterMachine != null) {
            game.masterMachine.SettingClick();
        } else {
            game.baseMachine.SettingClick();
        }
    }
}
