/*
 * Collapses bursts of run() calls into delayed runs of a task on a Handler's looper, the main
 * looper by default. run() posts one check intervalMs ahead unless one is already pending. The
 * check runs the task only once intervalMs has passed since lastRunTime; otherwise it reposts for
 * the remainder. Trailing mode stamps lastRunTime on each call, so the task waits until calls
 * pause for intervalMs.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class ThrottledRunnable implements Runnable {
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before throttleRun so its repost is not blocked by scheduleRun's pending
            // check.
            scheduled = false;
            throttleRun();
        }
    };
    private Runnable task;
    private int intervalMs;
    private boolean trailing;
    private long lastRunTime;
    private Handler handler;
    private volatile boolean scheduled;

    public ThrottledRunnable(Runnable task, int intervalMs, boolean trailing) {
        this(task, intervalMs, trailing, Looper.getMainLooper());
    }

    public ThrottledRunnable(Runnable task, int intervalMs, boolean trailing, Looper looper) {
        this.task = task;
        this.intervalMs = intervalMs;
        this.trailing = trailing;
        this.lastRunTime = SystemClock.uptimeMillis();
        this.handler = new Handler(looper);
    }

    private void throttleRun() {
        long current = SystemClock.uptimeMillis();
        long delta = Math.abs(current - lastRunTime);
        if (delta < intervalMs) {
            scheduleRun(intervalMs - delta);
        } else {
            task.run();
            lastRunTime = current;
        }
    }

    private void scheduleRun(long delay) {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(resetRunnable, delay);
        }
    }

    private void cancelScheduled () {
        if (scheduled) {
            handler.removeCallbacks(resetRunnable);
            scheduled = false;
        }
    }

    /**
     * 取消所有的、排队中的节略执行
     */
    public void cancel() {
        cancelScheduled();
    }

    @Override
    public void run() {
        if (trailing) {
            // For example, with an interval of 100, calls at 0 and 50 post a check at 100, which
            // reposts for 50, so the task runs at 150.
            lastRunTime = SystemClock.uptimeMillis();
        }

        scheduleRun(intervalMs);
    }
}
