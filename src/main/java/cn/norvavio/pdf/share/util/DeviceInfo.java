/*
 * Reports device facts: country code, language code, model name and OS release string. The country
 * code tries telephony sources first and falls back to the default locale.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.context.ContextHolder;

import java.util.Locale;

public class DeviceInfo {

    /**
     * Tries the network's country, then the SIM's, then the default locale's; any exception from
     * the telephony service is swallowed so the locale fallback still applies. Nothing normalizes
     * letter case across these sources.
     */
    public static String getCountryCode() {
        String countryCode = null;
        Context context = ContextHolder.getContext();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            countryCode = tm.getNetworkCountryIso();
            // 网络国家码为空时使用 SIM 卡的国家码
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = tm.getSimCountryIso();
            }
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry();
        }
        return countryCode;
    }

    public static String getLanguage2() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
