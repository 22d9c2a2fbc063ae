/*
 * Runnable that ProcessTask posts to the main thread to pass its error to the callback, if one was
 * given.
 */
package app.scan;

class NotifyFailure implements Runnable {

    final ProcessTask processTask;

    final Exception exception;

    NotifyFailure(ProcessTask processTask, Exception exception) {
        this.processTask = processTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (processTask.callback != null) {
            processTask.callback.onError(exception);
        }
    }
}
