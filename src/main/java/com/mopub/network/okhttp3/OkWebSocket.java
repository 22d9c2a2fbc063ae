/*
 * Opens WebSocket connections over OkHttp for the library's IWebSocket interface. openWebSocket
 * returns a WebSocketSession whose createSocket hook builds a request from the given URL and
 * headers and connects it with that session's listener. Each createSocket call builds a new
 * OkHttpClient from the WebSocketConfig, so every socket gets its own timeouts, ping interval and
 * dispatcher thread pool.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.bean.WebSocketConfig;
import com.mopub.network.bridge.IWebSocket;
import com.mopub.network.websocket.WebSocketSession;

import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okhttp3.internal.Util;

public class OkWebSocket implements IWebSocket {

    /**
     * Every config value is read as milliseconds; retryOnConnectionFailure is off, so a failed
     * connect is reported instead of being retried on another route.
     */
    private OkHttpClient buildClient(final WebSocketConfig config) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .pingInterval(config.getPingInterval(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);

        // A SynchronousQueue holds no tasks, so each dispatched call gets a thread right away, up
        // to 1000 threads. Idle threads, the single core thread included, exit after 30 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                1, 1000, 30, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                Util.threadFactory("KNetLib-Dispatcher", false)
        );
        executor.allowCoreThreadTimeOut(true);
        Dispatcher dispatcher = new Dispatcher(executor);
        clientBuilder.dispatcher(dispatcher);
        return clientBuilder.build();
    }

    @Override
    public WebSocketSession openWebSocket(String url, final Map<String, String> headers, final WebSocketConfig config) {
        return new WebSocketSession(url, config) {

            @Override
            protected WebSocket createSocket(String url) {
                Request request = new Request.Builder()
                        .url(url)
                        .headers(Headers.of(headers))
                        .build();
                // The client is built on each call rather than cached, so the config's values are
                // read anew every time createSocket runs.
                return buildClient(config).newWebSocket(request, getWebSocketListener());
            }
        };
    }
}
