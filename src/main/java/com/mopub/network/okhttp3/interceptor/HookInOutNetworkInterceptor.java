/*
 * Pass-through interceptor that logs entry in debug mode and forwards the request unchanged.
 * getNetFlow always reports zero.
 */
package com.mopub.network.okhttp3.interceptor;

import com.mopub.network.log.LogWrapper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HookInOutNetworkInterceptor implements Interceptor {

    private boolean debug;

    public HookInOutNetworkInterceptor(boolean debug) {
        this.debug = debug;
    }

    public long getNetFlow() {
        return 0;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (debug) {
            LogWrapper.d( "[HookInOutNetworkInterceptor] enter");
        }

        return chain.proceed(chain.request());
    }
}
