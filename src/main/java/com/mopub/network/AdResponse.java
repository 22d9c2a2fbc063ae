package com.mopub.network;

import java.util.Collections;
import java.util.Map;

/** One ad source of the ad server's answer: the custom event class that loads it and its server extras. */
public class AdResponse {
    private final String customEventClassName;
    private final Map<String, String> serverExtras;

    public AdResponse(String customEventClassName, Map<String, String> serverExtras) {
        this.customEventClassName = customEventClassName;
        this.serverExtras = serverExtras == null ? Collections.emptyMap() : Collections.unmodifiableMap(serverExtras);
    }

    public String getCustomEventClassName() {
        return customEventClassName;
    }

    public Map<String, String> getServerExtras() {
        return serverExtras;
    }
}
