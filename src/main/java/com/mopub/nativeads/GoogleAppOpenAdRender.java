/*
 * Renders an app-open ad over an activity's splash screen. The constructor looks up the splash
 * page, bottom layout and close views in the activity, so its content view must already be set.
 * renderAdView hands the holder's frame layout to the ad together with a close callback. It hides
 * the bottom layout and close control, clears the splash page margins and sets its background; on
 * close, the callback shows those controls again and hides the splash page.
 */
package com.mopub.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.common.VisibleForTesting;
import com.norvavio.google_ads.R;

import java.util.WeakHashMap;

public class GoogleAppOpenAdRender implements MoPubAdRenderer<StaticNativeAd> {
    private final ViewBinder viewBinder;

    @VisibleForTesting
    final WeakHashMap<View, StaticNativeViewHolder> holderCache;

    private View splashPageView;

    private View bottomLayoutView;
    private View splashCloseView;
    private View adView;

    public GoogleAppOpenAdRender(final Activity activity, final ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        this.holderCache = new WeakHashMap<View, StaticNativeViewHolder>();
        // findViewById returns null for ids absent from the activity's layout, and renderAdView
        // would then fail when it changes their visibility.
        this.splashPageView =  activity.findViewById(viewBinder.getSplashPageId());
        this.bottomLayoutView = activity.findViewById(viewBinder.getBottomLayoutId());
        this.splashCloseView = activity.findViewById(viewBinder.getSplashCloseId());
    }

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        // Each call overwrites the stored view with the newly inflated one.
        adView =  LayoutInflater.from(context).inflate(this.viewBinder.getLayoutId(), parent, false);
        return adView;
    }

    @Override
    public boolean supports(final BaseNativeAd nativeAd) {
        // Matches on type only; a null ad fails instanceof and returns false.
        return nativeAd instanceof GoogleAppOpenAd.GoogleAppOpenStaticAd;
    }

    @Override
    public void renderAdView(final View view, final StaticNativeAd nativeAd) {
        // Holders are built once per view from the binder's ids and then reused.
        StaticNativeViewHolder staticNativeViewHolder = holderCache.get(view);
        if( staticNativeViewHolder == null ) {
            staticNativeViewHolder = StaticNativeViewHolder.fromViewBinder(view, this.viewBinder);
            holderCache.put(view, staticNativeViewHolder);
        }
        // Any static ad of another type throws ClassCastException here.
        final GoogleAppOpenAd.GoogleAppOpenStaticAd googleAppOpenStaticAd = (GoogleAppOpenAd.GoogleAppOpenStaticAd) nativeAd;
        // The holder's frame layout is the container the ad is placed in.
        googleAppOpenStaticAd.addAppOpenAdView(staticNativeViewHolder.frameLayout, new GoogleAppOpenAd.GoogleAppOpenStaticAd.AdCloseCallBack() {
            @Override
            public void onAdClose() {
                bottomLayoutView.setVisibility(View.VISIBLE);
                splashCloseView.setVisibility(View.VISIBLE);
                splashPageView.setVisibility(View.GONE);
            }
        });

        // The controls are hidden while the ad shows and made visible again only by the close
        // callback.
        bottomLayoutView.setVisibility(View.GONE);
        splashCloseView.setVisibility(View.GONE);

        // Assumes the splash page sits in a FrameLayout; any other parent type makes this cast
        // throw.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) splashPageView.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        splashPageView.setLayoutParams(lp);

        // The background drawable comes from the app's own resources.
        splashPageView.setBackgroundResource(R.drawable.public_ad_app_open_background);
    }

    @Override
    public boolean supports(final CustomEventNative customEventNative) {
        return customEventNative instanceof GoogleAppOpenAd;
    }
}
