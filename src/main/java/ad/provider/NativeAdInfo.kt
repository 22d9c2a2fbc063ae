/*
 * Exposes the ad network, request type and placement id of a loaded MoPub native ad, all read from
 * its response's server extras.
 */
package ad.provider

import com.mopub.nativeads.NativeAd
import com.mopub.network.AdResponse
import ad.priority.AdNetwork
import ad.priority.PlacementConfig

class NativeAdInfo(ad: NativeAd) : AdSource {

    private val nativeAd = ad
    private var scene: AdNetwork? = null
    private var requestType: Int? = null

    /**
     * Resolved once at construction; both stay null when the response, its extras or the placement
     * entry is missing, or resolveClassMapping returns null.
     */
    init {
        val entry = ad.adResponse?.serverExtras
            ?.let { extras ->
                extras["placement"]?.let { placement ->
                    PlacementConfig.resolveClassMapping(placement, extras["request_type"])
                }
            }
        scene = entry?.first
        requestType = entry?.second
    }

    override fun getAdUnit(): AdNetwork? {
        return scene
    }

    override fun getRequestType(): Int? {
        return requestType
    }

    /**
     * Read again on every call rather than cached.
     */
    override fun getPlacementId(): String? {
        return nativeAd.adResponse?.serverExtras?.get("placement_id")
    }

}
