/*
 * Tracks daily usage counts and a guide flag in a private preferences file. It decides access from
 * the switch in PelviBexConfig, a time window read from AppPreferences and the pay service's VIP
 * state.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.ContextHolder;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.arouter.service.IPayConfigService;
import cn.norvavio.pdf.share.pelvibex.datamodel.PelviBexConfig;

import cloud.torranor.PelviBexManager;

import service.router.ServiceRouter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VipTrialUtils {

    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private static SharedPreferences getPrefs() {
        return ContextHolder.getContext().getSharedPreferences("pdf_scan_save_table", Context.MODE_PRIVATE);
    }


    /**
     * Counts are keyed by the local date as year-month-day, so each day starts from 0 and earlier
     * days' keys stay in the file.
     */
    private static String getTodayKey() {
        return DATE_FORMAT.format(new Date());
    }

    /**
     * @return 今日的使用次数
     */
    public static int getDailyCount() {
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(getTodayKey(), 0);
    }

    /**
     * @return 是否是vip或者在试用期内
     */
    public static boolean isVipOrInTrial() {
        if (isInTrialPeriod()) {
            return true;
        } else {
            IPayConfigService service = ServiceRouter.getInstance().getPayConfigService();
            return service != null && service.isVip();
        }
    }

    /**
     * 记录一次当日的使用
     */
    public static void recordDailyUse() {
        SharedPreferences prefs = getPrefs();
        if (isInTrialPeriod()) {
            // During the trial the whole file is cleared, which also removes the not_show flag, so
            // shouldShowGuide returns true again.
            prefs.edit().clear().apply();
        } else {
            int count = prefs.getInt(getTodayKey(), 0);
            prefs.edit().putInt(getTodayKey(), count + 1).apply();
        }
    }

    // 开关关闭时视为试用期内
    private static boolean isInTrialPeriod() {
        boolean switchOpened = PelviBexManager.getInstance().getConfig(PelviBexConfig.class).isVipSwitch();
        if (!switchOpened) {
            return true;
        }

        long vipEndTime = AppPreferences.getInstance().getMemberTime();
        long replaceTime = AppPreferences.getInstance().getNowTime();
        long currentTime = System.currentTimeMillis();

        // The bounds are strict, so the window opens after getNowTime and closes before
        // getMemberTime. If the end is not after the start, this is never true.
        return currentTime > replaceTime && currentTime < vipEndTime;

    }

    /**
     * @return 是否需要显示引导菜单
     */
    public static boolean shouldShowGuide() {
        // This is true whenever the key has not been written.
        return getPrefs().getBoolean("not_show", true);
    }

    /**
     * 标记当前不需要显示引导菜单
     */
    public static void markGuideShown() {
        getPrefs().edit().putBoolean("not_show", false).apply();
    }

}
