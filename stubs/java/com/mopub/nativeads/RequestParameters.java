// Stand-in for the MoPub SDK's native-ad API (com.mopub.nativeads, not served): no ad network is reached, so no ad ever loads.
// What a native ad request asks for.
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {
    public enum NativeAdAsset { TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, STAR_RATING }

    private final String keywords;
    private final EnumSet<NativeAdAsset> desiredAssets;

    private RequestParameters(Builder builder) {
        keywords = builder.keywords;
        desiredAssets = builder.desiredAssets;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getDesiredAssets() {
        StringBuilder sb = new StringBuilder();
        for (NativeAdAsset asset : desiredAssets) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // This gives enum names such as icon_image and call_to_action_text, unlike the SDK,
            // whose assets join as short keys such as iconimage and ctatext.
            sb.append(asset.name().toLowerCase(java.util.Locale.ROOT));
        }
        return sb.toString();
    }

    public static final class Builder {
        private String keywords;
        private EnumSet<NativeAdAsset> desiredAssets = EnumSet.allOf(NativeAdAsset.class);

        public Builder keywords(String keywords) {
            this.keywords = keywords;
            return this;
        }

        public Builder desiredAssets(EnumSet<NativeAdAsset> assets) {
            this.desiredAssets = EnumSet.copyOf(assets);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
