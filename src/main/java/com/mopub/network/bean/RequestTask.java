/*
 * Tracks the lifecycle of one network request: a status that moves from INIT to RUNNING, between
 * RUNNING and WAITING_FOR_RETRY, and finally to FINISHED, plus a cancel flag. Every method that
 * reads or changes status, canceled or taskSymbol is synchronized on the instance, so a cancel
 * cannot interleave with a state change. cancel chooses its path from the current state and
 * returns a code: 3 if already canceled, 2 if canceled while waiting for a retry, 1 if canceled
 * while the manager reports it running, 4 otherwise. setTaskSymbol must be called before cancel or
 * isExecuted, because both use taskSymbol without a null check. Subclasses react to cancellation
 * through the two hooks, which do nothing by default.
 */
package com.mopub.network.bean;

import com.mopub.network.bridge.IHttpManager;
import com.mopub.network.bridge.ITaskSymbol;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.thread.AsyncHandler;

public class RequestTask {
    public static final int STATUS_INIT = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_WAITING_FOR_RETRY = 3;
    public static final int STATUS_FINISHED = 4;
    protected String tag;
    protected ITaskSymbol taskSymbol;
    protected int status;
    protected String url;
    protected boolean canceled;
    protected IHttpManager httpManager;
    protected boolean recordLog;

    public RequestTask(String tag, String url, IHttpManager httpManager, boolean recordLog) {
        this.tag = tag;
        this.url = url;
        this.httpManager = httpManager;
        this.recordLog = recordLog;
        status = STATUS_INIT;
    }

    /**
     * Hook run after a successful cancel, with the code 1 or 2 that cancel is about to return.
     */
    protected void onCancelled(int code) {
        // empty
    }

    /**
     * Hook run before taskSymbol.cancel, only when the task is canceled while running.
     */
    protected void onRunningCancel() {
        // empty
    }

    /**
     * Checks its cases in order, so an earlier match wins. For example, a task that is waiting for
     * a retry but whose symbol was already canceled elsewhere returns 3 and leaves its status
     * unchanged.
     */
    public synchronized int cancel() {
        int result;
        if (canceled) {
            if (recordLog) {
                LogWrapper.d("[RequestTask.cancel] already canceled from self");
            }
            result = 3;
        } else if (taskSymbol.isCanceled()) {
            if (recordLog) {
                LogWrapper.d("[RequestTask.cancel] already canceled from taskSymbol");
            }
            canceled = true;
            result = 3;
        } else if (status == STATUS_WAITING_FOR_RETRY) {
            // Removes every pending AsyncHandler message whose what equals this task's hashCode,
            // so a retry queued under that code does not run after the cancel.
            int notifyWhat = hashCode();
            AsyncHandler.getInstance().removeMessages(notifyWhat);
            if (recordLog) {
                LogWrapper.d("[RequestTask.cancel]  cancel success, when wait for retry");
            }
            // Moves WAITING_FOR_RETRY to FINISHED before the symbol and waiters are told of the
            // cancel.
            finish();
            taskSymbol.notifyOnCancel();
            canceled = true;
            result = 2;
            onCancelled(result);
            try {
                // Wakes any thread waiting on this task's monitor. This is legal here because the
                // synchronized method holds that monitor.
                notifyAll();
            } catch (Exception ignored) {
                // empty
            }
        } else if (httpManager.isTaskRunning(tag, this)) {
            // While running, the status is left as it is; stopping the work is delegated to the
            // subclass hook and then to taskSymbol.
            onRunningCancel();
            taskSymbol.cancel();
            if (recordLog) {
                LogWrapper.d("[RequestTask.cancel] cancel success, when normal processing");
            }
            canceled = true;
            result = 1;
            onCancelled(result);
        } else {
            if (recordLog) {
                LogWrapper.d("[RequestTask.cancel] task already finished");
            }
            // The status is not WAITING_FOR_RETRY and the manager does not report the task
            // running. The call returns 4 and does not set canceled.
            result = 4;
        }
        return result;
    }

    public synchronized void finish() {
        if (recordLog) {
            LogWrapper.d("[RequestTask.finish] old status=" + status);
        }
        // Only the two active states can finish. A task still in INIT stays in INIT, and calling
        // this again is harmless.
        if (status == STATUS_RUNNING || status == STATUS_WAITING_FOR_RETRY) {
            status = STATUS_FINISHED;
        }
        if (recordLog) {
            LogWrapper.d("[RequestTask.finish] new status=" + status);
        }
    }

    public synchronized int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isExecuted() {
        return taskSymbol.isExecuted();
    }

    public boolean isRecordLog() {
        return recordLog;
    }

    /**
     * Prepares the task for reuse. taskSymbol is kept, so a symbol that was already canceled still
     * makes the next cancel return 3.
     */
    public synchronized void reset() {
        status = STATUS_INIT;
        canceled = false;
    }

    public synchronized void setTaskSymbol(ITaskSymbol taskSymbol) {
        this.taskSymbol = taskSymbol;
    }

    public synchronized void start() {
        if (recordLog) {
            LogWrapper.d("[RequestTask.start] old status=" + status);
        }
        // Allowed only from INIT or from a retry wait. A FINISHED task stays finished, so
        // restarting it needs reset first.
        if (status == STATUS_INIT || status == STATUS_WAITING_FOR_RETRY) {
            status = STATUS_RUNNING;
        }
        if (recordLog) {
            LogWrapper.d("[RequestTask.start] new status=" + status);
        }
    }

    public synchronized void waitForRetry() {
        if (recordLog) {
            LogWrapper.d("[RequestTask.waitForRetry] old status=" + status);
        }
        // Only a running task can start waiting. In any other state the call logs and changes
        // nothing.
        if (status == STATUS_RUNNING) {
            status = STATUS_WAITING_FOR_RETRY;
        }
        if (recordLog) {
            LogWrapper.d("[RequestTask.waitForRetry] new status=" + status);
        }
    }
}
