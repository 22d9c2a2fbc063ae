package cn.norvavio.business

import ad.priority.AdTypeIds
import ad.provider.AdSource
import android.os.Bundle
import app.analytics.Analytics
import app.log.putAllToBundle

/**
 * 广告上报工具类
 * 统一封装 scene_ad 事件的构建逻辑
 */
object AdEventReporter {

    @JvmField
    val instance = this

    /**
     * 构建广告信息相关的 Bundle 参数
     */
    private fun putAdInfo(bundle: Bundle, adSource: AdSource?) {
        // A null source, unit or id becomes an empty string, and empty values are left out of the
        // bundle below.
        val adUnitName = adSource?.getAdUnit()?.name ?: ""
        val unitId = adSource?.getPlacementId() ?: ""
        // requestType is narrowed with toInt() before the type name lookup.
        val adType = adSource?.getRequestType()?.let {
            AdTypeIds.nameOf(it.toInt())
        } ?: ""

        if (adUnitName.isNotEmpty()) {
            bundle.putString("ad_source", adUnitName)
        }
        if (adType.isNotEmpty()) {
            bundle.putString("ad_type", adType)
        }
        if (unitId.isNotEmpty()) {
            bundle.putString("unit_id", unitId)
        }
    }

    /**
     * 上报广告 bidding 事件
     *
     * @param sceneName 场景名称
     * @param placeId 广告位 ID
     * @param adSource 广告源
     */
    fun reportBidding(
        sceneName: String,
        placeId: String,
        adSource: AdSource?,
        adInfo: Map<String, Any>?
    ) {
        val properties = Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)
            putString("action", "bidding")
            putString("can_show", "true")
        }
        // Ad source fields go in after the fixed keys; a null or empty caller map adds nothing.
        putAdInfo(properties, adSource)
        if (adInfo != null && adInfo.isNotEmpty()) {
            properties.putAllToBundle(adInfo)
        }
        // All three reports share the "scene_ad" event; the action key tells them apart.
        Analytics.trackEvent("scene_ad", properties)
    }

    /**
     * 上报广告被阻止的事件
     *
     * @param sceneName 场景名称
     * @param placeId 广告位 ID
     * @param action 动作
     * @param reason 被阻止的原因
     * @param adSource 广告源（可为 null）
     */
    fun reportAdBlocked(
        sceneName: String,
        placeId: String,
        action: String,
        reason: String,
        adSource: AdSource? = null
    ) {
        val properties = Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)
            putString("action", action)
            // Blocked events are the only ones sent with can_show "false"; bidding and shown both
            // send "true".
            putString("can_show", "false")
            putString("reason", reason)
        }
        putAdInfo(properties, adSource)
        Analytics.trackEvent("scene_ad", properties)
    }

    /**
     * 上报广告成功展示的事件
     *
     * @param sceneName 场景名称
     * @param placeId 广告位 ID
     * @param action 动作
     * @param adSource 广告源（可为 null）
     */
    fun reportAdShown(
        sceneName: String,
        placeId: String,
        action: String,
        adSource: AdSource? = null,
        adPricingInfo: Map<String, Any>? = null,
    ) {
        val properties = Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)
            putString("action", action)
            putString("can_show", "true")
        }
        putAdInfo(properties, adSource)
        if (adPricingInfo != null && adPricingInfo.isNotEmpty()) {
            properties.putAllToBundle(adPricingInfo)
        }
        Analytics.trackEvent("scene_ad", properties)
    }

    /** A request or show that failed: can_show "false" and the error, with the ad source's fields. */
    fun reportAdError(
        sceneName: String,
        placeId: String,
        action: String,
        error: String,
        adSource: AdSource?
    ) {
        val properties = Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)
            putString("action", action)
            putString("can_show", "false")
            putString("error", error)
        }
        putAdInfo(properties, adSource)
        Analytics.trackEvent("scene_ad", properties)
    }

    /** Any other step of an ad (shown, closed), with the caller's extra values. */
    fun reportAdEvent(
        sceneName: String,
        placeId: String,
        action: String,
        adSource: AdSource?,
        extras: Map<String, Any>?
    ) {
        val properties = Bundle().apply {
            putString("scene_name", sceneName)
            putString("place_id", placeId)
            putString("action", action)
        }
        putAdInfo(properties, adSource)
        if (extras != null && extras.isNotEmpty()) {
            properties.putAllToBundle(extras)
        }
        Analytics.trackEvent("scene_ad", properties)
    }
}
