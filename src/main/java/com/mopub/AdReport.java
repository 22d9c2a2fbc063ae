/*
 * Collects key-value parameters for one ad report and hands them, under a report name, to
 * KofficeDelegate.reportAd2FB. Callers get a Builder from builder() and chain setters that each
 * add one fixed key, such as action, item or error. They then call report(), which fills in a
 * state flag before sending. The static report method can also be called directly with a ready
 * map, and both paths drop a report whose name is null or empty.
 */
package com.mopub;

import android.text.TextUtils;

import com.norvavio.overseaad.s2s.KofficeDelegate;

import java.util.HashMap;
import java.util.Map;

public class AdReport {
    public static final String ACTION_INIT = "init";
    public static final String ACTION_REQUEST = "request";
    public static final String ACTION_RESULT = "result";
    public static final String ITEM_INS_BIDDING = "s2s_ins_bidding";
    public static final String ITEM_NATIVE_BIDDING = "s2s_native_bidding";
    public static final String KEY_ACTION = "action";
    public static final String KEY_DATA = "data";
    public static final String KEY_ERROR = "error";
    public static final String KEY_ITEM = "item";
    public static final String KEY_RUNTIME = "runtime";
    public static final String KEY_STATE = "state";
    /**
     * Name used by builders made without one; it is static and not final, so every Builder created
     * through the no-argument path shares its current value.
     */
    private static String defaultReportName = "ad_report";

    public static class Builder {
        private String reportName;
        private final HashMap<String, String> paramMap;

        public Builder() {
            this(AdReport.defaultReportName);
        }

        public Builder(String reportName) {
            this.reportName = "";
            this.paramMap = new HashMap<>(5);
            this.reportName = reportName;
        }

        /**
         * Null values are skipped, so the key stays absent rather than mapping to null; a later
         * put of the same key overwrites the earlier value.
         */
        public Builder put(String key, String value) {
            if (value != null) {
                this.paramMap.put(key, value);
            }
            return this;
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder data(String data) {
            return put("data", data);
        }

        /**
         * Always stores a non-empty error, with null becoming "unspecified" and "" becoming
         * "unknown", so calling this always makes report() mark the report as failed.
         */
        public Builder error(String error) {
            if (error == null) {
                error = "unspecified";
            } else if (error.length() == 0) {
                error = "unknown";
            }
            return put("error", error);
        }

        public Builder item(String item) {
            return put("item", item);
        }

        /**
         * Copies every entry as given, without the null check that put applies, and can overwrite
         * keys set earlier.
         */
        public Builder params(Map<String, String> params) {
            this.paramMap.putAll(params);
            return this;
        }

        /**
         * An explicit state wins; otherwise state is "false" when an error was recorded and "true"
         * when not, e.g. action("request").error(null) sends action=request, error=unspecified,
         * state=false.
         */
        public void report() {
            if (!this.paramMap.containsKey("state")) {
                put("state", Boolean.toString(!this.paramMap.containsKey("error")));
            }
            AdReport.report(this.reportName, this.paramMap);
        }

        public Builder runtime(long runtimeInMs) {
            return put("runtime", Long.toString(runtimeInMs));
        }

        public Builder state(boolean state) {
            return put("state", Boolean.toString(state));
        }

        public Builder state(String state) {
            return put("state", state);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builder(String reportName) {
        return new Builder(reportName);
    }

    /**
     * Null or empty names return without reporting anything.
     */
    public static void report(String reportName, Map<String, String> params) {
        if (TextUtils.isEmpty(reportName)) {
            return;
        }
        KofficeDelegate.getInstance().reportAd2FB(reportName, params);
    }
}
