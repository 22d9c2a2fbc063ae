package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;
import com.mopub.common.util.AppGlobal;
import com.mopub.mobileads.KS2SBaseAdWebView;
import com.norvavio.overseaad.R;

import java.util.WeakHashMap;

/**
 * Binds a StaticNativeAd into an inflated layout. Subclasses choose which ads they accept by
 * card_type and add card styling.
 */
public abstract class MoPubStaticNativeAdRendererBase implements MoPubAdRenderer<StaticNativeAd> {

    protected abstract boolean isSupportedAd(BaseNativeAd ad);

    protected abstract boolean isSupportedCustomEvent(CustomEventNative customEventNative);

    /**
     * Used by implementing class to change card appearance style according to ad.
     */
    protected abstract void applyCardStyle(StaticNativeViewHolder viewHolder, StaticNativeAd ad);

    public static final int ARGB = 0;

    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> holdersByView;

    protected final ViewBinder viewBinder;
    /**
     * Per-renderer state: createAdView and renderAdView overwrite adView, so the CTA refresh
     * posts to the most recently rendered view.
     */
    private CallToActionUpdater ctaUpdater;
    private View adView;
    private View.OnAttachStateChangeListener ctaAttachListener;
    private View ctaListenerView;

    /**
     * Polls the ad's call-to-action every 500 ms. It writes the text only when the view is
     * visible, the value is non-empty and the value differs from the last one set.
     */
    private class CallToActionUpdater implements Runnable {
        private final StaticNativeViewHolder holder;
        private final StaticNativeAd ad;
        private String lastCallToAction;

        private CallToActionUpdater(StaticNativeViewHolder holder, StaticNativeAd ad) {
            this.holder = holder;
            this.ad = ad;
        }

        @Override
        public void run() {
            if (holder.callToActionView!=null && holder.callToActionView.getVisibility()== View.VISIBLE
                    && !TextUtils.isEmpty(ad.getCallToAction()) && !ad.getCallToAction().equals(lastCallToAction)) {
                holder.callToActionView.setText(ad.getCallToAction());
                lastCallToAction = ad.getCallToAction();
            }
            // Reposts the renderer's current ctaUpdater rather than this instance, so a later
            // attachCtaUpdater takes over the loop.
            if (MoPubStaticNativeAdRendererBase.this.adView!=null && ctaUpdater!=null) {
                MoPubStaticNativeAdRendererBase.this.adView.postDelayed(ctaUpdater, 500);
            }
        }
    }

    /**
     * Constructs a MoPubStaticNativeAdRenderer with a view binder.
     * @param viewBinder A view binder that defines the layout for a static native ad view.
     */
    public MoPubStaticNativeAdRendererBase(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        holdersByView = new WeakHashMap<View, StaticNativeViewHolder>();
    }

    /**
     * Periodically refreshes the call-to-action text while the ad view is attached to a window.
     */
    private void attachCtaUpdater(StaticNativeViewHolder holder, StaticNativeAd ad) {
        // Without adView no refresh is scheduled.
        if (holder==null || adView==null || ad==null) {
            return;
        }

        // The listener and the loop leave a view rendered earlier, so that view no longer stops
        // the loop of the current one.
        if (ctaListenerView != null && ctaListenerView != adView) {
            ctaListenerView.removeOnAttachStateChangeListener(ctaAttachListener);
            ctaListenerView.removeCallbacks(ctaUpdater);
        }
        ctaUpdater = new CallToActionUpdater(holder, ad);
        // The listener reads the ctaUpdater field when it fires, so it posts the latest updater.
        if (ctaAttachListener == null) {
        ctaAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The first run comes after 16 ms, about one frame at 60 Hz. Detaching removes
                // pending runs, which stops the loop.
                adView.postDelayed(ctaUpdater, 16 );
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (adView!=null &&  ctaUpdater!=null) {
                    adView.removeCallbacks(ctaUpdater);
                }
            }
        };
        }
        adView.removeOnAttachStateChangeListener(ctaAttachListener);
        adView.addOnAttachStateChangeListener(ctaAttachListener);
        ctaListenerView = adView;
    }

    private void setMainViewVisibility(StaticNativeViewHolder holder, int visibility) {
        if (holder.mainView != null) {
            holder.mainView.setVisibility(visibility);
        }
    }

    /**
     * Binds the view hierarchy with the content in ad, either as HTML in the web view or as
     * title, text, call to action and images.
     *
     * @param holder The host view that holds ad.
     * @param ad The ad implementation.
     */
    private void bindNativeAd(StaticNativeViewHolder holder, final StaticNativeAd ad) {
        // The header and privacy icon are shown up front; the HTML branch hides the header again.
        if (holder.adHeadContainer != null) {
            holder.adHeadContainer.setVisibility(View.VISIBLE);
        }

        if (holder.privacyInformationIconImageView!= null) {
            holder.privacyInformationIconImageView.setVisibility(View.VISIBLE);
        }

        NativeRendererHelper.addPrivacyInformationIcon(
                holder.privacyInformationIconImageView,
                ad.getPrivacyInformationIconImageUrl(),
                ad.getPrivacyInformationIconClickThroughUrl());

        applyCardStyle(holder, ad);
        // The HTML path needs a web view, non-empty HTML and show type "html". The web view must
        // be a KS2SBaseAdWebView or the cast throws ClassCastException. The early return skips
        // title, text and image binding.
        if (holder.mainWebView != null && !TextUtils.isEmpty(ad.getMainHtmlData())
                && TextUtils.equals(ad.getAdShowType(), "html")) {
            holder.mainWebView.setVisibility(View.VISIBLE);
            ((KS2SBaseAdWebView)holder.mainWebView).loadHtmlResponse(ad.getMainHtmlData());
            if (holder.mainImageView != null) {
                holder.mainImageView.setVisibility(View.GONE);
            }
            if (holder.adHeadContainer != null) {
                holder.adHeadContainer.setVisibility(View.GONE);
            }
            if (holder.frameLayout!=null) {
                holder.frameLayout.setBackground(AppGlobal.getContext().getDrawable(R.drawable.public_infoflow_card_bg_selector));
            }
            return;
        } else {
            // Set the native title from the ad.
            NativeRendererHelper.addTextView(holder.titleView, ad.getTitle());

            // Set the native text from the ad.
            NativeRendererHelper.addTextView(holder.textView, ad.getText());

            // Set the cta text from the ad.
            NativeRendererHelper.addTextView(holder.callToActionView, ad.getCallToAction());
                // The icon loads even when the layout has no main image view.
                NativeImageHelper.loadImageView(ad.getIconImageUrl(), holder.iconImageView, null);
            // The web view is hidden here so a reused view drops a web view left visible by an
            // earlier HTML bind.
            if (holder.mainWebView != null) {
                holder.mainWebView.setVisibility(View.GONE);
            }
            if (holder.mainImageView != null) {
                holder.mainImageView.setVisibility(View.VISIBLE);
                NativeImageHelper.loadImageView(ad.getMainImageUrl(), holder.mainImageView, null);
            }
        }
    }

    /*
     * MoPubAdRenderer implementation
     */

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // attachToRoot false takes layout params from parent without adding the view to it.
        adView = LayoutInflater.from(context).inflate(viewBinder.getLayoutId(), parent, false);
        return adView;
    }

    @Override
    public void renderAdView(View view, StaticNativeAd staticNativeAd) {
        // Holders are cached per view so re-rendering a reused view skips the view lookups. Weak
        // keys let entries go once the view is collected.
        StaticNativeViewHolder currentHolder = holdersByView.get(view);
        if (currentHolder == null) {
            currentHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            holdersByView.put(view, currentHolder);
        }

        bindNativeAd(currentHolder, staticNativeAd);

        adView = view;
        attachCtaUpdater(currentHolder, staticNativeAd);
        NativeRendererHelper.updateExtras(
                currentHolder.mainView,
                viewBinder.getExtras(),
                staticNativeAd.getExtras());

        // The main view is made visible only after all content is bound.
        setMainViewVisibility(currentHolder, View.VISIBLE);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // Null throws instead of returning false.
        Preconditions.checkNotNull(nativeAd);
        return isSupportedAd(nativeAd);
    }

    @Override
    public boolean supports(CustomEventNative customEventNative) {
        Preconditions.checkNotNull(customEventNative);
        return isSupportedCustomEvent(customEventNative);
    }
}
