/*
 * Static checks that decide whether PDF editing is open to the user, plus a gate that either runs
 * an action at once or shows the subscription UI. isPDFEditSwitch grants access as soon as any one
 * of four conditions holds, and restricts only when all four fail.
 * goSubscriptionByPDFEditPermission uses that result to choose between running the action and
 * launching ShowSubscriptionUI, optionally finishing the calling activity.
 */
package cn.norvavio.pdf.editor.business.authority;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.pdf.editor.business.subscription_guide.ShowSubscriptionUI;
import cn.norvavio.pdf.editor.business.subscription_guide.SubscriptionGuide;
import cn.norvavio.pdf.pay.view.editor.checker.LoginChecker;
import cn.norvavio.pdf.pay.view.editor.checker.PayFeatureChecker;
import cn.norvavio.pdf.share.database.prefs.LabelStore;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.service.config.GdprSettings;
import cn.norvavio.pdf.share.region.RegionUtil;

import java.lang.ref.SoftReference;

@Keep
public class PDFEditorPrivilege {

    /**
     * True only when the remote GDPR setting is on and the device is in a GDPR region. Both must
     * hold.
     */
    public static boolean gdprSwitch(Context context) {
        return ConfigManager.getInstance().getConfig(GdprSettings.class).isGdprSwitch()
                && RegionUtil.isInGdprRegion();
    }

    /***
     * 查询PDF编辑是否受控
     */
    public static boolean isPDFEditSwitch(Context context) {

        // The checks short-circuit in this order: label flag set, subscription guide disabled, the
        // pdf_editor feature not enabled in the pay checker, user logged in. The first one that is
        // true grants access.
        if (LabelStore.isEnabled(context)) {
            return true;
        }

        if (!new SubscriptionGuide(context).isEnabled()) {
            return true;
        }

        if (!PayFeatureChecker.getInstance().isFeatureEnabled("pdf_editor")) {
            return true;
        }

        if (LoginChecker.isLoggedIn()) {
            return true;
        }
        return false;   // 其它的情况限制权限
    }

    /***
     * 是否启用会员开关
     */
    public static boolean subscriptionSwitch(Context context) {
        return ConfigManager.getInstance().getConfig(GdprSettings.class).isVipSwitch();
    }


    @Keep
    public static void goSubscriptionByPDFEditPermission(
            Activity activity, boolean isFinish, Runnable action) {
        if (PDFEditorPrivilege.isPDFEditSwitch(activity)) {
            action.run();
            return;
        }

        // The activity is wrapped in a SoftReference before it is handed to the subscription UI
        // together with the action.
        SoftReference<Activity> activitySoftReference = new SoftReference<>(activity);
        ShowSubscriptionUI something = new ShowSubscriptionUI(activitySoftReference, action);
        something.setFrom("edit_submit");
        something.action();

        // Finishing is reached only on the restricted path, after the subscription UI was started.
        // The allowed path returns earlier.
        if (isFinish) {
            activity.finish();
        }
    }


}
