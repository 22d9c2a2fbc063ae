package com.mopub.network.bean;

/**
 * Plain connection settings: default timeouts, no retry, no encryption.
 */
public class DefaultConnectionConfigFactory {
    public ConnectionConfig getConnectionConfig() {
        return new ConnectionConfig();
    }
}
