/*
 * Closed set of ad networks; PlacementConfig matches each prefix as a substring of source names.
 */
package ad.priority

sealed class AdNetwork(val name: String, val prefix: String) {
    object AdMob : AdNetwork(name = "admob", prefix = "ab")
    object Facebook : AdNetwork(name = "facebook", prefix = "fb")
    object MoPub : AdNetwork(name = "mopub", prefix = "mopub")
    object S2S : AdNetwork(name = "s2s", prefix = "s2s")
}
