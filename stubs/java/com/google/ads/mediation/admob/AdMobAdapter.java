// Stand-in for Play services ads' AdMob adapter (com.google.ads.mediation.admob.AdMobAdapter, not served):
// the class that keys AdMob's own extras bundle ("npa") in an AdRequest.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
