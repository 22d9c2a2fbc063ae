// Stand-in for the MoPub SDK's custom interstitial event (com.mopub.mobileads.CustomEventInterstitial, not served):
// only the listener through which an interstitial reports back.
package com.mopub.mobileads;

import java.util.Map;

public abstract class CustomEventInterstitial {
    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded(Map<String, Object> serverExtras);

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown(long rtt);

        void onInterstitialClicked();

        void onInterstitialDismissed();

        void onInterstitialImpression();

        void onInterstitialWebViewUrlClicked(String clickUrl);

        void onLeaveApplication();
    }
}
