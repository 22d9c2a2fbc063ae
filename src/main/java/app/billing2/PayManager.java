/*
 * Holds process-wide payment settings in one lazily created instance and builds payment channels.
 * init copies the non-null values of a PayConfig into the fields and passes platform and region to
 * PayLogger; the region field changes only through setRegion.
 */
package app.billing2;

import pay.google.PayConfig;

import app.pay2.PayLogger;

import pay.google.base.BasePayManager;

public class PayManager {
    private String appKey;
    private String channel;
    private String region;
    private String environment;

    private static PayManager instance = null;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    private void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * A platform of zero or less keeps the current log level; a non-null region becomes the logger
     * tag.
     */
    private void applyLogConfig(int platform, String region) {
        if (platform > 0) {
            PayLogger.setLogLevel(platform);
        }

        if (region != null) {
            PayLogger.tag = region;
        }
    }

    public String getEnvironment() {
        return environment;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getRegion() {
        return region;
    }

    /**
     * The app id is stored as appKey and the api key as channel; null values leave the earlier
     * settings in place.
     */
    public void init(PayConfig config) {
        if (config.getAppId() != null) {
            setAppKey(config.getAppId());
        }
        if (config.getApiKey() != null) {
            setChannel(config.getApiKey());
        }

        // A missing environment falls back to "debug".
        if (config.getEnvironment() != null) {
            setEnvironment(config.getEnvironment());
        } else {
            setEnvironment("debug");
        }

        applyLogConfig(config.getPlatform(), config.getRegion());
    }

    /**
     * Every channel name, matching GP or not, returns a new GooglePayChannel.
     */
    public BasePayManager createChannel(String channel) {
        if ("GP".equalsIgnoreCase(channel)) {
            return new GooglePayChannel();
        }
        return new GooglePayChannel();
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
