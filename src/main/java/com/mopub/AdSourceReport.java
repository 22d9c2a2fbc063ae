/*
 * Builds one ad-source event, such as a request, fill, show, click or error for a given source and
 * ad type, and sends it to KofficeDelegate.reportAd2FB. A Builder wraps a StatEvent.Builder named
 * after defaultSourceName, and its setters add fixed keys. report() adds a state flag, builds the
 * StatEvent and passes its name and params to the static report, which skips empty names.
 */
package com.mopub;

import android.text.TextUtils;

import com.mopub.nativeads.StatEvent;
import com.norvavio.overseaad.s2s.KofficeDelegate;

import java.util.Map;

public class AdSourceReport {
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_ERROR = "error";
    public static final String ACTION_FILL = "fill";
    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_SHOW = "show";
    public static final String AD_SOURCE_ADMOB = "admob";
    public static final String AD_SOURCE_FB = "fb";
    public static final String AD_SOURCE_S2S = "s2s";
    public static final String AD_TYPE_BANNER = "banner";
    public static final String AD_TYPE_INTERSTITIAL = "ins";
    public static final String AD_TYPE_NATIVE = "native";
    public static final String AD_TYPE_NATIVE_BANNER = "native_banner";
    public static final String AD_TYPE_REWARDED_VIDEO = "rewarded_video";
    public static final String AD_TYPE_SPLASH = "splash";
    static String defaultSourceName = "ad_source";

    public static class Builder {
        private final StatEvent.Builder eventBuilder;
        /**
         * Set only by error(); once true it stays true for this builder.
         */
        private boolean hasError;

        /**
         * Private, so builders come only from builder(); the event name is read from
         * defaultSourceName at this moment.
         */
        private Builder() {
            this.eventBuilder = StatEvent.newBuilder();
            this.hasError = false;
            this.eventBuilder.setName(AdSourceReport.defaultSourceName);
        }

        public Builder put(String key, String value) {
            this.eventBuilder.putNonNull(key, value);
            return this;
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder adType(String adType) {
            return put("adType", adType);
        }

        /**
         * Marks the event as failed even when the message is null, in which case "UNSPECIFIED" is
         * stored.
         */
        public Builder error(String error) {
            this.hasError = true;
            if (error == null) {
                error = "UNSPECIFIED";
            }
            return put("error", error);
        }

        /**
         * Overwrites any state put earlier, giving "true" without an error and "false" after
         * error(); e.g. sourceAndType("admob", "ins").action("fill").report() sends state=true.
         */
        public void report() {
            put("state", Boolean.toString(true ^ this.hasError));
            StatEvent statEvent = this.eventBuilder.build();
            AdSourceReport.report(statEvent.getName(), statEvent.getParams());
        }

        public Builder source(String source) {
            return put("source", source);
        }

        public Builder sourceAndType(String source, String adType) {
            source(source);
            adType(adType);
            return this;
        }

        public Builder unitId(String unitId) {
            return put("unitId", unitId);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void report(String reportName, Map<String, String> params) {
        if (TextUtils.isEmpty(reportName)) {
            return;
        }
        KofficeDelegate.getInstance().reportAd2FB(reportName, params);
    }
}
