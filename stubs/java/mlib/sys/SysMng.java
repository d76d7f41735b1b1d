package mlib.sys;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;

import mlib.snd.SndMng;

/**
 * Stand-in for the game engine's system manager mlib.sys.SysMng (the engine's Java side, not in
 * the tree). Renders and plays nothing: it puts a plain view on screen as the game view, counts
 * frames, holds the key codes meant for the native side, the pause state and the resource path
 * (root + "/Android/data/" + package + "/res/" + resource file name); it opens no file.
 */
public class SysMng {
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    public final GameView glView;
    public final DrawMng drawMng = new DrawMng();
    public final SndMng sndMng = new SndMng();
    public final SceneMng sceneMng = new SceneMng();
    public final KeyQueue keyQueue = new KeyQueue();
    /** The dialogs' key codes reach the same queue under this name. */
    public final KeyQueue state = keyQueue;

    private final String mPackageName;
    private final String mResFileName;
    private File mResFile;
    private boolean mPaused = false;
    private boolean mDestroyed = false;
    private volatile long mFrameTotal = 0;

    public SysMng(Activity act, int mode, int fps, String storageRoot, String packageName, String resFileName) throws IOException {
        mPackageName = packageName;
        mResFileName = resFileName;
        setObbResPath(storageRoot);
        glView = new GameView(act);
        act.setContentView(glView);
    }

    public synchronized void setObbResPath(String root) {
        mResFile = new File(root + "/Android/data/" + mPackageName + "/res/" + mResFileName);
    }

    /**
     * One engine frame: counts it and, while running, asks the view to redraw.
     */
    public void onFrame() {
        if (mPaused || mDestroyed) {
            return;
        }
        drawMng.countFrame();
        mFrameTotal++;
        if (glView.getRenderMode() == RENDERMODE_WHEN_DIRTY) {
            glView.requestRender();
        }
    }

    /** Frames run since the engine started. */
    public long getFrameCount() {
        return mFrameTotal;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    public void destroy() {
        mDestroyed = true;
        keyQueue.clear();
    }

    /** The game view; a plain view standing where the engine's GL view would be. */
    public static class GameView extends View {
        private int mRenderMode = RENDERMODE_CONTINUOUSLY;

        public GameView(Context context) {
            super(context);
        }

        public void setRenderMode(int renderMode) {
            mRenderMode = renderMode;
        }

        public int getRenderMode() {
            return mRenderMode;
        }

        public void requestRender() {
            postInvalidate();
        }
    }

    /** Draw state: the GL error latch and the frame rate text. */
    public static class DrawMng {
        public boolean showFps = false;
        private int mGlError = 0;
        private int mFrames = 0;
        private long mStart = System.nanoTime();
        private String mFpsText = "";

        public synchronized int getGlError() {
            return mGlError;
        }

        public synchronized void clearGlError() {
            mGlError = 0;
        }

        synchronized void countFrame() {
            mFrames++;
            long now = System.nanoTime();
            long elapsed = now - mStart;
            if (elapsed >= 500000000L) {
                mFpsText = String.format("Draw FPS : %4.1f", mFrames * 1000000000.0f / elapsed);
                mFrames = 0;
                mStart = now;
            }
        }

        public synchronized String getFpsText() {
            return showFps ? mFpsText : "";
        }
    }

    /** Scene control: Back goes to the native side as a key code. */
    public class SceneMng {
        public void onBackPressed() {
            keyQueue.push(KeyEvent.KEYCODE_BACK);
        }
    }

    /** Key codes waiting for the native side (3232 enter, 3234 cancel from the dialogs). */
    public static class KeyQueue {
        private final ArrayDeque<Integer> mKeys = new ArrayDeque<Integer>();

        public synchronized void push(int key) {
            mKeys.addLast(key);
        }

        public synchronized void update(int key) {
            push(key);
        }

        public synchronized void clear() {
            mKeys.clear();
        }
    }
}
