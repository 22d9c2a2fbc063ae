package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;

/**
 * GDPR values sent with server-to-server ad requests.
 */
public final class GdprS2SParamsUtils {
    public static final String GDPR_TIPS_DIALOG_FILE = "gdpr_tips_dialog_file";
    public static final String GDPR_AD_SETTING_AGREE_DIRECT_SOLD_OPEN = "gdpr_ad_setting_agree_direct_sold_open";
    /** Where an IAB TCF v2 consent platform stores its consent string. */
    private static final String IAB_TCF_TC_STRING = "IABTCF_TCString";

    private GdprS2SParamsUtils() {
    }

    /**
     * 1 when consent is asked through the consent platform (the user is under GDPR), else 0.
     */
    public static int getGdprFlag() {
        return AdConfigUtil.isGdprCmpConsentOpen() ? 1 : 0;
    }

    /**
     * The saved consent string, or "" outside GDPR or before the user answered.
     */
    public static String getGdprConsentStringForEU() {
        Context context = AppGlobal.getContext();
        if (getGdprFlag() == 0 || context == null) {
            return "";
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(IAB_TCF_TC_STRING, "");
    }
}
