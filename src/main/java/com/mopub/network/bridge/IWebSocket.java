/*
 * Opens a web socket session for a URL, with headers and WebSocketConfig settings.
 */
package com.mopub.network.bridge;

import com.mopub.network.bean.WebSocketConfig;
import com.mopub.network.websocket.WebSocketSession;

import java.util.Map;

public interface IWebSocket {
    WebSocketSession openWebSocket(String url, Map<String, String> headers, WebSocketConfig config);
}
