package mlib.snd;

/**
 * Stand-in for the game engine's sound manager mlib.snd.SndMng (the engine's Java side, not in the
 * tree). Plays nothing: it keeps the pause state and the list of sound ids registered with it.
 */
public class SndMng {
    private boolean mAllPaused = false;
    private int[] mIdList = new int[0];

    public synchronized void setAllPaused(boolean paused) {
        mAllPaused = paused;
    }

    /**
     * The ids of the sounds known to the manager; none are loaded in this stand-in.
     */
    public synchronized int[] getIdList() {
        return mIdList.clone();
    }
}
