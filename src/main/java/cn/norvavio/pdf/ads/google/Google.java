/*
 * Starts the Google Mobile Ads SDK and mutes ad audio, using a static flag so that calls after the
 * first one skip the work.
 */
package cn.norvavio.pdf.ads.google;

import android.content.Context;

import cn.norvavio.pdf.ads.bridge.AdLog;

import com.google.android.gms.ads.MobileAds;

public class Google {

    private static void initSdk(final Context context, final String appId) {
        if (!sInitSdkSuccess) {
            // The flag is set before initialize runs, so if that call throws, later calls do not
            // retry it.
            sInitSdkSuccess = true;
            AdLog.log("NativeAd", "Google MobileAds init");

            MobileAds.initialize(context, appId);
            MobileAds.setAppVolume(0.0F);
        }
    }

    private static volatile boolean sInitSdkSuccess = false;
}
