/*
 * Answers membership questions from stored preferences, remote config and the account service, and
 * keeps a count of failed or cancelled payments. recordTrialUsage and isTrialExhausted share that
 * count and its timestamp in EditorPrefs. The first advances the count within a rolling one-day
 * window, and the second reads it back. refreshUserInfo updates the stored free-product data
 * asynchronously.
 */
package app.tools;

import app.bridge.DefaultServiceLocator;
import app.comment.EditorPrefs;
import app.comment.MemberUtils;
import app.context.ContextHolder;
import app.log.Logger;
import cloud.torranor.PelviBexManager;
import cn.norvavio.pdf.pay.entity.BoughtProductResponse;
import cn.norvavio.pdf.pay.entity.VipStatus;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;
import cn.norvavio.pdf.share.util.DateUtils2;
import cn.norvavio.pdf.share.util.GsonUtils;
import net.melsatia.JsonCallback;

public class MembershipUtils {
    /**
     * True when no free-trial status is stored, when it parses to null, or when its flag is off.
     */
    public static boolean isNotFreeTrial() {
        String freeTrialPath = AppPreferences.getInstance().getFreeTrailPath();
        VipStatus status = GsonUtils.fromJson(freeTrialPath, VipStatus.class);
        return status == null || !status.isFreeTrialFlag();
    }
    /**
     * Counts only after the report dialog has been shown and while fewer than 3 are recorded. A
     * first failure stamps the current time. When daysBetween reports more than 1 day since the
     * stamp, the count resets to 0 before the increment, so a count of 2 with a gap of 3 days ends
     * at 1.
     */
    public static void recordTrialUsage() {
        EditorPrefs editor = EditorPrefs.getInstance();
        if (editor.isReportMsgDialogShown()) {
            if (editor.getPayCancelOrFailNum() >= 3) {
                return;
            }
        } else {
            return;
        }
        final long current = System.currentTimeMillis();
        final long failTime = editor.getPayCancelOrFailTime();
        int diff = DateUtils2.daysBetween(System.currentTimeMillis(), failTime);
        if (editor.getPayCancelOrFailNum() == 0) {
            editor.setPayCancelOrFailTime(current);
        }
        if (diff > 1) {
            editor.setPayCancelOrFailNum(0);
            editor.setPayCancelOrFailTime(current);
        }
        editor.setPayCancelOrFailNum(editor.getPayCancelOrFailNum() + 1);
    }


    public static void refreshUserInfo(final String vipAddonId) {
        MemberUtils.queryHasBoughtFreeProduct(vipAddonId, new JsonCallback<BoughtProductResponse>(new DefaultServiceLocator()) {
            @Override
            public void onBefore(okhttp3.Call request, int id) {
            }

            @Override
            public void onResponse(BoughtProductResponse response) {
                Logger.debug("click", GsonUtils.getGson().toJson(response));
                if (null != response) {
                    AppPreferences.getInstance().setGoogleFreeProd(response.getData());
                }
            }
        });
    }

    public static boolean isGooglePlayAvailable() {
        // Zero is the value GoogleApiAvailability uses for ConnectionResult.SUCCESS.
        int result = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ContextHolder.getContext());
        return result == 0;
    }

    /**
     * True only when the dialog was shown, daysBetween reports less than one day since the last
     * stamp, and at least 2 failures are counted.
     */
    public static boolean isTrialExhausted() {
        EditorPrefs editor = EditorPrefs.getInstance();
        final boolean isDialogShown = editor.isReportMsgDialogShown();
        final long failTime = editor.getPayCancelOrFailTime();
        int diff = DateUtils2.daysBetween(System.currentTimeMillis(), failTime);
        int failCount = editor.getPayCancelOrFailNum();
        boolean shouldShow = isDialogShown && diff < 1 && failCount >= 2;
        return shouldShow;
    }

    public static boolean isVipSwitchOn() {
        PelviBexConfig config = PelviBexManager.getInstance().getConfig(PelviBexConfig.class);
        return config.isVipSwitch();
    }

    public static boolean isSubscribed() {
        return MemberUtils.isSupported();
    }

    public static boolean needsUpgrade() {
        return !isVipSwitchOn() || isSubscribed();  //未打开VIP云控开关或已是VIP ---true  否则---false
    }

    public static boolean isVipActive() {
        AppPreferences prefs = AppPreferences.getInstance();
        // A stored trial end time later than now counts as active even without membership;
        // getFreeTrailDatePath must not return null, because its value is unboxed.
        boolean trailVip = prefs.getFreeTrailDatePath().longValue() > System.currentTimeMillis();
        boolean vip = MemberUtils.isSupported();

        return trailVip || vip;
    }
}
