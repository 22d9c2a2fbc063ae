package com.mopub.network.bean;

import java.util.concurrent.TimeUnit;

/**
 * Connection settings of a web socket: ping interval, and the waits between reconnects
 * (retryIntervalArray in retryIntervalUnit, the last one repeating).
 */
public class WebSocketConfig extends ConnectionConfig {
    private int pingInterval = 30000;
    private int[] retryIntervalArray;
    private TimeUnit retryIntervalUnit = TimeUnit.SECONDS;

    public int getPingInterval() {
        return pingInterval;
    }

    public void setPingInterval(int pingInterval) {
        this.pingInterval = pingInterval;
    }

    public int[] getRetryIntervalArray() {
        return retryIntervalArray;
    }

    public void setRetryIntervals(int[] retryIntervalArray, TimeUnit retryIntervalUnit) {
        this.retryIntervalArray = retryIntervalArray;
        this.retryIntervalUnit = retryIntervalUnit;
    }

    public TimeUnit getRetryIntervalUnit() {
        return retryIntervalUnit;
    }
}
