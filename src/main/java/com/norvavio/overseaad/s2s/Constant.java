package com.norvavio.overseaad.s2s;

/**
 * Names of the ad SDKs in the GDPR settings; AdConfigUtil maps each to its SDK's consent flag.
 */
public final class Constant {
    public static final String GDPR_AD_SETTING_MOPUB_OPEN = "mopub";
    public static final String GDPR_AD_SETTING_GOOGLE_OPEN = "admob";
    public static final String GDPR_AD_SETTING_UNITY_OPEN = "unity";
    public static final String GDPR_AD_SETTING_HUAWEI_OPEN = "huawei";
    public static final String GDPR_AD_SETTING_FACEBOOK_OPEN = "facebook";

    private Constant() {
    }
}
