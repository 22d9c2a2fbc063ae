/*
 * Turns a placement's priority list into two JSON array strings: one of network adapter entries
 * and one holding the S2S entry. buildPriorityConfig matches each source name to an AdNetwork by
 * prefix, builds an entry from the class-name tables for the ad type, then pulls the S2S entry out
 * into its own array. resolveClassMapping maps those class names back to a network and type, with
 * MoPub told apart by request_type. BusinessAdManager is initialised before the priority list is
 * read.
 */
package ad.priority

import app.log.Logger
import cn.norvavio.business.BusinessAdManager
import org.json.JSONArray
import org.json.JSONObject

/**
 * 根据广告源信息生成 placement 优先级配置
 */
object PlacementConfig {

    /**
     * Class used for type 3; all MoPub entries share the class "mopub" and are told apart by
     * request_type.
     */
    private fun getNativeClassName(type: AdNetwork) = when (type) {
        AdNetwork.AdMob -> "com.mopub.nativeads.AdMobEventNative"
        AdNetwork.Facebook -> "com.mopub.nativeads.FacebookBannerNative"
        AdNetwork.MoPub -> "mopub"
        AdNetwork.S2S -> "com.mopub.nativeads.KS2SEventNative"
    }

    private fun getInterstitialClassName(type: AdNetwork) = when (type) {
        AdNetwork.AdMob -> "com.mopub.mobileads.GooglePlayServicesInterstitial"
        AdNetwork.Facebook -> "com.mopub.mobileads.FacebookInterstitial"
        AdNetwork.MoPub -> "mopub"
        AdNetwork.S2S -> "com.mopub.mobileads.KS2SInterstitial"
    }

    private fun getNativeAdClassName(type: AdNetwork) = when (type) {
        AdNetwork.AdMob -> "com.mopub.nativeads.AdMobEventNative"
        AdNetwork.Facebook -> "com.mopub.nativeads.FacebookNative"
        AdNetwork.MoPub -> "mopub"
        AdNetwork.S2S -> "com.mopub.nativeads.KS2SEventNative"
    }

    /**
     * Returns the first network, in the order listed, whose prefix occurs anywhere in the name;
     * "mopub_s2s" gives MoPub, and "fb_tab" gives AdMob because "ab" is checked first.
     */
    private fun findNetwork(loaderName: String): AdNetwork? {
        val names = arrayOf(
            AdNetwork.AdMob,
            AdNetwork.Facebook,
            AdNetwork.MoPub,
            AdNetwork.S2S
        )
        for (item in names) {
            if (loaderName.contains(item.prefix)) return item
        }
        return null
    }

    /**
     * Returns null for any type other than 2, 3 or 4, so other types never yield entries;
     * placement_id is written only when non-empty.
     */
    private fun buildPlacementJson(
        net: AdNetwork,
        type: Int,
        placementId:
        String? = null,
    ): JSONObject? {
        // type: 2 native, 3 native_banner, 4 ins
        val placementClass = when (type) {
            3 -> getNativeClassName(net)
            2 -> getNativeAdClassName(net)
            4 -> getInterstitialClassName(net)
            else -> return null
        }
        return JSONObject().apply {
            put("placement", placementClass)
            if (!placementId.isNullOrEmpty()) {
                put("placement_id", placementId)
            }

            // S2S entries carry a numeric ad_type: 2 for type 2 and 5 for type 4, while type 3
            // gets none.
            if (net == AdNetwork.S2S) {
                when (type) {
                    2 -> 2
                    4 -> 5
                    5 -> 1
                    else -> null
                }?.let { _typeId ->
                    put("ad_type", _typeId)
                }
            }
            // MoPub entries need request_type, since resolveClassMapping cannot map the shared
            // "mopub" class without it.
            if (net == AdNetwork.MoPub) {
                when (type) {
                    2 -> "native"
                    4 -> "interstitial"
                    else -> null
                }?.let { _requestType ->
                    put("request_type", _requestType)
                }
            }
        }
    }

    fun resolveClassMapping(
        className: String,
        requestType: String?,
    ): Pair<AdNetwork, Int>? {
        // Unknown class names, and "mopub" with a missing or other request type, give null.
        return when (className) {
            "com.mopub.nativeads.KS2SEventNative" -> Pair(AdNetwork.S2S, 2)
            "com.mopub.nativeads.FacebookBannerNative" -> Pair(AdNetwork.Facebook, 3)
            "com.mopub.nativeads.GoogleAppOpenAd" -> Pair(AdNetwork.AdMob, 5)
            "com.mopub.nativeads.FacebookNative" -> Pair(AdNetwork.Facebook, 2)
            "com.mopub.nativeads.AdMobEventNative" -> Pair(AdNetwork.AdMob, 2)

            "com.mopub.mobileads.KS2SInterstitial" -> Pair(AdNetwork.S2S, 4)
            "com.mopub.mobileads.FacebookInterstitial" -> Pair(AdNetwork.Facebook, 4)
            "com.mopub.mobileads.GooglePlayServicesInterstitial" -> Pair(AdNetwork.AdMob, 4)

            "mopub" -> when (requestType) {
                "native" -> Pair(AdNetwork.MoPub, 2)
                "interstitial" -> Pair(AdNetwork.MoPub, 4)
                else -> null
            }

            else -> null
        }
    }

    /**
     * @param skipCreatePlacements 不创建 placement 的广告源列表；传 null 或空时不排除
     */
    fun buildPriorityConfig(
        placeId: String,
        type: Int,
        s2sAdType: String,
        skipCreatePlacements: List<AdNetwork>?,
    ): Pair<String, String>? {
        // The scenes read the priority list before their provider is made, so the SDK (and the
        // bundled config it loads) is set up here first.
        BusinessAdManager.ensureInit()
        val priorityList = PriorityConfigManager.getPriorityList(placeId)
        // Sources with no matching network, in the skip list, or of an unsupported type are
        // dropped.
        val adSources = priorityList.mapNotNull { sourceInfo ->
            var json: JSONObject? = null
            findNetwork(sourceInfo.name)?.let { _network ->
                if (skipCreatePlacements.isNullOrEmpty() || !skipCreatePlacements.contains(_network)) {
                    // 不在排除的创建列表里创建设置，在排除例外设置，无需创建placement
                    json = buildPlacementJson(net = _network, type = type, placementId = sourceInfo.placementId)
                }
            }
            json
        }

        // Past this point type is 2, 3 or 4, so the S2S template below is non-null.
        if (adSources.isEmpty()) return null
        val jsonArray = JSONArray()
        for (i in adSources) jsonArray.put(i)

        // S2S 的 placement 从列表中移出，单独作为 S2S 优先级配置
        val s2sAdSourceJson = buildPlacementJson(net = AdNetwork.S2S, type = type)
        val s2sPlacementName = s2sAdSourceJson?.optString("placement")

        val s2sPriorityConfigArray = JSONArray()
        if (s2sAdSourceJson != null && !s2sPlacementName.isNullOrEmpty()) {
            var resId = ""
            // Scans from the end so only the last S2S entry is taken out; earlier duplicates stay
            // in the main array, and if none is found res_id stays empty.
            for (next in jsonArray.length() - 1 downTo 0) {
                val jo = jsonArray.getJSONObject(next)
                if (jo.optString("placement") == s2sPlacementName) {
                    resId = jo.optString("placement_id")
                    jsonArray.remove(next)
                    break
                }
            }
            // Overwrites the numeric ad_type set by buildPlacementJson with the caller's string.
            s2sAdSourceJson.put("ad_type", s2sAdType)
            s2sAdSourceJson.put("res_id", resId)
            s2sPriorityConfigArray.put(s2sAdSourceJson)
        }

        // The second string is a one-element array here, holding the S2S entry even when the list
        // had none.
        val adSourceStr = jsonArray.toString()
        val s2sAdSourceStr = s2sPriorityConfigArray.toString()
        if (BusinessAdManager.DEBUG) {
            Logger.debug(BusinessAdManager.TAG, "PriorityConfig：$placeId [$type] >> $adSourceStr  >> $s2sAdSourceStr")
        }
        return Pair(adSourceStr, s2sAdSourceStr)
    }

}
