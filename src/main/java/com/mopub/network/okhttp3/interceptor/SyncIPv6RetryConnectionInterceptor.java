/*
 * Synchronous IPv6 retry step, counting from zero. onRetry returns normally, so the base loop
 * re-sends the tagged request through the same chain. Before that, it rethrows if the task was
 * canceled, restarts the task, reports the failed attempt to the chain's event listener, and gives
 * the stats listener the new retry tag.
 */
package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.bean.RequestTask;
import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.StatsEventListener;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.tag.RetryTag;

import java.io.IOException;

import okhttp3.EventListener;

import okhttp3.internal.http.RealInterceptorChain;

/**同步网络请求检测到IPv6地址异常处理**/
public class SyncIPv6RetryConnectionInterceptor extends IPv6RetryConnectionInterceptor{

    /**
     * Separate copies of the task and debug flag, because the base class keeps its own private.
     */
    private boolean debug2;
    private RequestTask task2;

    public SyncIPv6RetryConnectionInterceptor(int maxRetry, BaseHttpRequest request, RequestTask task, boolean debug) {
        super(0, maxRetry, task, debug,"SyncIPv6RetryConnectionInterceptor");
        this.task2 = task;
        this.debug2 = debug;
    }

    @Override
    public void onRetry(Chain chain, int curRetryOrder, IOException ex) throws IOException {
        if (task2.isCanceled()) {
            if (debug2)
                LogWrapper.w( "[SyncIPv6RetryConectionInterceptor] task has been canceled after wait");
            // Rethrowing the original exception ends the base loop, so a canceled task is not
            // re-sent.
            throw ex;
        }
        task2.start();
        if (chain instanceof RealInterceptorChain) {

            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            EventListener listener = realChain.eventListener();
            // Reports the failed attempt to the event listener before the same call is re-sent.
            listener.callFailed(chain.call(),ex);

        }
        StatsEventListener statsEventListener = getStatsEventListener(chain);
        if (statsEventListener != null) {
            // Gives the stats listener the IPv6 tag for this retry order before the re-send.
            statsEventListener.setRetryTag(RetryTag.getRetryTag(curRetryOrder,true));
        }
    }
}
