// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
// The ids of the views that a native ad layout binds.
package com.mopub.nativeads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ViewBinder {
    final int layoutId;
    final int mainImageId;
    final int mainWebViewId;
    final int mediaContainerId;
    final int iconImageId;
    final int iconContainerId;
    final int titleId;
    final int textId;
    final int callToActionTextId;
    final int privacyInformationIconImageId;
    final int adChoiceContainerId;
    final int adBadgeContainerId;
    final int closeClickAreaId;
    final int backgroundImgId;
    final Map<String, Integer> extras;

    protected ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mainImageId = builder.mainImageId;
        mainWebViewId = builder.mainWebViewId;
        mediaContainerId = builder.mediaContainerId;
        iconImageId = builder.iconImageId;
        iconContainerId = builder.iconContainerId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionTextId = builder.callToActionId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        adChoiceContainerId = builder.adChoiceContainerId;
        adBadgeContainerId = builder.adBadgeContainerId;
        closeClickAreaId = builder.closeClickAreaId;
        backgroundImgId = builder.backgroundImgId;
        extras = Collections.unmodifiableMap(new HashMap<>(builder.extras));
    }

    public int getLayoutId() { return layoutId; }
    public int getMainImageId() { return mainImageId; }
    public int getMainWebViewId() { return mainWebViewId; }
    public int getMediaViewId() { return mediaContainerId; }
    public int getMediaContainerId() { return mediaContainerId; }
    public int getIconImageId() { return iconImageId; }
    public int getIconContainerId() { return iconContainerId; }
    public int getTitleId() { return titleId; }
    public int getTextId() { return textId; }
    public int getCallToActionTextId() { return callToActionTextId; }
    public int getPrivacyInformationIconImageId() { return privacyInformationIconImageId; }
    public int getAdChoiceContainerId() { return adChoiceContainerId; }
    public int getAdBadgeContainerId() { return adBadgeContainerId; }
    public int getSplashCloseId() { return closeClickAreaId; }
    public int getCloseClickAreaId() { return closeClickAreaId; }
    public int getBackgroundImgId() { return backgroundImgId; }
    public Map<String, Integer> getExtras() { return extras; }

    /** Splash and bottom layouts exist only in binders made for those formats. */
    public int getSplashPageId() { return 0; }
    public int getBottomLayoutId() { return 0; }

    public static class Builder {
        private final int layoutId;
        private int mainImageId;
        private int mainWebViewId;
        private int mediaContainerId;
        private int iconImageId;
        private int iconContainerId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int privacyInformationIconImageId;
        private int adChoiceContainerId;
        private int adBadgeContainerId;
        private int closeClickAreaId;
        private int backgroundImgId;
        private final Map<String, Integer> extras = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public final Builder mainImageId(int id) { mainImageId = id; return this; }
        public final Builder mainWebViewId(int id) { mainWebViewId = id; return this; }
        public final Builder mediaContainerId(int id) { mediaContainerId = id; return this; }
        public final Builder iconImageId(int id) { iconImageId = id; return this; }
        public final Builder iconContainerId(int id) { iconContainerId = id; return this; }
        public final Builder titleId(int id) { titleId = id; return this; }
        public final Builder textId(int id) { textId = id; return this; }
        public final Builder callToActionId(int id) { callToActionId = id; return this; }
        public final Builder privacyInformationIconImageId(int id) { privacyInformationIconImageId = id; return this; }
        public final Builder adChoiceContainerId(int id) { adChoiceContainerId = id; return this; }
        public final Builder adBadgeContainer(int id) { adBadgeContainerId = id; return this; }
        public final Builder closeClickAreaId(int id) { closeClickAreaId = id; return this; }
        public final Builder backgroundImgId(int id) { backgroundImgId = id; return this; }
        public final Builder addExtra(String key, int id) { extras.put(key, id); return this; }
        public final Builder addExtras(Map<String, Integer> map) { extras.putAll(map); return this; }

        public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
