/*
 * Custom native event that reports its source as "google_open" and nests a static ad type for an
 * app-open ad. The nested type keeps the loaded ad, load time, placement, position and real-time
 * flag in static fields shared by every instance. It treats the ad as available only when one is
 * held and it was loaded within the last four hours. The renderer passes it a close callback so
 * the splash UI can be restored when the ad closes.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.appopen.AppOpenAd;

import com.mopub.common.logging.MoPubLog;

import java.util.Date;
import java.util.Map;

public class GoogleAppOpenAd extends CustomEventNative {
    @Override
    protected void loadNativeAd(final Context context, final MoPubAdRenderer moPubAdRenderer, final CustomEventNativeListener customEventNativeListener, final Map<String, Object> map, final Map<String, String> map2) {

    }

    @Override
    public String getAdFrom() {
        return "google_open";
    }

    static class GoogleAppOpenStaticAd extends StaticNativeAd {

        /**
         * Static, so every instance reads the same value, and the last value written is what all
         * instances see.
         */
        private static String placementId;
        private static long loadTimeMillis;
        private static boolean realTimeRequest;
        private static String adPosition;
        private Map<String, String> serverExtras;
        private static AppOpenAd appOpenAd;
        /**
         * Stays null until setNonPersonalized is called.
         */
        private Bundle nonPersonalizedBundle = null;

        public GoogleAppOpenStaticAd(Context context, String a, Map<String, Object> map, Map<String, String> serverExtras, CustomEventNativeListener customEventNativeListener) {

        }

        /**
         * Implemented by the renderer to restore the splash screen controls when the ad closes.
         */
        public interface AdCloseCallBack {
            void onAdClose();
        }

        @Override
        public Map<String, String> getServerExtras() {
            return serverExtras;
        }

        @Override
        public void destroy() {

        }

        @Override
        public String getTypeName() {
            return "admob_open";
        }

        @Override
        public void prepare(View view) {
            MoPubLog.d("GoogleAppOpenAdprepare");
        }

        public void setNonPersonalized(String a,String b) {
            // Each call builds a new bundle, so only the most recent key and value are kept.
            nonPersonalizedBundle = new Bundle();
            nonPersonalizedBundle.putString(a, b);
        }

        /**
         * The limit is computed in long arithmetic. For example, 4 hours gives 14,400,000 ms; a
         * load time still at 0 yields a huge difference and returns false.
         */
        private boolean isLoadedWithinHours(long hours) {
            Date dateNow = new Date();
            long timeDiff = dateNow.getTime() - loadTimeMillis ;
            boolean isLoaded = timeDiff < hours * 3600L * 1000L;
            return isLoaded;
        }

        public boolean isAdAvailable() {
            // Both a held ad and a load within 4 hours are required.
            return appOpenAd != null && isLoadedWithinHours(4);
        }

        public boolean isRealTimeRequest() {
            return realTimeRequest;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getAdPosition() {
            return adPosition;
        }

        public void addAppOpenAdView(final ViewGroup view, final AdCloseCallBack adCloseCallBack) {

        }
    }
}
