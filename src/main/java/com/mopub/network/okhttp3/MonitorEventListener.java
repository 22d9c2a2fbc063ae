/*
 * Fans every OkHttp EventListener callback out to a list of listeners, so one call can drive
 * several listeners, such as LogEventListener, at once. Listeners are registered through add and
 * called in insertion order for every event. Each override is a plain loop, so an exception thrown
 * by one listener propagates and the listeners after it miss that event.
 */
package com.mopub.network.okhttp3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class MonitorEventListener extends EventListener {

    /**
     * A plain ArrayList with no copying, so duplicates are kept, and a listener added twice
     * receives each event twice.
     */
    private List<EventListener> listeners = new ArrayList<>();

    /**
     * Rejecting null here is what lets every dispatch loop call listeners without a null check.
     */
    public void add(EventListener l) {
        if (l == null) {
            return;
        }
        this.listeners.add(l);
    }

    @Override
    public void callEnd(Call call) {
        for(EventListener listener : listeners) {
            listener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // The same IOException object is passed to every listener, including a RetryException that
        // LogEventListener treats as a retry.
        for(EventListener listener : listeners) {
            listener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        for(EventListener listener : listeners) {
            listener.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        for(EventListener listener : listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        for(EventListener listener : listeners) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // Every listener sees each reconnect, so listeners that count connections, as
        // LogEventListener does, stay in step with one another.
        for(EventListener listener : listeners) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        for(EventListener listener : listeners) {
            listener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        for(EventListener listener : listeners) {
            listener.connectionReleased(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        for(EventListener listener : listeners) {
            listener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        for(EventListener listener : listeners) {
            listener.dnsStart(call, domainName);
        }
    }

    /**
     * Returns the backing list itself, so changes made through it change which listeners later
     * events reach.
     */
    public List<EventListener> getListeners() {
        return listeners;
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for(EventListener listener : listeners) {
            listener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        for(EventListener listener : listeners) {
            listener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        for(EventListener listener : listeners) {
            // Each listener receives the same Request instance.
            listener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        for(EventListener listener : listeners) {
            listener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        for(EventListener listener : listeners) {
            listener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        for(EventListener listener : listeners) {
            listener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response httpResponse) {
        for(EventListener listener : listeners) {
            // The response is shared too, so a listener that reads its headers sees the same
            // values as the others.
            listener.responseHeadersEnd(call, httpResponse);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        for(EventListener listener : listeners) {
            listener.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        for(EventListener listener : listeners) {
            listener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        for(EventListener listener : listeners) {
            // With no listeners added, every callback here does nothing.
            listener.secureConnectStart(call);
        }
    }
}
