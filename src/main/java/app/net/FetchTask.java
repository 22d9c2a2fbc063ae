/*
 * Carries everything one shop-window fetch needs and, when an executor runs it, starts an
 * asynchronous GET whose result FetchCallback handles.
 */
package app.net;

import cn.norvavio.pdf.pay.entity.UrlParamBuilder;

import callback.ResultCallback;

import com.mopub.network.KNetUtil;

import java.util.Map;

class FetchTask implements Runnable {
    final String url;
    final UrlParamBuilder params;
    final String group;
    final int triggerTiming;
    final ResultCallback callback;
    final Map extras;

    FetchTask(String url, UrlParamBuilder params,
              String group,
              int triggerTiming,
              Map extras,
              ResultCallback callback) {
        this.url = url;
        this.params = params;
        this.group = group;
        this.triggerTiming = triggerTiming;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Only the headers of params are sent here, because fetchGroupIfStale already built the
        // query string into url.
        KNetUtil.getAsync(url, params.getHeaders(),
                null, new FetchCallback(this));
    }
}
