/*
 * Decides whether the premium-trial tip banner should appear in the PDF view, and shows it. The
 * constructor computes a trial type once and stores it, with the load time, in the activity's
 * intent. checkAndProcess rejects a non-positive type or a lost activity at once. Otherwise it
 * runs processByTrialType through TaskExecutor, which answers the callback for upgrade or old-user
 * types and polls the guide config when it is not ready. showBanner builds a PopupBanner from
 * operation-parameter text styled for night mode, and its listeners send click, close and show
 * analytics.
 */
package app.tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import app.analytics.Analytics;
import app.comment.MemberUtils;
import app.comment.NetworkUtils;
import app.context.ContextHolder;
import executor.TaskExecutor;
import app.log.Logger;
import app.operation.EnOperationParam;
import app.premium.LaunchFlags;
import app.premium.OldUserGuideManager;
import app.premium.ThirdLaunchTrial;
import app.res.DrawableHelper;
import tips.TipsCallback;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.trial.tips.banner.PopupBanner;

import java.lang.ref.WeakReference;

public final class TipsProcessor extends TipsProcessorBase {

    /**
     * Held weakly so this processor does not keep the activity alive; each use reads it again and
     * stops if it is gone.
     */
    private final WeakReference<Activity> activityRef;
    private       PopupBanner             banner;
    /**
     * Flag value from ThirdLaunchTrial, fixed for the processor's life; the LaunchFlags helpers
     * read it.
     */
    private final int                     premiumType;
    private       boolean                 nightMode;
    /**
     * Checked by waitForTipsEnabled, where it ends polling with a false result.
     */
    private       boolean                 stopped    = false;

    public TipsProcessor(Activity activity, boolean nightMode) {
        this.activityRef = new WeakReference<>(activity);
        this.nightMode = nightMode;
        this.premiumType = new ThirdLaunchTrial(activity).checkTrialEnable();

        if (activity != null && activity.getIntent() != null) {
            // Records uptime and trial type in the intent so other code holding the activity can
            // read them.
            activity.getIntent().putExtra("extra_file_loaded_uptimemillis", SystemClock.uptimeMillis());
            activity.getIntent().putExtra("flag_premium_trial_type", premiumType);
        }
    }

    private void sendPromotionEvent(String action) {
        // Old users get old_user_daily_guide_tip. Others combine install and open flags; for
        // example, a new install on first open gives new_user_firstopen_guide_tip.
        StringBuilder featureName = new StringBuilder();
        if (LaunchFlags.isOldUser(premiumType)) {
            featureName.append("old_user_daily_guide_tip");
        } else {
            if (LaunchFlags.isNewInstall(premiumType)) {
                featureName.append("new_user_");
            } else {
                featureName.append("old_user_");
            }
            if (LaunchFlags.isFirstOpen(premiumType)) {
                featureName.append("firstopen_");
            } else {
                featureName.append("nonfirstopen_");
            }
            featureName.append("guide_tip");
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("module", "pdf");
        bundle.putString("position", "pdf_title_recommend");
        bundle.putString("paid_features", featureName.toString());
        Analytics.trackEvent("premium_promotion", bundle);
    }

    private void sendOldUserScreenView(boolean result) {
        Bundle bundle = new Bundle();
        bundle.putString("page_name", "pdf_view_mode_page");
        String item = "old_user_daily_tip";
        // A false result appends _null, giving old_user_daily_tip_null.
        if (!result) {
            item += "_null";
        }
        bundle.putString("item", item);
        Analytics.trackEvent("oversea_screen_view", bundle);
    }

    private void sendScreenView(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("page_name", "pdf_view_mode_page");
        bundle.putString("item", item);
        Analytics.trackEvent("oversea_screen_view", bundle);
    }

    private String getContentValue(String key) {
        boolean isOldUser = LaunchFlags.isOldUser(premiumType);
        // Old users read from the launch-guide table and all others from the upgrade table, both
        // by the same key.
        String tableName = isOldUser ? "pdf_os_launch_guide_tips" : "pdf_third_upgrade_tips";
        String tipsLink = EnOperationParam.getInstance().getExtraValue(tableName, key);
        if (Logger.isDebug()) {
            Logger.log("NewUserTipsProcessor", "getContentValue() -> tableName: " + tableName);
            Logger.log("NewUserTipsProcessor", "getContentValue() -> key: " + key + ", content: " + tipsLink);
        }
        return tipsLink;
    }

    private String getActionText(Context context) {
        // Falls back to the bundled action string when the configured text is empty or null.
        String act = getContentValue("tips_action");
        if (!TextUtils.isEmpty(act)) {
            return act;
        }
        return context.getString(R.string.ns_guide_comp_tips_action_go);
    }

    private void waitForTipsEnabled(final int count, final TipsCallback tipsCallback, final Context context) {
        // A count below 1 or a stop request ends the wait with a false result and the _null screen
        // view.
        if (count < 1 || stopped) {
            tipsCallback.onResult(false);
            sendOldUserScreenView(false);
            return;
        }
        if (Logger.isDebug()) {
            Logger.log("NewUserTipsProcessor", "loop query countdown: " + count);
        }

        // Once the config exists, its tips switch decides the result, which is reported once with
        // no further polling.
        boolean isSupportedOldUser = false;
        if (OldUserGuideManager.hasThirdConfig()) {
            isSupportedOldUser = OldUserGuideManager.isOldUserFuncEnable("tips");
            if (Logger.isDebug()) {
                Logger.d("NewUserTipsProcessor", "loop check result: " + isSupportedOldUser);
            }
            tipsCallback.onResult(isSupportedOldUser);
            sendOldUserScreenView(true);
        } else {
            // Sleeps on the calling thread, which is the TaskExecutor task started by
            // checkAndProcess, then recurses with one less. Starting from 10, that gives at most
            // 10 checks before the call with 0 reports false.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            waitForTipsEnabled(count - 1, tipsCallback, context);
        }
    }

    private void processByTrialType(TipsCallback callback, Activity activity) {
        // Upgrade types need tips enabled and the interval_third wait over; old-user types go
        // through the tips switch.
        if (LaunchFlags.isUpgrade(premiumType)) {
            if (OldUserGuideManager.isTipsEnabled() && OldUserGuideManager.isUpgradeTrialIntervalOver("interval_third")) {
                processPremiumTrial(activity, true, callback);
            }
        } else if (LaunchFlags.isOldUser(premiumType)) {
            if (OldUserGuideManager.isOldUserFuncEnable("tips")) {
                if (Logger.isDebug()) {
                    Logger.log("NewUserTipsProcessor", "show tips bar immediately");
                }
                boolean isSatisfy = OldUserGuideManager.isSatisfyInterval("third_interval_day", "third_show_times");
                // A launch is recorded only when the interval rule is met and the exit-guide state
                // is off; the result is reported either way.
                if (!OldUserGuideManager.isTipsExitGuide() && isSatisfy) {
                    OldUserGuideManager.recordLaunch("third_interval_day", "third_show_times");
                }
                OldUserGuideManager.reportNotMatch(isSatisfy, "tips satisfy");
                callback.onResult(isSatisfy);
                sendOldUserScreenView(true);
            } else {
                // These checks feed reportNotMatch and do not affect the callback, which comes
                // from waitForTipsEnabled.
                if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
                    OldUserGuideManager.reportNotMatch(false, "tips netWork");
                }

                if (MemberUtils.isSupported()) {
                    OldUserGuideManager.reportNotMatch(false, "tips isPremium");
                }

                OldUserGuideManager.reportNotMatch(OldUserGuideManager.getThirdOldGuideConfig().contains("tips"), "tips guide config");

                // polls the guide config for up to 10 seconds
                waitForTipsEnabled(10, callback, activity);
            }
        }
    }

    private void launchThirdTip(Activity activity) {
        // Compares against whole flag values, so a type with any other bits set opens no guide.
        if (LaunchFlags.getFirstOpenFlags() == premiumType || LaunchFlags.getNotFirstOpenFlags() == premiumType) {
            OldUserGuideManager.getInstance().showPremiumGuide(activity, "upgrade_third_launch_tip");
        } else if (LaunchFlags.getOldUserFlags() == premiumType) {
            OldUserGuideManager.getInstance().showPremiumGuide(activity, "old_third_launch_tip");
        }
    }

    private void processPremiumTrial(Context context, boolean checkResult, TipsCallback callback) {
        if (Logger.isDebug()) {
            Logger.log("NewUserTipsProcessor", "performTask: processPremiumTrial: enable = " + checkResult);
        }

        // A false check returns false without recording a launch or a screen view.
        if (!checkResult) {
            callback.onResult(false);
            return;
        }

        // For old users the launch is recorded against third_interval_day with an empty show-times
        // key.
        if (OldUserGuideManager.isOldUser()) {
            OldUserGuideManager.recordLaunch("third_interval_day", "");
        }
        callback.onResult(true);
        sendScreenView("third_first_open_tip");
    }

    @Override
    public void checkAndProcess(Bundle bundle, final TipsCallback callback) {

        // Non-positive types and a lost activity are answered at once on the calling thread.
        if (premiumType <= 0) {
            callback.onResult(false);
            return;
        }

        final Activity activity = activityRef.get();
        if (activity == null || activity.getIntent() == null) {
            callback.onResult(false);
            return;
        }

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                processByTrialType(callback, activity);
            }
        });
    }

    @Override
    public void dismissBanner() {
        // Dismisses only a banner that is showing; the field is kept so setNightMode can rebuild
        // it.
        if (banner != null && banner.isShowing()) {
            banner.dismiss();
        }
    }

    @Override
    public boolean isBannerShowing() {
        return banner != null && banner.isShowing();
    }

    /**
     * Rebuilds whenever a banner was built before, even one already dismissed, so its show event
     * and display record repeat.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (banner != null) {
            dismissBanner();
            showBanner(null);
        }
    }

    @Override
    public void showBanner(Bundle bundle) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        String content = getContentValue("tips_content");
        if (Logger.isDebug()) {
            Logger.log("NewUserTipsProcessor", "show() -> tipsContent: " + content);
        }

        // Empty tip text means no banner and no show event.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Logs whether bit 0x100 of the trial type is set.
        Logger.log("NewUserTipsProcessor", "show tips is old user: " + ((premiumType & 0x100) == 256));

        // Night mode swaps the text colour, alpha and background; the action text keeps a fixed
        // colour.
        banner = PopupBanner.PopupBannerBuilder.create(1004)
                .setIcon2(R.drawable.new_user_pro_tips_icon)
                .setText2(content)
                .setTextColor2(Color.parseColor(nightMode ? "#ABABAB" : "#FF000000"))
                .setTextAlpha2(nightMode ? 1.0f : 0.6f)
                .setContentBackground2(nightMode ? DrawableHelper.getDrawable(activity, R.drawable.phone_public_pop_banner_bg_rect_night_shape) : DrawableHelper.getDrawable(activity, R.drawable.phone_public_pop_banner_bg_rect_8dp_shape))
                .setActionBackground2(R.drawable.phone_public_pop_banner_action_ripple_gold)
                .setActionTextColor2(activity.getResources().getColor(R.color.whiteMainTextColor))
                .setRectCloseButton(false)
                .setMultiLineAlignTop2(false)
                .setLinkText2(getActionText(activity), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchThirdTip(activity);
                        if (LaunchFlags.isOldUser(premiumType)) {
                            // Old users in the exit-guide state record the launch on click, the
                            // case that the check in processByTrialType skips.
                            if (OldUserGuideManager.isTipsExitGuide()) {
                                OldUserGuideManager.recordLaunch("third_interval_day", "third_show_times");
                            }
                        }

                        if (activity.getIntent() != null) {
                            // Marks the intent so other code can see that the bar was clicked.
                            activity.getIntent().putExtra("extra_tips_bar_clicked", true);
                        }
                        sendPromotionEvent("click");
                        // Reads the banner field at click time, so after a rebuild the newest
                        // banner is the one dismissed.
                        banner.dismiss();
                    }
                })
                .setTipName2("pdf_title_recommend")
                .build2(activity);

        // close button listener
        banner.setOnCloseClickListener(new Runnable() {
            public void run() {
                sendPromotionEvent("close");
            }
        });

        banner.setClickable(false);

        // show tips
        banner.show();

        // The trial display time is recorded only when the new-guide config is exactly tips.
        if(TextUtils.equals("tips", OldUserGuideManager.getThirdNewGuideConfig())){
            OldUserGuideManager.recordTrialDisplayed("interval_third");
        }
        sendPromotionEvent("show");
    }
}
