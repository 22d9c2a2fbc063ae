/*
 * Keeps one OkHttp WebSocket to a fixed URL and reconnects it after failures on a single
 * background thread. Subclasses supply each socket through createSocket, and getWebSocketListener
 * exposes the callbacks that update the connected, reconnecting and canRetry flags and forward
 * events to a registered SocketListener. Sends made while disconnected are queued as runnables and
 * replayed when onOpen fires. Queuing also wakes a retry thread that is waiting out its interval.
 * Once closed is set, sends return false and failures schedule no retry.
 */
package com.mopub.network.websocket;

import android.text.TextUtils;

import com.mopub.network.bean.WebSocketConfig;
import com.mopub.network.log.LogWrapper;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public abstract class WebSocketSession {

    public WebSocketSession(String remoteUrl, WebSocketConfig config) {
        this.url = remoteUrl;
        this.config = config;
        // A single named thread, so retry tasks run one at a time in the order they were
        // submitted.
        retryExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "Websocket-RetryThread");
            }
        });
        // Read once from config; a null array makes the retry wait fall back to the default
        // interval.
        retryIntervals = config.getRetryIntervalArray();
        retryIntervalUnit = config.getRetryIntervalUnit();
    }

    private String url;
    private WebSocketConfig config;

    private WebSocket socket;
    private SocketListener listener;

    /**
     * 重连时使用
     */
    private ExecutorService retryExecutor;
    private final int[] retryIntervals;
    private final TimeUnit retryIntervalUnit;


    protected abstract WebSocket createSocket(String url);

    /**
     * Volatile because these flags are written from OkHttp callback threads, the retry thread and
     * callers.
     */
    private volatile boolean connected = false;
    private volatile boolean closed = false;
    private volatile boolean canRetry = true;
    private volatile boolean reconnecting = false;
    /**
     * Created lazily by enqueueTask with a capacity of 50.
     */
    private Queue<Runnable> pendingTasks;

    private final Object retryLock = new Object();
    /**
     * Reconnect attempts since the last successful open; onOpen resets it to zero.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);

    private void sendText(final String text) {

        // When disconnected, the send is wrapped in a runnable that calls sendText again, so the
        // connection state is checked again when the queue is drained.
        if (connected && socket != null) {
            socket.send(text);
        } else {
            enqueueTask(new Runnable() {
                @Override
                public void run() {
                    sendText(text);
                }
            });
        }
    }

    private void sendBytes(final byte[] bytes) {
        if (connected && socket != null) {
            socket.send(ByteString.of(bytes));
        } else {
            enqueueTask(new Runnable() {
                @Override
                public void run() {
                    sendBytes(bytes);
                }
            });
        }
    }

    private void reconnect(Throwable t) {
        LogWrapper.d("reconnect");
        // Marks the attempt so that onOpen reports it to the listener as a reconnect.
        reconnecting = true;
        // connect() builds a new socket only when not connected, and onFailure has already cleared
        // that flag.
        connect();
    }

    private void drainPendingTasks() {
        if (null != pendingTasks) {
            try {
                // Tasks run on the calling thread; an exception stops the drain and leaves the
                // remaining tasks queued.
                while (!pendingTasks.isEmpty()) {
                    pendingTasks.remove().run();
                }
            } catch (Exception e) {
            }
        }
    }


    private WebSocketListener webSocketListener = new WebSocketListener() {

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            LogWrapper.d("onClosed");
            connected = false;
            if (listener != null) {
                listener.onClosed(WebSocketSession.this, code, reason);
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            LogWrapper.e("onFailure", t);
            // Cleared before retrying so that connect() from the retry task creates a fresh
            // socket.
            connected = false;

            if (listener != null) {
                listener.onFailure(WebSocketSession.this, t);
            }

            // No retry after close, after the executor is shut down, or once canRetry is false,
            // whether through exhausted retries or setCanRetry.
            if (retryExecutor == null || retryExecutor.isShutdown() || retryExecutor.isTerminated() || !canRetry || closed) {
                return;
            }

            try {
                if (pendingTasks != null) {
                    // Queued sends from the failed connection are dropped rather than replayed
                    // after reconnecting.
                    pendingTasks.clear();
                }
                retryExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Strict greater-than: with getRetryConnectCount() of 3, attempts run at
                        // counts 0 through 3, which is four reconnects before giving up.
                        if (retryCount.intValue() > config.getRetryConnectCount()) {
                            LogWrapper.d("end of retry");
                            canRetry = false;
                            return;
                        }
                        if (listener != null) {
                            listener.onPendingRetry();
                        }
                        try {
                            int currentRetry = retryCount.get();
                            boolean immediatelyFlag = (currentRetry == 0);
                            // The first retry after a failure connects immediately; later retries
                            // wait.
                            if (!immediatelyFlag) { // 第一次要立刻连接，不等待
                                synchronized (retryLock) {
                                    if (null != retryIntervals) {
                                        // Retry n uses element n-1, clamped to the last element:
                                        // with intervals {1,2,5} in seconds, count 4 gives index
                                        // min(3,2)=2, which is 5000 ms.
                                        int index = Math.min(currentRetry - 1, retryIntervals.length - 1);
                                        long millis = retryIntervalUnit.toMillis(retryIntervals[index]);
                                        LogWrapper.d("waiting for reconnect millis:" + millis);
                                        // The wait can end early through a notify from retryNow or
                                        // enqueueTask.
                                        retryLock.wait(millis);
                                    } else {
                                        LogWrapper.d("waiting for reconnect millis:" + config.getRetryDefaultInterval());
                                        retryLock.wait(config.getRetryDefaultInterval());
                                    }
                                }

                            }
                            LogWrapper.d("try to reconnect");
                        } catch (Exception e) {
                        }
                        // Also reached when the wait is interrupted; closed is checked again
                        // because close may have run during the wait.
                        if (!closed) {
                            reconnect(t);
                            // The counter rises after connect() returns, not when the socket
                            // opens; only onOpen resets it.
                            retryCount.incrementAndGet();
                        }
                    }
                });
            } catch (Exception e) {
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            LogWrapper.d("onMessage:" + text);
            if (listener != null) {
                try {
                    listener.onMessage(WebSocketSession.this, text);
                } catch (Exception e) {
                    LogWrapper.e("onMessage text", e);
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            LogWrapper.d("onMessage:bytes size=" + bytes.size());
            if (listener != null) {
                try {
                    listener.onMessage(WebSocketSession.this, bytes.toByteArray());
                } catch (Exception e) {
                    LogWrapper.e("onMessage bytes", e);
                }
            }
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            LogWrapper.d("onOpen");

            connected = true;
            if (listener != null) {
                // The listener learns whether this open came from a reconnect before the flag is
                // cleared.
                listener.onOpen(WebSocketSession.this, reconnecting);
            }
            reconnecting = false;
            canRetry = true;

            if (retryExecutor != null) {
                // A reset count makes the next failure retry immediately.
                retryCount.set(0);
            }

            // Replays queued sends now that connected is true.
            drainPendingTasks();
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            LogWrapper.d("onClosing");
            if (listener != null) {
                listener.onClosing(WebSocketSession.this, code, reason);
            }
        }
    };

    public boolean close() {
        try {
            // closed is set only when a socket existed at the time of the call.
            if (socket != null) {
                // 1000 is the WebSocket normal-closure status code.
                socket.close(1000, "close");
                socket = null;
                closed = true;
            }

            if (retryExecutor != null) {
                retryExecutor.shutdown();
                // Nulling the executor makes the retry check in onFailure return early.
                retryExecutor = null;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void connect() {

        // Skips socket creation while a socket exists and is marked connected.
        if (socket == null || !connected) {
            socket = createSocket(url);
            LogWrapper.d("websocket connect");
            LogWrapper.d("socket queue size:" + socket.queueSize());
            // connected is set as soon as the socket is created, before onOpen, so sends made from
            // then on go straight to the new socket instead of the pending queue.
            connected = true;
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void registerSocketListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * 手动重试连接
     */
    public void retryNow() {
        synchronized (retryLock) {
            // Wakes a retry thread that is waiting out its interval so it reconnects now; if no
            // thread is waiting, notify has no effect.
            retryLock.notify();
        }
    }

    protected void enqueueTask(Runnable r) {

        if (pendingTasks == null) {
            // Once the queue holds 50 tasks, add throws IllegalStateException; the exception is
            // logged below and that task is dropped.
            pendingTasks = new ArrayBlockingQueue<>(50);
        }

        try {
            pendingTasks.add(r);
        } catch (Exception e) {
            LogWrapper.eFile("WebSocketSession addToConnectedQueue", e);
        }
        try {
            synchronized (retryLock) {
                // Newly queued work cuts any retry wait short.
                retryLock.notify();
            }
            LogWrapper.d("notify to reconnect");
        } catch (Exception e) {
            LogWrapper.eFile("WebSocketSession notifyRetryLock", e);
        }
    }

    public boolean send(String data) {
        // Text sends are refused when no socket has been created; the byte variant below does not
        // check socket and queues instead.
        if (TextUtils.isEmpty(data) || socket == null || closed) {
            return false;
        }

        try {
            sendText(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    protected WebSocketListener getWebSocketListener() {
        return webSocketListener;
    }

    public boolean send(byte[] data) {
        if (data == null || data.length == 0 || closed) {
            return false;
        }

        try {
            sendBytes(data);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
