/*
 * Runs an EndingSoonTask, built with this timer, again and again on a single background thread at
 * a fixed delay. start creates the executor lazily and replaces any run already scheduled. stop
 * shuts the executor down, so the next start builds a new one.
 */
package app;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.arukin.unikinsdk.util.DebugLog;

/**
 * 一定間隔でコールバックを実行するタイマー
 */
public class PeriodicTimer {
    private ScheduledFuture future;
    private ScheduledExecutorService executor;
    LordeTroSdk owner;
    /**
     * タイマーの開始
     *
     */
    public void start(long span) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        if (executor != null) {
            // タイマースレッド開始
            DebugLog.debug("パネルタイマーセット:" + span);
            // Cancelling the earlier schedule first means a second call to start changes the span
            // rather than stacking another periodic run.
            if (future != null) {
                future.cancel(true);
                future = null;
            }
            // The first run comes 1 ms after scheduling, and each later run comes span ms after
            // the previous one ends.
            future = executor.scheduleWithFixedDelay(new EndingSoonTask(this), 1,
                    span, TimeUnit.MILLISECONDS);
        }
    }
    public PeriodicTimer(LordeTroSdk owner) {
        this.owner = owner;
        this.future = null;
        this.executor = null;
    }
    /**
     * タイマーの停止
     *
     */
    public void stop() {
        if (executor != null) {
            // タイマースレッド停止
            DebugLog.debug("タイマー スレッド停止");
            // Clearing both fields lets start build a new executor, since a shut-down executor
            // accepts no new tasks.
            executor.shutdown();
            executor = null;
            future = null;
        }
    }
}
