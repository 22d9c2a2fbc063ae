/*
 * Turns an ad's source identifier into the short logo text shown on the ad, and pairs that text
 * with a gravity value read from the ad response's server extras. The from method and both
 * getAdLogoName overloads resolve the source through getAdFrom and then adFromToLogo. adFromToLogo
 * tries lookupCachedLogo first, then matches the start of the source against the static prefix
 * table. The prefix table is filled once when the class loads, and instances only carry the
 * resulting text and gravity.
 */
package com.mopub.nativeads;

import com.mopub.network.AdResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class LogoParams {
    private static Map<String,String> logoTextCache = new HashMap<>();
    /**
     * Keys are source prefixes and values are logo text. No key is a prefix of another, so at most
     * one key can match a given source, and the HashMap's iteration order never changes the
     * result.
     */
    private static Map<String,String> brandByPrefix = new HashMap<>();
    private static long cacheTime;
    private final static long CACHE_DURATION_MILLIS = TimeUnit.MINUTES.toMillis(5);
    static {
        brandByPrefix.put("zhike", "ADX");
        brandByPrefix.put("adx-zhike", "ADX");
        brandByPrefix.put("yidong", "YI");
        brandByPrefix.put("xunfei", "VoiceAds");
        brandByPrefix.put("adview", "AD");
        brandByPrefix.put("guangdiantong", "优量汇");
        brandByPrefix.put("gdt", "优量汇");
        brandByPrefix.put("oppo", "oppo");
        brandByPrefix.put("vivo", "vivo");
        brandByPrefix.put("leyou", "乐游");
        brandByPrefix.put("miidi", "miidi");
        brandByPrefix.put("s2s_vip", "唯品会");
        brandByPrefix.put("xiaomi", "小米");
        brandByPrefix.put("sogou", "搜狗");
        brandByPrefix.put("wps", "WPS");
        brandByPrefix.put("plg_", "WPS");
        brandByPrefix.put("jd_union", "京东");
        brandByPrefix.put("jdlijin", "京东");
        brandByPrefix.put("taolijin", "淘宝");
        brandByPrefix.put("s2s_tb_lockin", "淘宝");
        brandByPrefix.put("taobao", "淘宝");
    }

    public final String text;
    public final String gravity;

    /**
     * Gravity is left empty here; from uses the two-argument constructor whenever it has an ad.
     */
    private LogoParams(String logoText) {
        this.text = logoText;
        this.gravity = "";
    }

    private static String lookupLogoText(String adFrom) {
        String logoText = lookupCachedLogo(adFrom);
        if (logoText != null) {
            return logoText;
        }
        logoText = matchBrandPrefix(adFrom);
        return logoText;
    }

    /**
     * A null source yields the empty string before startsWith could be reached.
     */
    public static String adFromToLogo(String adFrom) {
        if (adFrom == null) {
            return "";
        }
        return lookupLogoText(adFrom);
    }
    
    private static String matchBrandPrefix(String adFrom) {
        // Example: "gdt_feed" starts with "gdt" and returns that entry's text, while a source that
        // matches no key falls through to the empty string.
        for (Map.Entry<String, String> entry : brandByPrefix.entrySet()) {
            if (adFrom.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "";
    }
    
    // No logo text is cached; lookups always fall through to prefix matching.
    private static String lookupCachedLogo(String adFrom) {
        return null;
    }

    public static LogoParams from(NativeAd nativeAd) {
        if (nativeAd == null) {
            return new LogoParams("");
        }
        String logoGravity = "";
        AdResponse adResponse = nativeAd.getAdResponse();
        Map<String, String> serverExtras = null;
        if (adResponse != null) {
            serverExtras = adResponse.getServerExtras();
        }
        if (serverExtras != null) {
            // Map.get returns null for an absent key, so gravity can be null here, unlike the
            // empty default of the one-argument constructor.
            logoGravity = serverExtras.get("logo_gravity");
        }
        String logoText = getAdLogoName(nativeAd);
        return new LogoParams(logoText, logoGravity);
    }

    public static String getAdLogoName(NativeAd nativeAd) {
        if (nativeAd == null) {
            return "";
        }
        String adFrom = getAdFrom(nativeAd);
        if (adFrom == null) {
            return "";
        }
        return adFromToLogo(adFrom);
    }

    public static String getAdFrom(NativeAd nativeAd) {
        return getAdFrom(nativeAd.getBaseNativeAd());
    }

    public static String getAdLogoName(BaseNativeAd baseNativeAd) {
        if (baseNativeAd == null) {
            return "";
        }
        String adFrom = getAdFrom(baseNativeAd);
        if (adFrom == null) {
            return "";
        }
        return adFromToLogo(adFrom);
    }

    /**
     * Returns the empty string whether or not ad is null, because adFrom is never reassigned.
     */
    public static String getAdFrom(BaseNativeAd ad) {
        String adFrom = "";
        if (ad == null) {
            return "";
        }
        return adFrom;
    }

    private LogoParams(String logoText, String logoGravity) {
        this.text = logoText;
        this.gravity = logoGravity;
    }
}
