/*
 * Binds AdMob native ads into MoPub layouts. createAdView wraps the inflated binder layout in a
 * NativeAdView. renderAdView looks up the views once per ad view and registers them with the
 * NativeAdView as headline, body, call to action, icon and media. It then hands the NativeAdView
 * to the ad so the ad's prepare can attach the AdMob ad. Subclasses decide which card_type they
 * accept and add styling through applyCardStyle.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mopub.common.logging.MoPubLog;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class CommonAdMobAdRendererBase implements MoPubAdRenderer<StaticNativeAd> {
    private final ViewBinder binder;
    /**
     * Both keys and values are weak, so a cached holder can be collected, and it is then rebuilt
     * on the next render.
     */
    private final WeakHashMap<View, WeakReference<ViewHolder>> viewHolders;

    public CommonAdMobAdRendererBase(ViewBinder viewBinder) {
        this.binder = viewBinder;
        this.viewHolders = new WeakHashMap<>();
    }

    private void setVisibility(ViewHolder viewHolder, int i) {
        if (viewHolder.view != null) {
            viewHolder.view.setVisibility(i);
        }
    }

    private void bindMediaView(NativeAdView nativeAdView, ViewHolder viewHolder) {
        // The ad choices container is hidden and the main image is replaced by the media view.
        if (viewHolder.mainImageView != null) {
            // The media view replaces the main image.
            viewHolder.mainImageView.setVisibility(View.GONE);
        }
        if (viewHolder.mediaView != null) {
            viewHolder.mediaView.setVisibility(View.VISIBLE);
            nativeAdView.setMediaView(viewHolder.mediaView);
        }
    }

    protected void bindAdView(NativeAdView nativeAdView, ViewHolder viewHolder, StaticNativeAd staticNativeAd) {
        // Registering these views lets the NativeAdView track clicks on them. Null views are
        // passed through when the layout lacks them.
        if (viewHolder.adChoiceContainer != null) {
            viewHolder.adChoiceContainer.setVisibility(View.GONE);
        }
        nativeAdView.setHeadlineView(viewHolder.titleView);
        nativeAdView.setCallToActionView(viewHolder.callToActionView);
        nativeAdView.setBodyView(viewHolder.textView);
        nativeAdView.setIconView(viewHolder.iconView);
        NativeRendererHelper.addTextView(viewHolder.titleView, staticNativeAd.getTitle());
        NativeRendererHelper.addTextView(viewHolder.textView, staticNativeAd.getText());
        bindMediaView(nativeAdView, viewHolder);
        if (!(viewHolder.iconView == null || staticNativeAd.getIconDrawable() == null)) {
            viewHolder.iconView.setImageDrawable(staticNativeAd.getIconDrawable());
        }
        if (viewHolder.callToActionView != null) {
            // An empty call to action hides the button instead of showing blank text.
            if (!TextUtils.isEmpty(staticNativeAd.getCallToAction())) {
                NativeRendererHelper.addTextView(viewHolder.callToActionView, staticNativeAd.getCallToAction());
                viewHolder.callToActionView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.callToActionView.setVisibility(View.GONE);
            }
        }
        // Runs last, so subclass styling overrides what was bound above.
        applyCardStyle(viewHolder, staticNativeAd);
    }

    @Override
    public View createAdView(Context context, ViewGroup viewGroup) {
        // renderAdView casts its view to NativeAdView, so it works only with views made here.
        NativeAdView nativeAdView = new NativeAdView(context);
        nativeAdView.addView(LayoutInflater.from(context).inflate(this.binder.getLayoutId(), viewGroup, false));
        return nativeAdView;
    }

    @Override
    public void renderAdView(View view, StaticNativeAd staticNativeAd) {
        // The holder is built once per view and reused on later renders of that view while it is still cached.
        WeakReference<ViewHolder> holderRef = this.viewHolders.get(view);
        ViewHolder viewHolder = holderRef != null ? holderRef.get() : null;
        NativeAdView nativeAdView = (NativeAdView) view;
        if (viewHolder == null) {
            viewHolder = ViewHolder.create(view, this.binder);
            this.viewHolders.put(view, new WeakReference<>(viewHolder));
        }
        bindAdView(nativeAdView, viewHolder, staticNativeAd);
        // viewHolder.view is null for EMPTY_HOLDER, so the visibility change below is skipped in
        // that case.
        NativeRendererHelper.updateExtras(viewHolder.view, this.binder.getExtras(), staticNativeAd.getExtras());
        setVisibility(viewHolder, View.VISIBLE);
        ((AdMobNativeBase.AdMobStaticNativeAd) staticNativeAd).setNativeMediationAd(nativeAdView);
    }

    protected abstract void applyCardStyle(ViewHolder viewHolder, StaticNativeAd staticNativeAd);

    @Override
    public abstract boolean supports(BaseNativeAd baseNativeAd);

    @Override
    public abstract boolean supports(CustomEventNative customEventNative);

    static class ViewHolder {
        /**
         * Shared by every view whose ids fail to cast. All its fields are null, so binding passes
         * nulls and skips most of the null-guarded steps.
         */
        static final ViewHolder EMPTY_HOLDER = new ViewHolder();
        LinearLayout adChoiceContainer;
        View view;
        TextView callToActionView;
        ImageView iconView;
        TextView titleView;
        ImageView mainImageView;
        TextView textView;
        MediaView mediaView;
        ImageView privacyInformationIconView;
        ImageView backgroundImageView;

        static ViewHolder create(View view, ViewBinder viewBinder) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.view = view;
            // A wrong widget type for any id discards every lookup and falls back to the empty
            // holder.
            try {
                viewHolder.adChoiceContainer = (LinearLayout) view.findViewById(viewBinder.getAdChoiceContainerId());
                viewHolder.titleView = (TextView) view.findViewById(viewBinder.getTitleId());
                viewHolder.textView = (TextView) view.findViewById(viewBinder.getTextId());
                viewHolder.callToActionView = (TextView) view.findViewById(viewBinder.getCallToActionTextId());
                viewHolder.mainImageView = (ImageView) view.findViewById(viewBinder.getMainImageId());
                viewHolder.mediaView = (MediaView) view.findViewById(viewBinder.getMediaViewId());
                viewHolder.iconView = (ImageView) view.findViewById(viewBinder.getIconImageId());
                viewHolder.privacyInformationIconView = (ImageView) view.findViewById(viewBinder.getPrivacyInformationIconImageId());
                viewHolder.backgroundImageView = (ImageView) view.findViewById(viewBinder.getBackgroundImgId());
                return viewHolder;
            } catch (ClassCastException e) {
                MoPubLog.w("Could not cast from id in ViewBinder to expected View type", e);
                return EMPTY_HOLDER;
            }
        }

        private ViewHolder() {
        }
    }
}
