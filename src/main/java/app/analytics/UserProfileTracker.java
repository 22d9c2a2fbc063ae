/*
 * Copies the user's login, account, payment and install state from AppPreferences into analytics
 * user properties. trackUserProperties chooses between logged-in values and a fixed set of zeros,
 * then always sets install_source and premium_page_show.
 */
package app.analytics;

import android.text.TextUtils;

import cn.norvavio.pdf.share.AppPreferences;

public class UserProfileTracker {

    private static class InstanceHolder {
        private static UserProfileTracker INSTANCE = new UserProfileTracker();
    }

    private static UserProfileTracker instance = null;

    private UserProfileTracker() {
    }

    /**
     * On first call, copies the holder's instance into the static field; afterwards both refer to
     * the same object.
     */
    public static UserProfileTracker getInstance() {
        if (instance == null) {
            instance = InstanceHolder.INSTANCE;
        }
        return instance;
    }

    private String getInstallSource() {
        return AppPreferences.getInstance().getEditInstallFrom();
    }

    /**
     * Checks run in order, so a login model containing several keywords takes the first match,
     * e.g. "googlemail" yields "mail"; unmatched values also fall back to "mail".
     */
    private String getAccountSource() {
        String accountType = AppPreferences.getInstance().getEditLoginModel();
        if (accountType.contains("mail")) {
            return "mail";
        } else if (accountType.contains("google")) {
            return "google";
        } else if (accountType.contains("facebook")) {
            return "facebook";
        } else {
            return "mail";
        }
    }

    public void trackUserProperties() {
        // A non-empty session id is treated as logged in.
        if (!TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid())) {
            long nowTime = System.currentTimeMillis();
            long userExpiredTime = AppPreferences.getInstance().getMemberTime();
            boolean isPayNumFill = userExpiredTime > 0;
            // VIP requires the current time to be after the stored time and before expiry: stored
            // 900, now 1000, expiry 2000 gives "1"; expiry 0 gives "0" for both flags.
            boolean isVipUser = nowTime > AppPreferences.getInstance().getNowTime()
                    && userExpiredTime > nowTime;

            Analytics.setUserProperty("login_status", "1");
            Analytics.setUserProperty("account_source", getAccountSource());
            Analytics.setUserProperty("premium_gp_pay", isPayNumFill ? "1" : "0");
            Analytics.setUserProperty("vip_status", isVipUser ? "1" : "0");
            Analytics.setUserProperty("member_time", Long.toString(userExpiredTime));
        } else {
            Analytics.setUserProperty("login_status", "0");
            Analytics.setUserProperty("account_source", "0");
            Analytics.setUserProperty("premium_gp_pay", "0");
            Analytics.setUserProperty("vip_status", "0");
            Analytics.setUserProperty("member_time", "0");
        }

        Analytics.setUserProperty("install_source", getInstallSource());
        Analytics.setUserProperty("premium_page_show",
                AppPreferences.getInstance().isEditEnterPremium() ? "1" : "0");
    }

}
