/*
 * Holds the app id, API key, environment and platform settings that GooglePayManager passes to
 * PayManager.init, filled through a fluent Builder.
 */
package pay.google;

public class PayConfig {

    private String apiKey;
    private String environment;
    private String appId;
    /**
     * Platform code as an int; when never set it stays 0.
     */
    private int platform;
    private String region;

    public String getApiKey() {
        return apiKey;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getAppId() {
        return appId;
    }

    public int getPlatform() {
        return platform;
    }

    public String getRegion() {
        return region;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Each Builder wraps one PayConfig. Each with-call writes that config at once and returns the
     * builder, so calls can be chained in any order.
     */
    public static class Builder {
        private PayConfig params = new PayConfig();

        public Builder withApiKey(String apiKey) {
            params.setApiKey(apiKey);
            return this;
        }

        public Builder withEnvironment(String environment) {
            params.setEnvironment(environment);
            return this;
        }

        public Builder withAppId(String appId) {
            params.setAppId(appId);
            return this;
        }

        public Builder withPlatform(int platform) {
            params.setPlatform(platform);
            return this;
        }

        /**
         * Returns the same instance each time, so with-calls made after build still change a
         * config already returned.
         */
        public PayConfig build() {
            return params;
        }
    }
}
