/*
 * Carries a request's statistics labels: an API alias, a plugin version, a map of business values
 * and an optional Reporter. isNeedAutoReport is true exactly when no reporter was given.
 * Reporter.onCallEnd is the hook that takes the bridge and the call's NetState.
 */
package com.mopub.network.request.tag;

import com.mopub.network.InternalGlobal;
import com.mopub.network.bridge.IBridgeInvoke;

import java.util.Map;

/**
 * Attached to a request to name it in the network statistics. Without a reporter the state is
 * reported automatically through the bridge.
 */
public class NetMonitorTag {
    private final String apiAlias;
    private final String pluginVersion;
    private final Map<String, String> businessMap;
    private final Reporter reporter;

    public interface Reporter {
        void onCallEnd(IBridgeInvoke bridgeInvoke, InternalGlobal.NetState netState);
    }

    public NetMonitorTag(String apiAlias, String pluginVersion, Map<String, String> businessMap, Reporter reporter) {
        this.apiAlias = apiAlias;
        this.pluginVersion = pluginVersion;
        // Fields are final, but the map is kept by reference, so later changes by the caller stay
        // visible through getBusinessMap.
        this.businessMap = businessMap;
        this.reporter = reporter;
    }

    public boolean isNeedAutoReport() {
        return reporter == null;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public String getApiAlias() {
        return apiAlias;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public Map<String, String> getBusinessMap() {
        return businessMap;
    }
}
