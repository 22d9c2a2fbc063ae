package com.mopub.network.bean;

/**
 * Default settings with request bodies and GET queries encrypted (version 1).
 */
public class SecurityConnectionConfigFactory extends DefaultConnectionConfigFactory {
    @Override
    public ConnectionConfig getConnectionConfig() {
        ConnectionConfig config = super.getConnectionConfig();
        config.setEncryptVersion(ConnectionConfig.EncryptVersion.encrypt_version_1);
        return config;
    }
}
