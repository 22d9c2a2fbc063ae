/*
 * Sends pay-status analytics to the Facebook SDK through one eagerly created instance. Callers run
 * initialize once with the Application. logPayStatus then hands a parameter bundle to a logger
 * that is built lazily and kept behind a soft reference.
 */
package app.analytics.facebook;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.context.BuildConfig;
import app.context.ContextHolder;
import cn.norvavio.pdf.share.analytics.fb.iap.FacebookIAPReport;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.FacebookSdk;

import log.Logger;

import java.lang.ref.SoftReference;

public final class FacebookReporter {

    public static FacebookReporter instance = new FacebookReporter();

    private final String tag = FacebookReporter.class.getSimpleName();

    /**
     * A soft reference lets the logger be reclaimed under memory pressure; getAppEventsLogger
     * rebuilds it from the holder context when that happens.
     */
    private SoftReference<AppEventsLogger> appEventsLogger;

    private FacebookReporter() {
    }

    private AppEventsLogger getAppEventsLogger() {
        if (appEventsLogger == null || appEventsLogger.get() == null) {
            appEventsLogger = new SoftReference<>(AppEventsLogger.newLogger(ContextHolder.getContext()));
        }
        return appEventsLogger.get();
    }

    public void initialize(Context context) {
        // Automatic event logging is on only in release builds.
        FacebookSdk.setAutoLogAppEventsEnabled(!BuildConfig.DEBUG);
        AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                Logger.debug(tag, "Applink data fetch...");
            }
        });
        // The cast requires the passed context to be the Application itself; an Activity context
        // would throw ClassCastException.
        FacebookIAPReport.INSTANCE.registerActivityCallbacks((Application) context);
    }

    /**
     * Reports the pay and subscription status of the given user.
     */
    public void logPayStatus(String email, boolean result, boolean isContain) {
        // TextUtils.isEmpty is true for null and for empty text, so a signed-out user gives a
        // warning and no event.
        if (TextUtils.isEmpty(email)) {
            Logger.warn(tag, "UserId is empty");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("pay_status", result);
        bundle.putBoolean("subscription_status", isContain);
        bundle.putString("user_id", email);
        getAppEventsLogger().logEvent("wps_pdf_editor_pay_info", bundle);
    }
}
