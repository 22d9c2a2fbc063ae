// Stand-in for the Kochava SDK's AttributionUpdateListener (not served).
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
