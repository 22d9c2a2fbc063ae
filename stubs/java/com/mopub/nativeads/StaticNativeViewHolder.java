// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
// The views of one inflated native ad layout, found by the binder's ids.
package com.mopub.nativeads;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;

public class StaticNativeViewHolder {
    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public ImageView mainImageView;
    public WebView mainWebView;
    public ImageView iconImageView;
    public ImageView privacyInformationIconImageView;
    public ImageView backgroundImageView;
    public ViewGroup adMediaContainerView;
    public ViewGroup adIconContainerView;
    public ViewGroup adChoiceContainerView;
    public ViewGroup adBadgeContainer;
    public View closeClickArea;
    public android.widget.FrameLayout frameLayout;
    public ViewGroup adHeadContainer;

    private StaticNativeViewHolder() {
    }

    public static StaticNativeViewHolder fromViewBinder(View view, ViewBinder viewBinder) {
        StaticNativeViewHolder holder = new StaticNativeViewHolder();
        holder.mainView = view;
        try {
            holder.titleView = find(view, viewBinder.titleId);
            holder.textView = find(view, viewBinder.textId);
            holder.callToActionView = find(view, viewBinder.callToActionTextId);
            holder.mainImageView = find(view, viewBinder.mainImageId);
            holder.mainWebView = find(view, viewBinder.mainWebViewId);
            holder.iconImageView = find(view, viewBinder.iconImageId);
            holder.privacyInformationIconImageView = find(view, viewBinder.privacyInformationIconImageId);
            holder.backgroundImageView = find(view, viewBinder.backgroundImgId);
            holder.adMediaContainerView = find(view, viewBinder.mediaContainerId);
            holder.adIconContainerView = find(view, viewBinder.iconContainerId);
            holder.adChoiceContainerView = find(view, viewBinder.adChoiceContainerId);
            holder.adBadgeContainer = find(view, viewBinder.adBadgeContainerId);
            holder.closeClickArea = find(view, viewBinder.closeClickAreaId);
        } catch (ClassCastException e) {
            return new StaticNativeViewHolder();
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, int id) {
        return id == 0 ? null : (T) view.findViewById(id);
    }
}
