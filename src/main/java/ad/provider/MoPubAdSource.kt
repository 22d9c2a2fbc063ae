/*
 * Adapts a loaded MoPubInterstitial to AdSource by reading its serverExtras: placement and
 * request_type are resolved once at construction into a network and a request type, while the
 * placement id is read again on each call.
 */
package ad.provider

import ad.priority.AdNetwork
import ad.priority.PlacementConfig
import com.mopub.mobileads.MoPubInterstitial

class MoPubAdSource(private val ad: MoPubInterstitial) : AdSource {
    private var adUnit: AdNetwork? = null
    private var requestType: Int? = null

    init {
        val serverExtras = ad.serverExtras
        val placement = serverExtras?.get("placement")
        val requestTypeStr = serverExtras?.get("request_type")
        // Without a placement, both values stay null.
        val class2rt = if (placement != null) {
            PlacementConfig.resolveClassMapping(placement, requestTypeStr)
        } else null
        this.adUnit = class2rt?.first
        this.requestType = class2rt?.second
    }

    override fun getAdUnit(): AdNetwork? = adUnit

    override fun getRequestType(): Int? = requestType

    override fun getPlacementId(): String? = ad.serverExtras?.get("placement_id")
}
