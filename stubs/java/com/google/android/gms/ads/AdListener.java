// Stand-in for Play services ads' AdListener (play-services-ads not served): the callbacks an ad load
// reports through; with the stand-in AdLoader only onAdFailedToLoad is ever called (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
