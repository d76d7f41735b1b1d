/*
 * First-in first-out queue of EventItem objects shared under the object lock; flushHost asks the
 * host to post a dialog when anything is waiting, and dequeue hands the items out one at a time.
 */
package app.content;

import app.display.GameScreen;

import java.util.LinkedList;

public class EventQueue {
    private EventHost host;
    private LinkedList queue;

    public EventQueue(final EventHost inst) {
        super();
        host = inst;
        queue = new LinkedList();
    }

    /**
     * The host must be a GameScreen, or the cast throws ClassCastException.
     */
    public void flushHost() {
        synchronized (this) {
            // 表示データの有無を確認
            if (queue.size() > 0) {
                ((GameScreen) host).postDialogOnUi();
            }
        }
    }

    public synchronized boolean enqueue(final EventItem datas) {
        // イベントの追加
        queue.add(datas);
        return true;
    }

    /**
     * Returns null when the queue is empty.
     */
    public EventItem dequeue() {
        // イベントの取得
        synchronized (this) {
            // 表示するデータを取得
            return queue.size() > 0 ? (EventItem) queue.remove() : null;
        }
    }
}
