/*
 * Decides whether premium trial and upgrade guides for returning users may be shown, and records
 * each showing so later checks can limit how often they appear. Eligibility is built from remote
 * operation switches and style strings, install time, the app version, network and membership
 * state, and extras on the calling Activity's Intent. Show counts and last-shown times live in two
 * SharedPreferences files, "old_icon_launch_sp" and "uu_trial". These are written through
 * TaskExecutor and read directly. Whenever the old-user guide rejects a case, it sends a
 * "not_match" tracking event that names the reason. The singleton instance only answers trial
 * availability and opens the pay route.
 */
package app.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.norvavio.moffice.ktangram.common.Convert;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.PrefsManager;

import app.comment.MemberUtils;
import app.comment.NetworkUtils;
import app.comment.VipPayConfig;
import app.context.ContextHolder;
import app.log.Logger;
import app.log.Logger;
import app.operation.EnOperationParam;
import app.tools.PremiumTracker;
import executor.TaskExecutor;

/**
 * 老用户召回业务管理类
 */
public final class OldUserGuideManager {
    /**
     * Read from Logger once, when the class is initialised.
     */
    public static boolean debugEnabled = Logger.isDebug();


    /**
     * 记录启动信息
     *
     * @param intervalKey   启动间隔的key
     * @param showTimesKey  已启动多少次的key
     */
    public static void recordLaunch(String intervalKey, String showTimesKey) {
        // 记录之前展示了多少次
        if (!TextUtils.isEmpty(showTimesKey)) {
            // Adds one to the stored count, for example 2 becomes 3. The new value is worked out
            // from the value read now, while the write itself is queued for later.
            putLaunchLong(showTimesKey, getLaunchCount(showTimesKey) + 1);
        }
        // 记录上次时间
        if (!TextUtils.isEmpty(intervalKey)) {
            // Stores wall-clock milliseconds, which isSatisfyInterval later compares against the
            // configured number of days.
            putLaunchLong(intervalKey, System.currentTimeMillis());
        }
    }


    /**
     * 不匹配时上报判定结果
     */
    public static void reportNotMatch(boolean isMatch, String key) {
        // A passed check sends nothing. Only a failed one sends an event, with key as
        // determine_name.
        if (isMatch) {
            return;
        }
        // 未展示
        PremiumTracker.newGenericEventBuilder()
                .putParam("situation", "old_user_guide")
                .putParam("determine_name", key)
                .putParam("determine_info", "not_match")
                .putParam("determine_msg", "false") //不命中的情况下， determine_msg=false。
                .send("oversea_general_determine");
    }

    /**
     * volatile lets threads that do the unlocked first check in getInstance see the instance
     * written inside the lock.
     */
    private static volatile OldUserGuideManager instance;

    private OldUserGuideManager() {
    }

    public static OldUserGuideManager getInstance() {
        if (instance == null) {
            synchronized (OldUserGuideManager.class) {
                if (instance == null) {
                    instance = new OldUserGuideManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取老用户召回增加第三类配置
     *
     * @param key       配置的key值
     * @return          配置的key对应的value值
     */
    public static String getOugThirdConfig(String key) {
        // isSatisfyInterval calls this with its preference keys, so a key such as
        // "third_show_times" names both the stored counter and the configured maximum.
        return EnOperationParam.getInstance().getExtraValue("oug_third", key);
    }

    /**
     * 获取应用启动的记录
     *
     * @param key       启动记录的key值，可以为启动次数或者上次启动时间
     */
    public static long getLaunchCount(String key) {
        // 从SharedPreferences记录的启动信息中获取有效内容
        SharedPreferences preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), "old_icon_launch_sp");
        // 通过key获取存储的value
        return preferences.getLong(key, 0);
    }

    /**
     * 获取第三类新引导的样式配置
     *
     * @return  样式配置，未开启时为空字符串
     */
    public static String getThirdNewGuideConfig() {
        // 判断功能参数是否开启
        if (!EnOperationParam.getInstance().isFuncOn("pdf_usg_third")) {
            if (Logger.isDebug()) {
                Logger.log("NewUserVasPayPageManager", "getThirdNewGuideConfig func -> param off");
            }
            // An empty string means the feature is off, so callers need only an isEmpty check.
            return "";
        }
        // 获取配置字符串
        String key = EnOperationParam.getInstance().getExtraValue("pdf_usg_third", "style");
        if (Logger.isDebug()) {
            Logger.log("NewUserVasPayPageManager", "getThirdNewGuideConfig key -> " + key);
        }
        // null is turned into "" so callers can call contains() without a null check.
        return key != null ? key : "";
    }

    /**
     * 获取第三类老用户召回的样式配置
     *
     * @return  样式配置，未开启时为空字符串
     */
    public static String getThirdOldGuideConfig() {
        // 判断老用户召回开关是否开启
        if (!EnOperationParam.getInstance().isExtraOn("oug_third_switch", "switch")) {
            if (Logger.isDebug()) {
                Logger.log("NewUserVasPayPageManager", "getThirdOldGuideConfig func -> param off");
            }
            // Callers such as isOldUserFuncEnable and isTipsExitGuide treat "" as the recall guide
            // being off.
            return "";
        }
        // 获取第三类配置字符串
        String key = EnOperationParam.getInstance().getExtraValue("oug_third_switch", "style");
        if (Logger.isDebug()) {
            Logger.log("NewUserVasPayPageManager", "getThirdNewGuideConfig key -> " + key);
        }
        return key != null ? key : "";
    }

    /**
     * 获取最后一次展示时间
     *
     * @param type 类型
     */
    private static long getDisplayedMillis(String type) {
        SharedPreferences preferences = PersistenceHelper.getPreferences(ContextHolder.getContext(), "uu_trial");
        // The key is type with "displayed_millis" appended, as recordTrialDisplayed writes it. If
        // nothing was recorded the result is 0, so any interval counts as passed.
        return preferences.getLong(type + "displayed_millis", 0);
    }

    /**
     * 第三类新引导配置中是否包含指定样式
     *
     * @param style 样式
     */
    public static boolean isStyleEnabled(String style) {
        if (TextUtils.isEmpty(style) || TextUtils.isEmpty(getThirdNewGuideConfig())) {
            return false;
        }
        // This is a substring test, so "tips" matches a config such as "tips,exit".
        boolean isFuncGuideEnabled = getThirdNewGuideConfig().contains(style);
        return isFuncGuideEnabled;
    }

    /**
     * icon 老用户引导参数是否开启
     *
     * @return true表示开启，false表示未开启
     */
    private static boolean isIconOldGuideOn() {
        return EnOperationParam.getInstance().isExtraOn("oug_icon", "switch");
    }

    /**
     * 是否是近期安装
     *
     * @return 安装时间 <= hours
     */
    public static boolean isInstalledWithinHours(int hours) {
        long installTime = PrefsManager.getInstance().getLong("install_time", 0);
        // A missing install_time reads as 0 (the epoch), which makes the result false. The product
        // is int arithmetic and fits only while hours is at most 596.
        return (installTime + hours * 60 * 60 * 1000) > System.currentTimeMillis();
    }

    /**
     * oug_third 配置是否存在
     *
     * @return 有配置-true、无配置-false
     */
    public static boolean hasThirdConfig() {
        // Any non-null value counts as configured, even an empty one.
        return EnOperationParam.getInstance().getFuncValue("oug_third") != null;
    }

    /**
     * 是否是老用户：安装时间大于7天
     *
     * @return true 老用户，false 非老用户
     */
    public static boolean isOldUser() {
        // 168 hours is seven days. The user counts as old once installTime plus 604,800,000 ms is
        // no longer after now.
        return !isInstalledWithinHours(168);
    }

    /**
     * 老用户召回配置是否同时包含 tips 与 exit
     *
     * @return true 同时包含，false 不包含
     */
    public static boolean isTipsExitGuide() {
        String key = getThirdOldGuideConfig();
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Both words must appear in the old-guide style string, in any order.
        return key.contains("tips") && key.contains("exit");
    }

    /**
     * 是否允许弹出老用户插屏升级页面
     *
     * @param activity activity
     * @return true 允许弹窗，false 不允许弹窗
     */
    public static boolean isOldUserInterstitialEnable(Activity activity) {
        // An Activity that is missing or closing is rejected without sending a report.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            reportNotMatch(false, "intent is null");
            return false;
        }
        // 获取试用类型标记
        int flags = intent.getIntExtra("flag_premium_trial_type", 0);
        Logger.log("NewUserVasPayPageManager", "isOldUserInterstitialEnable -> flags = " + flags);
        if (flags <= 0) {
            reportNotMatch(false, "flags less than 0");
            return false;
        }
        // Bit 0x100 marks the old-user trial type. For example, flags 258 (0x102) passes, while 2
        // fails. The check above already rejected zero and negative values.
        if ((flags & 0x100) != 256) {
            reportNotMatch(false, "flags not equal old");
            return false;
        }
        // 是否单击了 tips bar
        if (intent.getBooleanExtra("extra_tips_bar_clicked", false)) {
            Logger.log("NewUserVasPayPageManager", "isOldUserInterstitialEnable -> condition not fit.");
            reportNotMatch(false, "tipsBarClicked");
            return false;
        }
        // 判断是否满足策略
        if (!isSatisfyInterval("third_interval_day", "third_show_times")) {
            reportNotMatch(false, "third not satisfy");
            return false;
        }
        // 判断功能是否已经开启
        if (!isOldUserFuncEnable("exit")) {
            reportNotMatch(false, "isOldUserFuncEnable exit");
            return false;
        }
        // 判断打开的时间
        long ts = intent.getLongExtra("extra_file_loaded_uptimemillis", 0);
        Logger.log("NewUserVasPayPageManager", "isOldUserInterstitialEnable -> ts = " + ts);
        // The file-load time is an uptime value, so the caller must set it from
        // SystemClock.uptimeMillis for the delta below to mean anything.
        if (ts <= 0) {
            reportNotMatch(false, "ts less than 0");
            return false;
        }
        long deltaTs = SystemClock.uptimeMillis() - ts;
        Logger.log("NewUserVasPayPageManager", "isOldUserInterstitialEnable -> deltaTs = " + deltaTs);
        // The file must have been open for at least five seconds. For example, loaded at 120000
        // and checked at 123000 gives a delta of 3000, which is rejected.
        if (deltaTs < 5000) {
            // 配置同时包含 tips 与 exit 时，仍记录一次展示
            if (isTipsExitGuide()) {
                // Even though false is returned, this uses up one allowed show and restarts the
                // interval.
                recordLaunch("third_interval_day", "third_show_times");
            }
            reportNotMatch(false, "deltaTs less than 5000");
            return false;
        }
        return true;
    }


    /**
     * 是否允许召回对应的功能
     *
     * @param funcTrialKey 召回功能的key
     * @return true 允许召回，false 不允许召回
     */
    public static boolean isOldUserFuncEnable(String funcTrialKey) {
        if (Logger.isDebug()) {
            Logger.log("NewUserVasPayPageManager", "isOldUserFuncEnable style -> " + funcTrialKey);
        }
        // Empty input or a disabled recall config both count as a failure and are reported with
        // the key prefixed.
        if (TextUtils.isEmpty(funcTrialKey) || TextUtils.isEmpty(getThirdOldGuideConfig())) {
            reportNotMatch(false, funcTrialKey + " getThirdOldGuideConfig null");
            return false;
        }
        //如果是会员，直接返回false
        if (MemberUtils.isSupported()) {
            reportNotMatch(false, funcTrialKey +" isPremium");
            return false;
        }
        // isTrialAvailable also needs a network connection. The key must appear as a substring of
        // the style string.
        return getInstance().isTrialAvailable() && getThirdOldGuideConfig().contains(funcTrialKey);
    }


    /**
     * 判断是否满足启动条件
     *
     * @param intervalKey   启动间隔的key
     * @param showTimesKey  已启动多少次的key
     * @return  true 启动, false 不启动
     */
    public static boolean isSatisfyInterval(String intervalKey, String showTimesKey) {
        // Both values default to 0 when they were never recorded.
        long timeLaunch = getLaunchCount(intervalKey);
        long countLaunch = getLaunchCount(showTimesKey);
        // 获取策略配置
        try {
            String result = getOugThirdConfig(showTimesKey);
            if (TextUtils.isEmpty(result)) {
                // With no maximum show count configured, the guide is never allowed.
                return false;
            }
            int showTimes = Integer.parseInt(result);
            // 大于最大展示次数
            if (countLaunch >= showTimes) {
                // For example, with a configured maximum of "3" and a stored count of 3, the guide
                // is refused.
                return false;
            }
            // 无最大间隔天数
            result = getOugThirdConfig(intervalKey);
            if (TextUtils.isEmpty(result)) {
                // If a maximum count is set but no interval is, the count alone decides.
                return true;
            }
            int daysInterval = Integer.parseInt(result);
            // 不限制时间间隔
            if (daysInterval == 0) {
                return true;
            }
            // 之前未设置
            if (timeLaunch == 0) {
                // With no recorded last time, the first show is allowed once the count check
                // passes.
                return true;
            }
            // 距离上次展示大于策略间隔
            return Math.abs(System.currentTimeMillis() - timeLaunch) > daysInterval * 24 * 60 * 60 * 1000L;
        } catch (Throwable ignored) {
        }
        // A config value that is not a number ends up here, and the guide is refused.
        return false;
    }

    /**
     * 是否允许弹出tips功能
     *
     * @return true: 弹出，false:不弹出
     */
    public static boolean isTipsEnabled() {
        // Needs a network connection, no membership, and "tips" in the pdf_usg_third style string.
        return getInstance().isTrialAvailable() && isStyleEnabled("tips");
    }

    public static boolean isUuTrialOn() {
        return EnOperationParam.getInstance().isExtraOn("uu_trial", "switch");
    }

    /**
     * 交叉升级时间间隔配置是不是已过
     *
     * @param key 配置的key
     * @return true 间隔已经到了, false 还没到
     */
    public static boolean isUpgradeTrialIntervalOver(String key) {
        String configString;
        // Only "interval_icon" is read from the uu_trial config; every other key is read from
        // pdf_usg_third.
        if (TextUtils.equals("interval_icon", key)) {
            configString = EnOperationParam.getInstance().getExtraValue("uu_trial", key);
        } else {
            configString = EnOperationParam.getInstance().getExtraValue("pdf_usg_third", key);
        }
        int daysInterval = Convert.string2Int(configString, 0);
        if (Logger.isDebug()) Logger.log("NewUserVasPayPageManager", "isUpgradeTrialIntervalOverConfig -> daysInterval = " + daysInterval);
        if (daysInterval < 0) {
            // A negative interval becomes 0, which lets any forward time difference pass.
            daysInterval = 0;
            if (Logger.isDebug()) Logger.log("NewUserVasPayPageManager", "isUpgradeTrialIntervalOverConfig -> force transform daysInterval = " + daysInterval);
        }
        long displayedMillis = getDisplayedMillis(key);
        long current = System.currentTimeMillis();
        // For example, with 3 days configured and a last show 2 days ago, 172,800,000 >=
        // 259,200,000 is false, so the interval is not over.
        return ((current - displayedMillis) >= daysInterval * 86400000L);
    }

    /**
     * Mirrors isOldUserInterstitialEnable for the upgrade-trial exit guide, but checks bit 2 and
     * the "interval_third" display interval, and sends no reports.
     */
    public static boolean isUpgradeUserExitEnable(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        // 获取试用类型标记
        int flags = intent.getIntExtra("flag_premium_trial_type", 0);
        if (Logger.isDebug()) Logger.log("NewUserVasPayPageManager", "isUpgradeUserExitEnable -> flags = " + flags);
        if (flags <= 0) {
            return false;
        }
        // Bit 2 marks the upgrade trial. For example, flags 10 (8|2) passes.
        if ((flags & 2) != 2) {
            return false;
        }
        // If the file was loaded less than 5s ago, do not show the trial
        long ts = intent.getLongExtra("extra_file_loaded_uptimemillis", 0);
        if (Logger.isDebug()) Logger.log("NewUserVasPayPageManager", "isUpgradeUserExitEnable -> ts = " + ts);
        if (ts <= 0) {
            return false;
        }
        long deltaTs = SystemClock.uptimeMillis() - ts;
        if (Logger.isDebug()) Logger.log("NewUserVasPayPageManager", "isUpgradeUserExitEnable -> deltaTs = " + deltaTs);
        if (deltaTs < 5000) {
            return false;
        }
        // Not allowed before the configured interval has passed
        if (!isUpgradeTrialIntervalOver("interval_third")) {
            Logger.log("NewUserVasPayPageManager", "isUpgradeUserExitEnable -> interval");
            return false;
        }
        // Tips Bar clicked not allow
        if (intent.getBooleanExtra("extra_tips_bar_clicked", false)) {
            if (Logger.isDebug()) Logger.log("NewUserVasPayPageManager", "isUpgradeUserExitEnable -> condition not fit.");
            return false;
        }
        return getInstance().isTrialAvailable() && isStyleEnabled("exit");
    }

    /**
     * 是否满足icon老用户召回
     *
     * @return true 召回，false 不召回
     */
    public static boolean isOldUserIconLaunch() {
        // 当前版本号
        String currentVersion = String.valueOf(ContextHolder.getVersionCode());
        // 之前版本号
        String previousVersion = PersistenceHelper.getPreferences(ContextHolder.getContext(), "launch_trial_flag").getString("previous_version", "");
        // 是否满足策略
        boolean satisfyInterval = isSatisfyInterval("icon_interval_day", "icon_show_times");

        Logger.log("NewUserVasPayPageManager", "isOldUserIconLaunch: currentVersion = " + currentVersion);
        Logger.log("NewUserVasPayPageManager", "isOldUserIconLaunch: previousVersion = " + previousVersion);
        Logger.log("NewUserVasPayPageManager", "isOldUserIconLaunch: isOldUser = " + isOldUser());
        Logger.log("NewUserVasPayPageManager", "isOldUserIconLaunch: isIconOldGuideParamsOn = " + isIconOldGuideOn());
        Logger.log("NewUserVasPayPageManager", "isOldUserIconLaunch: canShow = " + getInstance().isTrialAvailable());
        Logger.log("NewUserVasPayPageManager", "isOldUserIconLaunch: satisfy = " + satisfyInterval);

        // The network and membership reports are sent for tracking only. The actual decision comes
        // from isTrialAvailable below.
        if (!NetworkUtils.isNetworkAvailable(ContextHolder.getContext())) {
            reportNotMatch(false, "icon netWork");
        }
        if (MemberUtils.isSupported()) {
            reportNotMatch(false, "icon isPremium");
        }
        // Each failing condition is reported before any early return, so one call can send several
        // events.
        reportNotMatch(isOldUser(), "isOldUser");
        reportNotMatch(isIconOldGuideOn(), "isIconOldGuideParamsOn");
        reportNotMatch(TextUtils.equals(currentVersion, previousVersion), "upgrade_user");
        reportNotMatch(satisfyInterval, "satisfy");

        // 判断是否是老用户
        if (!isOldUser()) {
            return false;
        }
        // 判断icon老用户引导参数是否开启
        if (!isIconOldGuideOn()) {
            return false;
        }
        // 是否允许
        if (!getInstance().isTrialAvailable()) {
            return false;
        }
        // 当前版本是否与之前版本一致
        if (!TextUtils.equals(currentVersion, previousVersion)) {
            // An empty stored previous_version never equals the current version code, so the guide
            // is refused until a version has been stored.
            return false;
        }
        // 是否满足拉起条件
        return satisfyInterval;
    }

    /**
     * 记录启动信息
     *
     * @param key    指定的key名
     * @param aLong  key对应的值
     */
    public static void putLaunchLong(final String key, final long aLong) {
        // The write is handed to TaskExecutor, so a read made before that task runs still
        // sees the old value.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // This is the same file getLaunchCount reads. apply() updates the in-memory
                // preferences first and saves to disk later.
                PersistenceHelper.getPreferences(ContextHolder.getContext(), "old_icon_launch_sp").edit().putLong(key, aLong).apply();
            }
        });
    }

    /**
     * Callers must pass the same key later given to isUpgradeTrialIntervalOver, for example
     * "interval_third", for the recorded time to be found.
     */
    public static void recordTrialDisplayed(final String type) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PersistenceHelper.getPreferences(ContextHolder.getContext(), "uu_trial").edit().putLong(type + "displayed_millis", System.currentTimeMillis()).apply();
            }
        });
    }

    /**
     * Needs a network connection and a user who is not a member.
     */
    public boolean isTrialAvailable() {
        if (!NetworkUtil.isNetworkAvailable(ContextHolder.getContext())) {
            return false;
        }
        return !MemberUtils.isSupported();
    }

    public void showPremiumGuide(Context context, String traceBean) {
        // traceBean is passed as the func argument and paidFeatures is fixed to "premium"; the
        // other route fields are empty.
        showGuideWithParams(context, "", traceBean, "", "", "premium", "");
    }

    public void showGuideWithParams(Context context, String module, String func, String funcType, String position, String paidFeatures, String subPaidFeatures) {
        VipPayConfig.VipRouteBuilder builder = new VipPayConfig.VipRouteBuilder();
        builder.withModule(module);
        builder.withPosition(position);
        builder.withFunc(func);
        builder.withFuncType(funcType);
        builder.withPaidFeatures(paidFeatures);
        builder.withSubPaidFeatures(subPaidFeatures);
        // All six fields are set on the builder before navigate opens the pay route with the given
        // context.
        builder.navigate(context);
    }

}
