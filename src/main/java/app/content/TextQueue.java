/*
 * First-in first-out queue of TextState entries shared under the object lock; flushHost asks the
 * host to run its delayed action while entries wait, and dequeue or toArray read them.
 */
package app.content;

import app.display.GameScreen;

import java.util.LinkedList;

public class TextQueue {
    private EventHost host;
    private LinkedList queue;

    public TextQueue(final EventHost inst) {
        super();
        host = inst;
        queue = new LinkedList();
    }

    public synchronized boolean enqueue(final TextState display) {
        // テキストの追加
        queue.add(display);
        return true;
    }

    /**
     * Copies the queue in order without removing anything, and returns null rather than an empty
     * array when nothing waits.
     */
    public synchronized TextState[] toArray() {
        TextState[] ret = null;
        int i;

        // 表示データの有無を確認
        if (queue.size() > 0) {
            ret = new TextState[queue.size()];

            for (i = 0; i < queue.size(); ++i) {
                ret[i] = (TextState) queue.get(i);
            }
        }
        return ret;
    }

    /**
     * 表示待ちのテキストがあればホストに通知する
     *
     */
    public void flushHost() {
        // The host must be a GameScreen for this cast to succeed.
        synchronized (this) {
            // 表示データの有無を確認
            if (queue.size() > 0) {
                ((GameScreen) host).postDelayedAction();
            }
        }
    }

    public TextState dequeue() {
        // 表示用のテキストの取得
        synchronized (this) {
            // 表示するデータを取得
            return queue.size() > 0 ? (TextState) queue.remove() : null;
        }
    }
}
