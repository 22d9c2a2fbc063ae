package com.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;

/** Entry point of the ad library: binds it to the application before any ad is loaded. */
public final class KAd {
    private KAd() {
    }

    public static void init(Context context, String appKey) {
        AppGlobal.setContext(context.getApplicationContext());
        if (!TextUtils.isEmpty(appKey)) {
            AdConfigUtil.setAppKey(appKey);
        }
    }
}
