// Stand-in for the MoPub mediation adapter of Play services ads (not served): it keys the MoPub extras
// bundle in an AdRequest; BundleBuilder writes the settings the adapter would read.
package com.mopub.mobileads;

import android.os.Bundle;

public final class MoPubAdapter {
    public static final String KEY_PRIVACY_ICON_SIZE_DP = "privacy_icon_size_dp";

    public static final class BundleBuilder {
        private int privacyIconSizeDp;

        public BundleBuilder setPrivacyIconSize(int sizeDp) {
            privacyIconSizeDp = sizeDp;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PRIVACY_ICON_SIZE_DP, privacyIconSizeDp);
            return bundle;
        }
    }
}
