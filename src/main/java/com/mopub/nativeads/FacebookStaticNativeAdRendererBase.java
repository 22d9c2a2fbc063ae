/*
 * Renders static native ads inside a NativeAdLayout wrapper and leaves ad-specific binding to
 * subclasses through bindAdContent. createAdView must run before any binding, because it creates
 * the MediaView that bindAdIcon later adds and it sets contentView and adLayout. renderAdView
 * reuses one cached view holder per view, binds the content, and re-arms a call-to-action poller
 * tied to the view's window attachment. It then applies extras and shows the main view. The
 * protected helpers for the icon, ad choices, blurred background and main media are shared by the
 * concrete renderers.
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

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class FacebookStaticNativeAdRendererBase implements
        MoPubAdRenderer<StaticNativeAd> {
    /**
     * Layout inflated by the most recent createAdView call; each new call overwrites it.
     */
    protected View contentView;
    /**
     * Updater from the most recent render; updaters from earlier renders stay reachable only
     * through their own attach listeners.
     */
    protected UpdateCallToActionRunnable callToActionUpdater;
    protected ViewGroup adLayout;
    private final ViewBinder viewBinder;
    /**
     * Weakly keyed by the rendered view, so a holder is built once per view and can be dropped
     * once that view is collected.
     */
    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> holderCache;
    public static final int ARGB = 0;
    public static final int CTA_TEXTSIZE = 10;
    /**
     * Created in createAdView and replaced in bindAdIcon when it already has a parent; a null
     * value here would make bindAdIcon fail.
     */
    private MediaView adIconView;
    /**
     * Both the key and the value are weak; the view itself keeps a registered listener strongly
     * reachable, so the reference resolves for as long as the listener stays registered.
     */
    private final WeakHashMap<View, WeakReference<View.OnAttachStateChangeListener>> attachListeners =
            new WeakHashMap<>();

    public FacebookStaticNativeAdRendererBase(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        holderCache = new WeakHashMap<>();
    }

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        // The icon MediaView is built here so it exists before subclasses call bindAdIcon during
        // rendering.
        adIconView = new MediaView(context);
        adLayout = new NativeAdLayout(context);
        // With attachToRoot false, the parent only supplies layout params; the inflated layout is
        // attached to the NativeAdLayout wrapper instead.
        contentView = LayoutInflater.from(context).inflate(viewBinder.getLayoutId(), parent, false);
        adLayout.addView(contentView);
        return adLayout;
    }

    @Override
    public boolean supports(final BaseNativeAd nativeAd) {
        // A null ad throws here before the subclass test runs, so subclasses can read the ad
        // without their own null check.
        Preconditions.checkNotNull(nativeAd);
        return supportsNativeAd(nativeAd);
    }

    @Override
    public boolean supports(final CustomEventNative customEventNative) {
        Preconditions.checkNotNull(customEventNative);
        return supportsCustomEvent(customEventNative);
    }

    private void renderContent(
            final StaticNativeViewHolder staticNativeViewHolder,
            final StaticNativeAd nativeAd,
            final View mainView) {
        bindAdContent(staticNativeViewHolder, nativeAd, mainView);
    }

    @Override
    public void renderAdView(final View view, final StaticNativeAd nativeAd) {
        // The first render of a view builds its holder from the binder's ids; later renders of the
        // same view skip the lookups.
        StaticNativeViewHolder staticNativeViewHolder = holderCache.get(view);
        if (staticNativeViewHolder == null) {
            staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, viewBinder);
            holderCache.put(view, staticNativeViewHolder);
        }
        // Content is bound before polling starts, and the poller's remembered text begins as null,
        // so its first run writes any non-empty call-to-action text again.
        renderContent(staticNativeViewHolder, nativeAd, view);
        startCallToActionUpdates(staticNativeViewHolder, nativeAd, view);
        NativeRendererHelper.updateExtras(
                staticNativeViewHolder.mainView, viewBinder.getExtras(),
                nativeAd.getExtras());
        // The main view is made visible only after content, polling and extras are in place.
        setMainViewVisibility(staticNativeViewHolder, View.VISIBLE);
    }

    private void startCallToActionUpdates(
            final StaticNativeViewHolder staticNativeViewHolder,
            final StaticNativeAd nativeAd,
            final View adView) {
        // If any argument is missing, no listener is registered and no polling happens.
        if (staticNativeViewHolder == null || adView == null || nativeAd == null) {
            return;
        }

        // Re-rendering the same view stops the earlier updater first; otherwise the old and new
        // runnables would both keep reposting on this view.
        final WeakReference<View.OnAttachStateChangeListener> previousRef = attachListeners.get(adView);
        final View.OnAttachStateChangeListener previous = previousRef != null ? previousRef.get() : null;
        if (previous != null) {
            // The detach callback is invoked by hand to remove the old updater's pending post
            // before the listener is unregistered.
            previous.onViewDetachedFromWindow(adView);
            adView.removeOnAttachStateChangeListener(previous);
        }
        final UpdateCallToActionRunnable updater =
                new UpdateCallToActionRunnable(staticNativeViewHolder, nativeAd);
        // run() reposts itself through postView, so it must be set before the runnable is first
        // posted.
        updater.postView = adView;
        callToActionUpdater = updater;
        final View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(final View view) {
                // Android does not call this for a view that is already attached when the listener
                // is added, so polling starts on the next attach. The first run comes 16 ms after
                // attachment, and run() then repeats every 500 ms.
                adView.postDelayed(updater, 16);
            }

            @Override
            public void onViewDetachedFromWindow(final View view) {
                // Removing the pending post breaks the self-reposting loop, so no polling happens
                // while the view is off-window.
                adView.removeCallbacks(updater);
            }
        };
        adView.addOnAttachStateChangeListener(listener);
        attachListeners.put(adView, new WeakReference<>(listener));
    }

    private void setMainViewVisibility(
            final StaticNativeViewHolder staticNativeViewHolder,
            final int visibility) {
        // A holder whose binder has no main view id leaves this null, and then nothing changes
        // visibility.
        if (staticNativeViewHolder.mainView != null) {
            staticNativeViewHolder.mainView.setVisibility(visibility);
        }
    }


    /**
     * Empty hook; the large-card renderer calls it with position 0 for the home_flow placement,
     * and subclasses may override it.
     */
    protected void applyExtraLayout(StaticNativeViewHolder holder, int position) {
    }

    public MediaView getAdIconView(){
        return adIconView;
    }

    // Polls the ad and refreshes the call-to-action text while the view is attached.
    protected class UpdateCallToActionRunnable implements Runnable {
        private final StaticNativeViewHolder viewHolder;
        private final StaticNativeAd nativeAd;
        /**
         * Null until the first write, so any non-empty text counts as changed on the first run;
         * afterwards it prevents calling setText again with the same text.
         */
        private String lastCallToAction;
        private View postView;

        protected UpdateCallToActionRunnable(
                final StaticNativeViewHolder staticNativeViewHolder, final StaticNativeAd nativeAd) {
            this.viewHolder = staticNativeViewHolder;
            this.nativeAd = nativeAd;
        }

        @Override
        public void run() {
            // A missing or hidden call-to-action view skips the update but does not stop the loop.
            if (viewHolder.callToActionView != null
                    && viewHolder.callToActionView.getVisibility() == View.VISIBLE) {
                // Empty or null text is never written, so the last shown text stays in place.
                if (!TextUtils.isEmpty(nativeAd.getCallToAction())
                        && !nativeAd.getCallToAction().equals(lastCallToAction)) {
                    viewHolder.callToActionView.setText(nativeAd.getCallToAction());
                    lastCallToAction = nativeAd.getCallToAction();
                }
            }
            // Reposts on every run whether or not text changed; for example, after attaching at 0
            // ms it runs at 16, 516, 1016 ms and so on, until the detach listener removes it.
            postView.postDelayed(this, 500);
        }
    }

    /**
     * Called by supports(BaseNativeAd) after the null check.
     */
    protected abstract boolean supportsNativeAd(BaseNativeAd nativeAd);

    protected abstract boolean supportsCustomEvent(CustomEventNative customEventNative);

    /**
     * Called once per renderAdView with the cached holder, before polling starts.
     */
    protected abstract void bindAdContent(StaticNativeViewHolder holder, StaticNativeAd ad, View mainView);

    /**
     * Hides the static icon image and shows the icon container instead. The child-count check adds
     * an icon view only once per container; adIconView is replaced when it already sits in another
     * container. The container must already have layout params, as it does when inflated inside a
     * parent.
     */
    protected void bindAdIcon(StaticNativeViewHolder holder, FacebookNative.FacebookStaticNativeAd ad) {
        if (holder.iconImageView != null) {
            holder.iconImageView.setVisibility(View.GONE);
        }
        if (holder.adIconContainerView != null) {
            holder.adIconContainerView.setVisibility(View.VISIBLE);
            if (holder.adIconContainerView.getChildCount() <= 0) {
                if (adIconView.getParent() != null) {
                    adIconView = new MediaView(holder.adIconContainerView.getContext());
                }
                ViewGroup.LayoutParams layoutParams = holder.adIconContainerView.getLayoutParams();
                // Only width and height are copied from the container, so a MATCH_PARENT container
                // gets an icon that fills it; margins and gravity are not carried over.
                ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height);
                holder.adIconContainerView.addView(adIconView, viewParams);
            }
        }
    }

    /**
     * An ad-choices container takes the SDK's options view and hides the generic privacy icon;
     * without a container, the privacy icon is filled from the ad's image and click-through URLs.
     */
    protected void addPrivacyOrAdChoices(StaticNativeViewHolder holder, FacebookNative.FacebookStaticNativeAd ad, View adLayout) {
        if (holder.adChoiceContainerView != null) {
            ad.addAdOptionView(holder.adChoiceContainerView,false, adLayout);
            if (holder.privacyInformationIconImageView != null) {
                holder.privacyInformationIconImageView.setVisibility(View.GONE);
            }
        } else {
            NativeRendererHelper.addPrivacyInformationIcon(
                    holder.privacyInformationIconImageView,
                    ad.getPrivacyInformationIconImageUrl(),
                    ad.getPrivacyInformationIconClickThroughUrl());
        }
    }

    /**
     * Needs both a non-empty main image URL and a frame layout; the ad supplies the background
     * ImageView, and a null return skips loading.
     */
    protected void loadBlurredBackground(StaticNativeViewHolder holder, FacebookNative.FacebookStaticNativeAd ad) {
        if (!TextUtils.isEmpty(ad.getMainImageUrl())) {
            if (holder.frameLayout != null) {
                ImageView bgImageView = ad.addAdBlurBackground(holder.frameLayout);
                if (bgImageView != null) {
                    NativeImageHelper.loadImageView(ad.getMainImageUrl(), bgImageView, null);
                }
            }
        }
    }

    /**
     * A media container takes precedence: the ad's media view goes into it and the static main
     * image is hidden. Otherwise the main image URL is loaded into the image view, which is then
     * shown.
     */
    protected void bindMainMedia(StaticNativeViewHolder holder, FacebookNative.FacebookStaticNativeAd ad) {
        if (holder.adMediaContainerView != null) {
            ad.addAdMediaView(holder.adMediaContainerView);
            holder.adMediaContainerView.setVisibility(View.VISIBLE);
            if (holder.mainImageView != null) {
                holder.mainImageView.setVisibility(View.GONE);
            }
        } else {
            NativeImageHelper.loadImageView(ad.getMainImageUrl(), holder.mainImageView, null);
            if (holder.mainImageView != null) {
                holder.mainImageView.setVisibility(View.VISIBLE);
            }
            if (holder.adMediaContainerView != null) {
                holder.adMediaContainerView.setVisibility(View.GONE);
            }
        }
    }
}
