package cn.norvavio.pdf.pay.view.editor.util;

import android.text.TextUtils;

import cn.norvavio.pdf.pay.entity.TrialStatus;
import cn.norvavio.pdf.share.AppConfig;

import com.google.gson.Gson;
import com.norvavio.overseaad.s2s.util.PackageNameUtil;

/**
 * Membership state for the editor's pay screens, from the stored membership and the stored
 * free-trial answer of the pay server. Editor pay goes through Google Play.
 */
public final class EditorPayUtil {
    private static volatile TrialStatus sTrialStatus;

    private EditorPayUtil() {
    }

    /** Reads the stored free-trial answer again, e.g. after a purchase attempt. */
    public static void refresh() {
        String json = AppConfig.getInstance().getTrialStatusJson();
        TrialStatus status = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                status = new Gson().fromJson(json, TrialStatus.class);
            } catch (RuntimeException ignored) {
                // a damaged stored answer counts as no answer
            }
        }
        sTrialStatus = status;
    }

    public static boolean isFreeTrialFlag() {
        if (sTrialStatus == null) {
            refresh();
        }
        TrialStatus status = sTrialStatus;
        return status != null && status.isFreeTrialFlag();
    }

    public static boolean isVip() {
        return AppConfig.getInstance().isVipActive();
    }

    public static boolean isPurchased() {
        return isVip();
    }

    public static boolean isAvailable() {
        return PackageNameUtil.checkGooglePlay(AppConfig.getInstance().getContext());
    }

    public static boolean canPurchase() {
        return isAvailable() && !isVip();
    }
}
