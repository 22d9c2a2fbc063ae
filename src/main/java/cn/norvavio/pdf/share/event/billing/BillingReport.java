/*
 * Sends a billing_user analytics event with the user id and two flags written as the strings
 * "true" or "false".
 */
package cn.norvavio.pdf.share.event.billing;

import cn.norvavio.pdf.share.analytics.EventTracker2;

public final class BillingReport {

    private BillingReport() {
    }

    /**
     * Reports the outcome of a purchase for the signed-in account.
     */
    public static final class BillingStats {
        public static final BillingStats INSTANCE = new BillingStats();

        private BillingStats() {
        }

        /**
         * Static, so callers do not need the INSTANCE object to report.
         */
        public static void report(String userId, boolean purchased, boolean success) {
            EventTracker2.getInstance().trackEvent("billing_user", userId,
                    "purchased", String.valueOf(purchased), "success", String.valueOf(success));
        }
    }
}
