/*
 * Shared base for the small and medium banner renderers. createAdView inflates the bound layout
 * inside a NativeAdLayout and keeps a fresh MediaView, which updateIconView places in the icon
 * container and FacebookStaticNativeBannerAd.getMediaView registers. renderAdView binds content
 * through the subclass, then starts a call-to-action refresh loop, copies extras and shows the
 * main view. mediaView, contentView and the refresh state are single fields, so they always refer
 * to the most recent createAdView or renderAdView call.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.mopub.common.Preconditions;
import com.mopub.common.VisibleForTesting;

import java.util.WeakHashMap;

public abstract class FacebookNativeBannerAdRendererBase implements MoPubAdRenderer<StaticNativeAd> {

    public static final int CTA_TEXTSIZE = 10;
    public static final int ALPHA_END = 0;
    public static final int ALPHA_STAR = 26;
    public static final int ARGB = 0;

    /**
     * Supplies the layout id, the view ids read by StaticNativeViewHolder and the extras mapping.
     */
    private final ViewBinder viewBinder;

    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> viewHolders;

    /**
     * Replaced on every createAdView call. Ads registered later receive whichever media view was
     * created last.
     */
    private MediaView mediaView;

    /**
     * The three refresh fields describe only the latest render. scheduleCtaUpdates tears down the
     * previous listener and callbacks before replacing them.
     */
    protected UpdateCallToActionRunnable callToActionRunnable;

    private View.OnAttachStateChangeListener ctaAttachListener;

    private View ctaListenerView;

    protected View contentView;

    public FacebookNativeBannerAdRendererBase(final ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        this.viewHolders = new WeakHashMap<View, StaticNativeViewHolder>();
    }

    protected abstract boolean matchesAdType(BaseNativeAd baseNativeAd);

    protected abstract boolean matchesEventType(CustomEventNative customEventNative);

    protected abstract void renderAdContent(StaticNativeViewHolder viewHolder,
                                              StaticNativeAd nativeAd, View adContainer);

    /**
     * On the first request for a view, it is bound through the ViewBinder and cached. Later calls
     * return the same holder.
     */
    protected StaticNativeViewHolder getViewHolder(final View view) {
        StaticNativeViewHolder interactiveNativeViewHolder = this.viewHolders.get(view);
        if (interactiveNativeViewHolder == null) {
            interactiveNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, this.viewBinder);
            this.viewHolders.put(view, interactiveNativeViewHolder);
        }
        return interactiveNativeViewHolder;
    }

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        mediaView = new MediaView(context);
        final NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, so the parent only supplies layout params. The view is
        // then placed inside the NativeAdLayout that is returned.
        contentView = layoutInflater.inflate(viewBinder.getLayoutId(), parent, false);
        nativeAdLayout.addView(contentView);
        return nativeAdLayout;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void renderGradient(StaticNativeViewHolder viewHolder, int alpha) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderAdView(final View view, final StaticNativeAd nativeAd) {
        // Content is bound before the refresh loop starts, so the loop compares against text that
        // is already set. The main view is made visible last.
        final StaticNativeViewHolder viewHolder = getViewHolder(view);
        renderContent(viewHolder, nativeAd, view);
        scheduleCtaUpdates(viewHolder, nativeAd);
        NativeRendererHelper.updateExtras(viewHolder.mainView, viewBinder.getExtras(), nativeAd.getExtras());
        setMainViewVisibility(viewHolder, View.VISIBLE);
    }

    private void renderContent(final StaticNativeViewHolder viewHolder, final StaticNativeAd nativeAd, View adContainer) {
        renderAdContent(viewHolder, nativeAd, adContainer);
    }

    @Override
    public boolean supports(final BaseNativeAd baseNativeAd) {
        // A null ad or custom event fails Preconditions.checkNotNull instead of reaching the
        // subclass match.
        Preconditions.checkNotNull(baseNativeAd);
        return matchesAdType(baseNativeAd);
    }

    @Override
    public boolean supports(final CustomEventNative customEventNative) {
        Preconditions.checkNotNull(customEventNative);
        return matchesEventType(customEventNative);
    }

    private void setMainViewVisibility(StaticNativeViewHolder viewHolder, final int visibility) {
        if (viewHolder.mainView != null) {
            viewHolder.mainView.setVisibility(visibility);
        }
    }

    private void scheduleCtaUpdates(final StaticNativeViewHolder viewHolder,
                                    final StaticNativeAd staticNativeAd) {
        // Before createAdView has run, contentView is null and no refresh loop is scheduled.
        if (viewHolder == null || contentView == null || staticNativeAd == null) {
            return;
        }

        // Removes the old listener and any pending refresh from both the old listened view and the
        // current contentView. This keeps only one loop running.
        if (ctaListenerView != null && ctaAttachListener != null) {
            ctaListenerView.removeOnAttachStateChangeListener(ctaAttachListener);
            if (callToActionRunnable != null) {
                ctaListenerView.removeCallbacks(callToActionRunnable);
                contentView.removeCallbacks(callToActionRunnable);
            }
        }

        callToActionRunnable = new UpdateCallToActionRunnable(viewHolder, staticNativeAd);
        ctaListenerView = contentView;

        // Polling starts 16 ms after the content attaches to a window (or now, if already
        // attached) and is removed on detach, so it runs only while attached.
        ctaAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                contentView.postDelayed(callToActionRunnable, 16L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (contentView != null && callToActionRunnable != null) {
                    contentView.removeCallbacks(callToActionRunnable);
                }
            }
        };
        contentView.addOnAttachStateChangeListener(ctaAttachListener);
        // A view that is already attached will not get onViewAttachedToWindow for this listener,
        // so the first run is posted directly.
        if (contentView.getWindowToken() != null) {
            contentView.postDelayed(callToActionRunnable, 16L);
        }
    }

    /*
     * Recurring Runnable that re-applies the ad's call-to-action text whenever the
     * visible call-to-action view shows something else, e.g. after the view was reused.
     */
    protected class UpdateCallToActionRunnable implements Runnable {
        private final StaticNativeViewHolder viewHolder;
        private final StaticNativeAd staticNativeAd;

        protected UpdateCallToActionRunnable(final StaticNativeViewHolder viewHolder,
                                             final StaticNativeAd staticNativeAd) {
            this.viewHolder = viewHolder;
            this.staticNativeAd = staticNativeAd;
        }

        @Override
        public void run() {
            // Rewrites only while the view is visible and the ad text is non-empty. The check
            // compares against the view's current text.
            if (viewHolder.callToActionView != null
                    && viewHolder.callToActionView.getVisibility() == View.VISIBLE
                    && !TextUtils.isEmpty(staticNativeAd.getCallToAction())
                    && !TextUtils.equals(staticNativeAd.getCallToAction(), viewHolder.callToActionView.getText())) {
                viewHolder.callToActionView.setText(staticNativeAd.getCallToAction());
            }

            // Reschedules every 500 ms by posting whatever runnable the field holds at that
            // moment, so an older instance hands the loop to the newest one. The loop ends only
            // when a detach or a later scheduleCtaUpdates removes the callbacks.
            if (contentView != null && callToActionRunnable != null) {
                contentView.postDelayed(callToActionRunnable, 500);
            }
        }
    }

    /**
     * When the binder provides an ad-choice container, the SDK options view goes there and the
     * plain privacy icon is hidden. Otherwise the icon image and click-through URL are bound to
     * privacyInformationIconImageView.
     */
    public void updateAdOptionsView(final StaticNativeViewHolder viewHolder, final FacebookBannerNative.FacebookStaticNativeBannerAd nativeAd, View adContainer) {
        if (viewHolder.adChoiceContainerView != null) {
            nativeAd.addAdOptionsView(viewHolder.adChoiceContainerView, adContainer);
            if (viewHolder.privacyInformationIconImageView != null) {
                viewHolder.privacyInformationIconImageView.setVisibility(View.GONE);
            }
        } else {
            NativeRendererHelper.addPrivacyInformationIcon(viewHolder.privacyInformationIconImageView, nativeAd.getPrivacyInformationIconImageUrl(), nativeAd.getPrivacyInformationIconClickThroughUrl());
        }
    }

    /**
     * Uses the renderer's media view as the icon and hides the plain icon image. The media view is
     * added only to an empty container, copying the container's size: a 48×48 container gives a
     * 48×48 media view. A container that already has a child keeps it.
     */
    public void updateIconView(final StaticNativeViewHolder viewHolder, final FacebookBannerNative.FacebookStaticNativeBannerAd nativeAd) {
        if (viewHolder.iconImageView != null) {
            viewHolder.iconImageView.setVisibility(View.GONE);
        }
        if (viewHolder.adIconContainerView != null) {
            viewHolder.adIconContainerView.setVisibility(View.VISIBLE);
            if (viewHolder.adIconContainerView.getChildCount() <= 0) {
                ViewGroup.LayoutParams lp = viewHolder.adIconContainerView.getLayoutParams();
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(lp.width, lp.height);
                viewHolder.adIconContainerView.addView(mediaView, layoutParams);
            }
        }
    }

    public void updateBlurBackground(final StaticNativeViewHolder viewHolder, final FacebookBannerNative.FacebookStaticNativeBannerAd nativeAd) {
        FrameLayout frameLayout = viewHolder.frameLayout;
        if (frameLayout != null) {
            // The image URL loads only when the ad supplies an ImageView.
            // FacebookStaticNativeBannerAd always returns null here.
            ImageView imageView = nativeAd.addAdBlurBackground(frameLayout);
            if (imageView != null) {
                NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), imageView, null);
            }
        }
    }

    /**
     * With a media container, the ad's media view fills it and mainImageView is hidden. Otherwise
     * the main image URL is loaded into mainImageView, which is then shown.
     */
    public void updateMediaView(final StaticNativeViewHolder viewHolder, final FacebookBannerNative.FacebookStaticNativeBannerAd nativeAd) {
        if (viewHolder.adMediaContainerView != null) {
            nativeAd.addAdMediaView(viewHolder.adMediaContainerView);
            viewHolder.adMediaContainerView.setVisibility(View.VISIBLE);
            if (viewHolder.mainImageView != null) {
                viewHolder.mainImageView.setVisibility(View.GONE);
            }
        } else {
            NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), viewHolder.mainImageView, null);
            if (viewHolder.mainImageView != null) {
                viewHolder.mainImageView.setVisibility(View.VISIBLE);
            }
            if (viewHolder.adMediaContainerView != null) {
                viewHolder.adMediaContainerView.setVisibility(View.GONE);
            }
        }
    }
}
