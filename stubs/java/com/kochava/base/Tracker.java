// Stand-in for the Kochava SDK's Tracker (not served): it can be configured, but it sends no event
// anywhere and never learns an attribution, so getAttribution() stays empty.
package com.kochava.base;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class Tracker {
    private static volatile Configuration configuration;
    private static volatile boolean consentGranted;
    private static volatile boolean consentShouldPrompt = true;
    private static volatile IdentityLink identityLink;
    /**
     * This id is made anew each time the class loads, so it changes on every app start; the
     * library keeps its device id across launches.
     */
    private static final String DEVICE_ID = "KA" + UUID.randomUUID().toString().replace("-", "");

    private Tracker() {
    }

    public static void configure(Configuration config) {
        configuration = config;
    }

    public static boolean isConfigured() {
        return configuration != null;
    }

    public static void sendEvent(Event event) {
    }

    public static void setIdentityLink(IdentityLink link) {
        identityLink = link;
    }

    public static String getAttribution() {
        return "";
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }

    public static InstallReferrer getInstallReferrer() {
        return new InstallReferrer();
    }

    public static void clearConsentShouldPrompt() {
        consentShouldPrompt = false;
    }

    /**
     * Consent is only stored here and nothing reads it; in the library, with intelligent consent
     * management on, data is held back until consent is granted.
     */
    public static void setConsentGranted(boolean granted) {
        consentGranted = granted;
    }

    public static final class InstallReferrer {
        public final String referrer = "";
    }

    public static final class IdentityLink {
        final Map<String, String> links = new LinkedHashMap<>();

        public IdentityLink add(String name, String value) {
            links.put(name, value);
            return this;
        }
    }

    public static final class Event {
        final Map<String, Object> custom = new LinkedHashMap<>();

        public Event(String eventName) {
            custom.put("name", eventName);
        }

        public Event(int standardEventType) {
            custom.put("type", standardEventType);
        }

        public Event addCustom(String key, String value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, long value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, double value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, boolean value) {
            custom.put(key, value);
            return this;
        }

        public Event addCustom(String key, java.util.Date value) {
            custom.put(key, value);
            return this;
        }

        public Event setPrice(double price) {
            custom.put("price", price);
            return this;
        }

        public Event setCurrency(String currency) {
            custom.put("currency", currency);
            return this;
        }

        public Event setName(String name) {
            custom.put("name", name);
            return this;
        }

        public Event setUserId(String userId) {
            custom.put("user_id", userId);
            return this;
        }
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        AttributionUpdateListener attributionUpdateListener;
        ConsentStatusChangeListener consentStatusChangeListener;
        boolean intelligentConsentManagement;
        int logLevel;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String guid) {
            this.appGuid = guid;
            return this;
        }

        /**
         * The listener is kept but never called, because no attribution ever arrives; the library
         * calls it once it has retrieved attribution.
         */
        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }

        public Configuration setIntelligentConsentManagement(boolean enabled) {
            this.intelligentConsentManagement = enabled;
            return this;
        }

        public Configuration setConsentStatusChangeListener(ConsentStatusChangeListener listener) {
            this.consentStatusChangeListener = listener;
            return this;
        }

        public Configuration setLogLevel(int level) {
            this.logLevel = level;
            return this;
        }
    }
}
