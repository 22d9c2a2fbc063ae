// Stand-in for the ad SDK's expiry check of a loaded ad (com.mopub.nativeads.CheckableAd, not served).
package com.mopub.nativeads;

public interface CheckableAd {
    enum State {
        UNEXPIRED,
        EXPIRED
    }

    /** An ad that keeps no expiry never expires. */
    default State getState() {
        return State.UNEXPIRED;
    }
}
