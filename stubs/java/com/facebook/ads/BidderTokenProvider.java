// Stand-in for Facebook Audience Network (com.facebook.ads, not served): it loads no ad and says so through the listener (AdError.NO_FILL).
package com.facebook.ads;

import android.content.Context;

public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    /** No bidder token exists without the Audience Network service. */
    public static String getBidderToken(Context context) {
        return "";
    }
}
