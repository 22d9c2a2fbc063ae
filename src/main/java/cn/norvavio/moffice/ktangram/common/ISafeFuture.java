/*
 * Future-like contract whose checkResult calls, optionally timed, return a boolean, with the
 * result and exception read through separate getters.
 */
package cn.norvavio.moffice.ktangram.common;

import java.util.concurrent.TimeUnit;

public interface ISafeFuture<T> {
    boolean cancel(boolean mayInterruptIfRunning);

    boolean isCancelled();

    boolean isDone();

    boolean checkResult();

    boolean checkResult(long timeout, TimeUnit unit);

    Exception getException();

    T getResult();
}
