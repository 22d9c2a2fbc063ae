/*
 * Wraps a Future so its outcome is fetched once and then cached. The first checkResult call blocks
 * on get, records either the result or the thrown exception, and sets checked; later calls return
 * the cached flag without blocking. getResult and getException throw unless a checkResult call has
 * completed.
 */
package cn.norvavio.moffice.ktangram.common;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class SafeFutureImpl<T> implements ISafeFuture<T> {

    private Future<T> future;
    private volatile boolean successful = false;
    /**
     * Written after result and exception, and volatile, so a thread that reads true also sees both
     * values.
     */
    private volatile boolean checked;
    private T result;
    private Exception exception;

    SafeFutureImpl(Future<T> future) {
        this.future = future;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean checkResult() {
        if (checked) {
            return successful;
        }
        synchronized (this) {
            if (checked) {
                return successful;
            }
            try {
                result = future.get();
                successful = true;
            } catch (Exception e) {
                exception = e;
                successful = false;
            }
            checked = true;
        }
        return successful;
    }

    @Override
	public boolean checkResult(long timeout, TimeUnit unit) {
        if (checked) {
            return successful;
        }
        synchronized (this) {
            if (checked) {
                return successful;
            }
            try {
                result = future.get(timeout, unit);
                successful = true;
            } catch (Exception e) {
                exception = e;
                successful = false;
            }
            checked = true;
        }
        return successful;
    }

    @Override
    public Exception getException() {
        if (!checked) {
            throw new RuntimeException(
                    "should call checkResult() or checkResult(long timeout, TimeUnit unit) first");
        }
        return exception;
    }

    @Override
    public T getResult() {
        if (!checked) {
            throw new RuntimeException(
                    "should call checkResult() or checkResult(long timeout, TimeUnit unit) first");
        }
        return result;
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

}
