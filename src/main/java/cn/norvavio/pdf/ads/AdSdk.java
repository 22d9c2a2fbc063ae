package cn.norvavio.pdf.ads;

import android.app.Application;
import android.content.Context;

import app.context.ContextHolder;
import cn.norvavio.business.AdConfig;
import cn.norvavio.business.BusinessAdManager;

/**
 * Entry of the ad SDK for the ad screens and loaders: the app's context and the ad config that
 * BusinessAdManager was set up with.
 */
public final class AdSdk {

    private AdSdk() {
    }

    public static Application getApplication() {
        return ContextHolder.getApplication();
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static AdConfig getAppConfig() {
        BusinessAdManager.ensureInit();
        return BusinessAdManager.config;
    }

    /** Sets the ad SDK up again with the default config and no account delegate. */
    public static void reset() {
        BusinessAdManager.init(getContext(), new AdConfig(), null);
    }
}
