// Stand-in for Play services ads' app open ad (com.google.android.gms.ads.appopen.AppOpenAd, not
// served): an app open ad that has loaded. The ad SDK is not rebuilt, so none ever loads.
package com.google.android.gms.ads.appopen;

public abstract class AppOpenAd {
}
