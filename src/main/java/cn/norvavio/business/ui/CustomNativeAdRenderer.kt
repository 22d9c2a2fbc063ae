/*
 * Renders MoPub static native ads backed by AdMob into a custom layout wrapped in a Google
 * NativeAdView. createAdView wraps the binder's layout in a NativeAdView. renderAdView finds or
 * builds a holder of that view's children, then binds title, body, icon, call to action, badge
 * position and media into it. Last, it hands the ad to the NativeAdView. Holders are cached per
 * view, so a reused view is searched only once. supports accepts only AdMob static native ads and
 * the two AdMob event types.
 */
package cn.norvavio.business.ui

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.mopub.common.logging.MoPubLog
import com.mopub.nativeads.AdMobEventNative
import com.mopub.nativeads.AdMobMediationNative
import com.mopub.nativeads.AdMobNativeBase
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.NativeRendererHelper
import com.mopub.nativeads.ScaledMediaView
import com.mopub.nativeads.StaticNativeAd
import com.mopub.nativeads.ViewBinder

import java.util.WeakHashMap

/**
 * 实现自定义 AdMob 原生广告渲染器
 * */
open class CustomNativeAdRenderer(
    private val mViewBinder: ViewBinder, private val showCloseArea: Boolean // 是否要显示关闭按钮
) : MoPubAdRenderer<StaticNativeAd> {

    /**
     * Holds the child views found through the ViewBinder ids; any slot whose id is absent from the
     * layout stays null, and later binding skips it through safe calls.
     */
    class AdViewHolder private constructor() {
        var rootView: View? = null
        var closeClickArea: View? = null
        var adChoiceContainer: LinearLayout? = null
        var adBadgeContainer: LinearLayout? = null
        var headline: TextView? = null
        var body: TextView? = null
        var callToAction: TextView? = null
        var mainImage: ImageView? = null
        var mediaView: MediaView? = null
        var mediaContainer: ViewGroup? = null
        var iconImage: ImageView? = null
        var privacyIcon: ImageView? = null
        var backgroundImage: ImageView? = null

        companion object ViewHolderFactory {
            /**
             * findViewById casts each result to the field's type at the call, so a binder id
             * pointing at a view of the wrong class throws ClassCastException here.
             */
            fun create(
                view: View, viewBinder: ViewBinder
            ): AdViewHolder {
                var viewHolder = AdViewHolder()
                viewHolder.rootView = view
                try {
                    viewHolder.closeClickArea = view.findViewById(
                        viewBinder.closeClickAreaId
                    )
                    viewHolder.adChoiceContainer = view.findViewById(
                        viewBinder.adChoiceContainerId
                    )
                    viewHolder.adBadgeContainer = view.findViewById(
                        viewBinder.adBadgeContainerId
                    )
                    viewHolder.headline = view.findViewById(
                        viewBinder.titleId
                    )
                    viewHolder.body = view.findViewById(
                        viewBinder.textId
                    )
                    viewHolder.callToAction = view.findViewById(
                        viewBinder.callToActionTextId
                    )
                    viewHolder.mainImage = view.findViewById(
                        viewBinder.mainImageId
                    )
                    viewHolder.iconImage = view.findViewById(
                        viewBinder.iconImageId
                    )
                    viewHolder.privacyIcon = view.findViewById(
                        viewBinder.privacyInformationIconImageId
                    )
                    viewHolder.backgroundImage = view.findViewById(
                        viewBinder.backgroundImgId
                    )
                    val mediaContainer: ViewGroup? = view.findViewById(
                        viewBinder.mediaContainerId
                    )
                    // A ScaledMediaView is created and added only when the layout has a media
                    // container; because holders are cached per view, this happens once per ad
                    // view.
                    if (mediaContainer != null) {
                        viewHolder.mediaContainer = mediaContainer
                        val mediaView = ScaledMediaView(view.context)
                        viewHolder.mediaView = mediaView
                        mediaContainer.addView(mediaView)
                    }
                } catch (e: ClassCastException) {
                    MoPubLog.w(
                        "Could not cast from id in ViewBinder to expected View type", e
                    )
                    // On a bad cast the partly filled holder is dropped for an empty one, so
                    // rootView is null and binding touches no child views.
                    viewHolder = AdViewHolder()
                }
                return viewHolder
            }
        }
    }

    /**
     * Weak keys let a holder go away once its ad view is no longer referenced; while the view
     * lives, its holder is reused.
     */
    private val viewHolders: MutableMap<View, AdViewHolder> = WeakHashMap()

    /**
     * 媒体课件 -- 一般是视频组件
     * @param adView 原生广告内容组件
     * @param viewHolder 原生广告渲染器
     * */
    private fun setupMedia(adView: NativeAdView, viewHolder: AdViewHolder) {
        // 展示媒体试图，就 mainImage 不展示了
        viewHolder.mainImage?.isVisible = false
        viewHolder.mediaContainer?.isVisible = true
        viewHolder.mediaView?.isVisible = true
        // Registering the media view on the NativeAdView is what lets the ad fill it; the main
        // image is hidden for every ad, video or not.
        viewHolder.mediaView?.let { adView.mediaView = it }
    }

    /**
     * 绑定回调 -- 一般不使用
     * @param customerNativeViewHolder 原生广告渲染器
     * @param staticNativeAd 原生广告内容
     * */
    protected fun onBind(
        customerNativeViewHolder: AdViewHolder,
        staticNativeAd: StaticNativeAd,
    ) = Unit

    /**
     * 渲染广告
     * @param view 自定义的广告样式内容
     * @param ad 原生广告数据
     * */
    override fun renderAdView(
        view: View, ad: StaticNativeAd
    ) {
        var viewHolder = viewHolders[view]
        // Views come from createAdView, so the cast holds for them; any other view type throws.
        val nativeAdView = view as NativeAdView // 广告样式内容
        if (viewHolder == null) {
            // 渲染器不存在，则创建一个新的
            viewHolder = AdViewHolder.create(
                view, mViewBinder
            )
            // The holder is stored before binding, so the next render of the same view skips the
            // id lookups.
            viewHolders[view] = viewHolder
        }

        bindAdView(nativeAdView, viewHolder, ad)
        NativeRendererHelper.updateExtras(
            viewHolder.rootView, mViewBinder.extras, ad.extras
        )
        // The ad is attached only after its asset views are set on the NativeAdView, so it meets a
        // fully bound view; the cast relies on supports limiting ads to AdMobStaticNativeAd.
        viewHolder.rootView?.visibility = View.VISIBLE
        (ad as AdMobNativeBase.AdMobStaticNativeAd).setNativeMediationAd(nativeAdView)
    }

    /**
     * 创建广告样式内容
     * @param context 上下文
     * @param parent 父组件
     * @return 自定义的广告样式内容
     * */
    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // 使用自定义的广告样式布局
        val adView = NativeAdView(
            context
        )
        adView.addView(LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false))
        return adView
    }

    /**
     * 绑定广告数据
     * @param adView 广告布局
     * @param customerNativeViewHolder 广告渲染器
     * @param staticNativeAd 广告内容
     * */
    protected fun bindAdView(
        adView: NativeAdView, customerNativeViewHolder: AdViewHolder, staticNativeAd: StaticNativeAd
    ) {
        val localExtras = staticNativeAd.localExtras
        // The AdChoices container is hidden on every bind; only the badge container is positioned.
        customerNativeViewHolder.adChoiceContainer?.visibility = View.GONE

        // 设置标题、二级标题、按钮视图
        adView.headlineView = customerNativeViewHolder.headline
        adView.callToActionView = customerNativeViewHolder.callToAction
        adView.bodyView = customerNativeViewHolder.body
        adView.iconView = customerNativeViewHolder.iconImage
        // A missing key or a non-Int value yields null, which takes the top-start branch below.
        val buttonPosition = localExtras[AD_CHOICES_POSITION_KEY] as? Int
        // Existing ConstraintLayout params are edited in place so other constraints survive; fresh
        // wrap_content params are used when the parent is not a ConstraintLayout.
        val lp = (customerNativeViewHolder.adBadgeContainer?.layoutParams as? ConstraintLayout.LayoutParams) ?: ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 广告角标位置适配
        if (customerNativeViewHolder.closeClickArea == null) {
            // Badge placement is adjusted only when the layout has no close area. With 0, the
            // badge is pinned to the parent end and its start unset; with 1, to the parent start
            // and its end unset. With null, it is pinned to top and start, bottom unset. Any other
            // value leaves the params as they were.
            if (buttonPosition == 0) {
                lp.startToStart = -1
                lp.endToEnd = 0
            } else if (buttonPosition == 1) {
                lp.startToStart = 0
                lp.endToEnd = -1
            } else if (buttonPosition == null) {
                lp.topToTop = 0
                lp.startToStart = 0
                lp.bottomToBottom = -1
            }
        } else {
            // With a close area present the badge stays where the layout put it, and only the
            // close area's visibility follows showCloseArea.
            customerNativeViewHolder.closeClickArea?.visibility =
                if (showCloseArea) View.VISIBLE else View.GONE
        }
        // If the badge container is missing, the safe call skips this and the computed params are
        // discarded.
        customerNativeViewHolder.adBadgeContainer?.layoutParams = lp
        NativeRendererHelper.addTextView(customerNativeViewHolder.headline, staticNativeAd.title)
        NativeRendererHelper.addTextView(customerNativeViewHolder.body, staticNativeAd.text)
        // Media is set up for every ad, after text assets, so the main image is always hidden.
        setupMedia(adView, customerNativeViewHolder)

        // 设置图标
        if (staticNativeAd.iconDrawable != null) {
            // An ad without an icon drawable leaves the icon view showing whatever it had before.
            customerNativeViewHolder.iconImage?.setImageDrawable(staticNativeAd.iconDrawable)
        }

        // 设置按钮
        if (customerNativeViewHolder.callToAction != null) {
            // A null or empty call to action hides the button, so a reused view does not show the
            // previous ad's label.
            if (!TextUtils.isEmpty(staticNativeAd.callToAction)) {
                NativeRendererHelper.addTextView(
                    customerNativeViewHolder.callToAction, staticNativeAd.callToAction
                )
                customerNativeViewHolder.callToAction?.visibility = View.VISIBLE
            } else {
                customerNativeViewHolder.callToAction?.visibility = View.GONE
            }
        }
        onBind(customerNativeViewHolder, staticNativeAd)
        // The listener is replaced on each bind, so a close click always reports on the ad bound
        // last to this view.
        customerNativeViewHolder.closeClickArea?.setOnClickListener {
            staticNativeAd.notifyClickClose()
        }
    }

    /**
     * Must agree with the cast in renderAdView: only ads accepted here can be rendered.
     */
    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is AdMobNativeBase.AdMobStaticNativeAd
    }

    override fun supports(customEventNative: CustomEventNative): Boolean {
        return customEventNative is AdMobMediationNative || customEventNative is AdMobEventNative
    }

}
