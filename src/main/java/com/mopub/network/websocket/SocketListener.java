/*
 * Receives a session's lifecycle through callbacks that each carry the session, except
 * onPendingRetry, which takes no arguments; onOpen also receives a reconnecting flag.
 */
package com.mopub.network.websocket;

/**
 * Events of one WebSocketSession; onPendingRetry comes before each reconnect attempt.
 */
public interface SocketListener {
    void onOpen(WebSocketSession session, boolean reconnecting);

    void onMessage(WebSocketSession session, String text);

    void onMessage(WebSocketSession session, byte[] bytes);

    void onClosing(WebSocketSession session, int code, String reason);

    void onClosed(WebSocketSession session, int code, String reason);

    void onFailure(WebSocketSession session, Throwable t);

    void onPendingRetry();
}
