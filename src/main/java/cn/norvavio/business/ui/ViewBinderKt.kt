/*
 * Defines the local-extras key for badge placement, and a builder extension that maps each
 * ViewBinder slot to this module's native ad view ids.
 */
package cn.norvavio.business.ui

import cn.norvavio.business.R

import com.mopub.nativeads.ViewBinder

internal const val AD_CHOICES_POSITION_KEY = "admob_ad_choices_placement"

fun ViewBinder.Builder.bindNativeAdIds(): ViewBinder.Builder {
    mainImageId(R.id.native_ad_main_image)
    mainWebViewId(R.id.native_ad_main_webView)
    mediaContainerId(R.id.native_ad_media_container)
    iconImageId(R.id.native_ad_icon_image)
    iconContainerId(R.id.native_ad_icon_container)
    titleId(R.id.native_ad_title)
    textId(R.id.native_ad_text)
    callToActionId(R.id.native_ad_call_to_action_text)
    privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
    adChoiceContainerId(R.id.native_ad_choice_container)
    // When the layout has no close area, the renderer moves this container by the value under
    // AD_CHOICES_POSITION_KEY.
    adBadgeContainer(R.id.native_ad_badge_container)
    closeClickAreaId(R.id.native_ad_close)
    return this
}
