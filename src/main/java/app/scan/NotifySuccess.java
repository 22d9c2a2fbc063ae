/*
 * Runnable posted to the main thread to report the processed ScanBean to the task's callback, if
 * there is one.
 */
package app.scan;

class NotifySuccess implements Runnable {

    final ProcessTask processTask;

    NotifySuccess(ProcessTask processTask) {
        this.processTask = processTask;
    }

    @Override
    public void run() {
        if (processTask.callback != null) {
            processTask.callback.onSuccess(processTask.bean);
        }
    }
}
