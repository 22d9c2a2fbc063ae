// Stand-in for Facebook Audience Network (com.facebook.ads, not served): it loads no ad and says so through the listener (AdError.NO_FILL).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void destroy();

    boolean isAdInvalidated();
}
