// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
// The assets and settings of one static native ad, as the ad network adapters fill them in.
package com.mopub.nativeads;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public abstract class StaticNativeAd extends BaseNativeAd {
    public interface ClickCloseListener {
        void onClickClose();
    }

    private String title;
    private String text;
    private String mainImageUrl;
    private String iconImageUrl;
    private Drawable iconDrawable;
    private String callToAction;
    private String clickDestinationUrl;
    private String privacyInformationIconClickThroughUrl;
    private String privacyInformationIconImageUrl;
    private String mainHtmlData;
    private String adShowType;
    private String adFrom;
    private String ksoS2sAd;
    private String biddingConfig;
    private String biddingNotify;
    private double biddingEcpm;
    private boolean biddingAd;
    private ClickCloseListener clickCloseListener;
    private final Map<String, Object> extras = new HashMap<>();

    public final String getTitle() { return title; }
    public final void setTitle(String title) { this.title = title; }
    public final String getText() { return text; }
    public final void setText(String text) { this.text = text; }
    public final String getMainImageUrl() { return mainImageUrl; }
    public final void setMainImageUrl(String url) { this.mainImageUrl = url; }
    public final String getIconImageUrl() { return iconImageUrl; }
    public final void setIconImageUrl(String url) { this.iconImageUrl = url; }
    public final Drawable getIconDrawable() { return iconDrawable; }
    public final void setIconDrawable(Drawable drawable) { this.iconDrawable = drawable; }
    public final String getCallToAction() { return callToAction; }
    public final void setCallToAction(String callToAction) { this.callToAction = callToAction; }
    public final String getClickDestinationUrl() { return clickDestinationUrl; }
    public final void setClickDestinationUrl(String url) { this.clickDestinationUrl = url; }
    public final String getPrivacyInformationIconClickThroughUrl() { return privacyInformationIconClickThroughUrl; }
    public final void setPrivacyInformationIconClickThroughUrl(String url) { this.privacyInformationIconClickThroughUrl = url; }
    public final String getPrivacyInformationIconImageUrl() { return privacyInformationIconImageUrl; }
    public final void setPrivacyInformationIconImageUrl(String url) { this.privacyInformationIconImageUrl = url; }
    public final String getMainHtmlData() { return mainHtmlData; }
    public final void setMainHtmlData(String html) { this.mainHtmlData = html; }
    public final String getAdShowType() { return adShowType; }
    public final void setAdShowType(String type) { this.adShowType = type; }
    public final String getAdFrom() { return adFrom; }
    public final void setAdFrom(String adFrom) { this.adFrom = adFrom; }
    public final String getKsoS2sAd() { return ksoS2sAd; }
    public final void setKsoS2sAd(String json) { this.ksoS2sAd = json; }
    public final String getBiddingConfig() { return biddingConfig; }
    public final void setBiddingConfig(String config) { this.biddingConfig = config; }
    public final String getBiddingNotify() { return biddingNotify; }
    public final void setBiddingNotify(String url) { this.biddingNotify = url; }
    public final double getBiddingEcpm() { return biddingEcpm; }
    public final void setBiddingEcpm(double ecpm) { this.biddingEcpm = ecpm; }
    public final boolean isBiddingAd() { return biddingAd; }
    public final void setIsBiddingAd(boolean bidding) { this.biddingAd = bidding; }

    /**
     * A null key is stored here like any other, unlike the SDK, which fails its not-null check on
     * the key and stores nothing.
     */
    public final void addExtra(String key, Object value) { extras.put(key, value); }
    /**
     * A null key can return a value stored under it here, while the SDK answers null for a null
     * key without looking in the map.
     */
    public final Object getExtra(String key) { return extras.get(key); }
    public final Map<String, Object> getExtras() { return new HashMap<>(extras); }

    public final void setClickCloseListener(ClickCloseListener listener) { clickCloseListener = listener; }

    public final void notifyClickClose() {
        if (clickCloseListener != null) {
            clickCloseListener.onClickClose();
        }
    }

    /** Adapters that show a media view put it in this container; a plain static ad has none. */
    public void addAdMediaView(ViewGroup adMediaContainerView) {
    }

    public void addAdOptionsView(ViewGroup adOptionsContainer, View privacyInformationImage) {
    }

    /** A blurred copy of the main image behind the ad; without an image there is none. */
    public ImageView addAdBlurBackground(ViewGroup container) {
        return null;
    }

    public String getTypeName() {
        return getClass().getSimpleName();
    }

    @Override
    public void prepare(View view) {
    }

    @Override
    public void clear(View view) {
    }

    @Override
    public void destroy() {
    }
}
