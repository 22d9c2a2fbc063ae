/*
 * Collects app, device, screen, network, locale and time-zone data into one object and turns it
 * into a URL-encoded form string. initAll fills it in order: app info, identifiers, screen, then
 * the rest. initOther must run after initId because uid copies android_id_md5. Fields carry Gson
 * @Expose/@SerializedName names, while the two form builders read every declared field by
 * reflection and skip some by name. When AdConfigUtil.isGdprVersion() is true, several fields are
 * left blank or untouched.
 */
package com.norvavio.overseaad.s2s.util;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.log.HashUtil;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DeviceUtils;
import com.mopub.common.util.DisplayUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {
    @Expose
    @SerializedName("app_version")
    public String app_version;
    @Expose
    @SerializedName("package_name")
    public String package_name;
    @Expose
    @SerializedName("channel")
    public String channel;
    @Expose
    @SerializedName("per_channel")
    public String per_channel;
    @Expose
    @SerializedName("language")
    public String language;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("device_id")
    public String device_id;
    @Expose
    @SerializedName("gaid")
    public String gaid;
    @Expose
    @SerializedName("dpi")
    public int dpi;
    @Expose
    @SerializedName("dip")
    public float dip;
    @Expose
    @SerializedName("screen_width")
    public int screen_width;
    @Expose
    @SerializedName("screen_height")
    public int screen_height;
    /**
     * Filled only through setAdSize, otherwise zero.
     */
    @Expose
    @SerializedName("ad_height")
    public int ad_height;
    @Expose
    @SerializedName("ad_width")
    public int ad_width;
    @Expose
    @SerializedName("device_type")
    public String device_type;

    @Expose
    @SerializedName("device_screen_size")
    public int device_screen_size;

    /**
     * Final fields with constant initializers are still read by the reflective form builders, so
     * they appear in every form string.
     */
    @Expose
    @SerializedName("platform")
    public final String platform = "android";
    @Expose
    @SerializedName("osversion")
    public final String osversion = Build.VERSION.RELEASE;
    @Expose
    @SerializedName("osversion_int")
    public final int osversion_int = Build.VERSION.SDK_INT;
    /**
     * These Build values are set when the object is constructed and are not refreshed by initAll.
     */
    @Expose
    @SerializedName("model")
    public String model = Build.MODEL;
    @Expose
    @SerializedName("brand")
    public String brand = Build.BRAND;
    @Expose
    @SerializedName("manufacturer")
    public String manufacturer = Build.MANUFACTURER;
    @Expose
    @SerializedName("android_id")
    public String android_id = "";
    @Expose
    @SerializedName("android_id_md5")
    public String android_id_md5 = "";
    @Expose
    @SerializedName("android_id_sha1")
    public String android_id_sha1 = "";
    @Expose
    @SerializedName("oaid")
    public String oaid;
    @Expose
    @SerializedName("mac")
    public String mac = "";
    @Expose
    @SerializedName("imei")
    public String imei = "";
    @Expose
    @SerializedName("ll")
    public String ll;
    /**
     * Holds "2g" until initOther assigns "wifi" or a mobile generation.
     */
    @Expose
    @SerializedName("network_type")
    public String network_type = "2g";

    /**
     * The defaults describe UTC+8 (8 × 3,600,000 = 28,800,000 ms); initOther overwrites both from
     * the device time zone.
     */
    @Expose
    @SerializedName("tzone")
    public String tzone = "+0800";

    @Expose
    @SerializedName("tzone_offset")
    public int tzone_offset = 8 * 60 * 60 * 1000;

    @Expose
    @SerializedName("mnc")
    public String mnc = "";

    @Expose
    @SerializedName("mcc")
    public String mcc = "";

    @Expose
    @SerializedName("ip")
    public String ip = "";

    @Expose
    @SerializedName("uid")
    public String uid = "";

    @Expose
    @SerializedName("carrier_country_code")
    public String carrier_country_code = "";

    @Expose
    @SerializedName("lang")
    public String lang;

    @Expose
    @SerializedName("user_agent")
    public String user_agent = "";

    public void setAdSize(int height, int width) {
        ad_height = height;
        ad_width = width;
    }

    /**
     * Without needUserAgent, user_agent is always read from WebSettings rather than from the
     * cached USER_AGENT.
     */
    public void initAll(Context context) {
        initAll(context, false);
    }

    public void initAll(Context context, boolean needUserAgent) {

        initAppInfo(context);
        initId(context);
        initScreenInfo(context);
        initOther(context, needUserAgent);
    }

    /**
     * A failing package lookup leaves app_version unchanged (null on a fresh object); language and
     * country come from the configuration's primary locale.
     */
    public void initAppInfo(Context context){
        try {
            app_version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        package_name = context.getPackageName();
        final Locale currentLocale = context.getResources().getConfiguration().locale;
        // 语言
        language = currentLocale.getLanguage();
        // 国家
        country = currentLocale.getCountry();
        channel = DeviceUtils.getChannelFromPackage();
    }

    /**
     * The MD5 and SHA-1 digests are taken before the GDPR check blanks android_id, so in GDPR
     * builds the hashes and uid stay filled while android_id is empty.
     */
    public void initId(Context context){
        device_id = AdConfigUtil.getDeviceIDForCheck();
        android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        android_id_md5 = MD5.getMD5(android_id);
        android_id_sha1 = HashUtil.sha1(android_id);
        gaid = AdConfigUtil.getGaid();
        if(AdConfigUtil.isGdprVersion()) {
            android_id = "";
        }
    }

    public void initScreenInfo(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dpi = dm.densityDpi;
        dip = dm.density;
        screen_width = dm.widthPixels;
        screen_height = dm.heightPixels;
        // Anything DisplayUtil.isPhoneScreen does not judge a phone is labelled "tablet".
        device_type = DisplayUtil.isPhoneScreen(context) ? "phone" : "tablet";
        device_screen_size = DisplayUtil.getScreenSize(context);
    }

    public void initOther(Context context,boolean needUserAgent){
        Configuration conf = context.getResources().getConfiguration();

        // 获取mcc,mnc
        if (!AdConfigUtil.isGdprVersion()) {
            // mcc and mnc come from the resource Configuration, where 0 means undefined, so either
            // can be the string "0".
            mcc = String.valueOf(conf.mcc);
            mnc = String.valueOf(conf.mnc);
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // One catch covers the MAC read, MacUtil.initMac and the IP lookup, so a failure in an
            // earlier step skips the later ones.
            try {
                //网络相关信息，Mac地址
                mac = wifiManager.getConnectionInfo().getMacAddress();
                MacUtil.initMac(context);
                ip = IPUtil.getDeviceIP(context);
            } catch (Exception ex) {
            }
        }

        // network type
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Wi-Fi takes precedence over any cellular reading; otherwise an unknown or unreadable
        // type maps to "2g".
        if (DeviceUtils.isWifiConnected(context)) {
            network_type = "wifi";
        } else {
            String type = toNetworkGeneration(readNetworkType(context, tm));
            network_type = type;
        }

        // tzone, tzone_offset
        // 不包含夏令时
        tzone_offset = TimeZone.getDefault().getRawOffset();
        // The raw offset excludes daylight saving and is converted from milliseconds to minutes;
        // for example 19,800,000 ms becomes 330 minutes.
        int offset_minute = tzone_offset / 1000 / 60;
        int hour = Math.abs(offset_minute / 60);
        // Minutes round down to the nearest half hour. For example, +5:45 (345 min) gives "+0530".
        // UTC-3:30 is -210 min, so hour = |-3| = 3 and |-210 % 60| = 30, which gives "-0330".
        int minute = Math.abs(offset_minute % 60) < 30 ? 0 : 30;
        tzone = String.format("%s%02d%02d", offset_minute >= 0 ? "+" : "-", hour, minute);

        // 用户id
        uid = android_id_md5;

        try {
            //user_agent
            if (needUserAgent && !TextUtils.isEmpty(USER_AGENT)) {
                user_agent = USER_AGENT;
            } else {
                user_agent = WebSettings.getDefaultUserAgent(context);
                if (!TextUtils.isEmpty(user_agent)) {
                    USER_AGENT = user_agent;
                }
            }
        } catch (Exception e) {
        }

        //获取位置经纬度
        if(!AdConfigUtil.isGdprVersion() && ("cn.norvavio.moffice_i18n".equals(AppGlobal.getContext().getPackageName()))){
            try {
                Location location = LocationService.getLastKnownLocation(context);
                ll = location.getLatitude() + "," + location.getLongitude();
            } catch (Exception e) {
                ll = "";
            }

        }
    }


    /**
     * Returns a TelephonyManager network type. From API 30 the type is read only when
     * READ_PHONE_STATE is granted, and 0 (NETWORK_TYPE_UNKNOWN) is returned without that
     * permission or on any exception, including a null manager.
     */
    private static int readNetworkType(Context context, TelephonyManager telManager) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                if (DeviceUtils.isPermissionGranted(context,
                        Manifest.permission.READ_PHONE_STATE)) {
                    return telManager.getNetworkType();
                } else {
                    return 0;
                }
            } else {
                return telManager.getNetworkType();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Maps LTE to "4g" and the listed UMTS, HSPA, EVDO and eHRPD types to "3g"; every other value,
     * NR and unknown included, becomes "2g".
     */
    private static String toNetworkGeneration(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            default:
                return "2g";
        }
    }


    /**
     * Shared across instances and written from initOther; volatile so that a value cached on one
     * thread is visible on others.
     */
    public static volatile String USER_AGENT;

    /**
     * Builds "name=value&..." from each declared field read by reflection, in the order
     * getDeclaredFields returns it, which Java does not fix. A null field makes toString throw,
     * and the catch drops only that field, so unset values such as ll or oaid are left out rather
     * than sent empty. mac is replaced by MacUtil.getMac() only when the stored field is non-null.
     */
    public String getHttpPostString() {
        String str = "";
        // 获取所有字段
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field f : fields) {
            try {
                // 获取字段名称
                String fname = f.getName();
                if(fname.equals("serialVersionUID") || fname.equals("USER_AGENT") || fname.equals("sImei")) {
                    continue;
                }
                // 获取字段值
                String fvalue = f.get(this).toString();
                if ("mac".equals(fname)) {
                    fvalue = MacUtil.getMac();
                }
                MoPubLog.i("DeviceInfo" + fname + ":" + fvalue);
                str += URLEncoder.encode(fname, "utf-8") + "=";
                str += URLEncoder.encode(fvalue, "utf-8") + "&";
            } catch (Exception ex) {

            }
        }
        // Removes the last separator; when no field was encoded the result is "".
        if (str.endsWith("&")) {
            return str.substring(0, str.length() - 1);
        } else {
            return str;
        }
    }

    /**
     * Uses the same encoding as getHttpPostString, but also omits imei, channel, the ad size, gaid
     * and lang, and sends mac as stored rather than from MacUtil.
     */
    public String getHttpPostStringForParams() {
        String str = "";
        // 获取所有字段
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field f : fields) {
            try {
                // 获取字段名称
                String fname = f.getName();
                if(fname.equals("serialVersionUID") || fname.equals("imei") || fname.equals("channel") ||
                        fname.equals("USER_AGENT") || fname.equals("sImei") ||
                        fname.equals("ad_height") || fname.equals("ad_width") || fname.equals("gaid") || fname.equals("lang")) {
                    continue;
                }
                // 获取字段值
                String fvalue = f.get(this).toString();
                MoPubLog.i("DeviceInfo: " + fname + ":" + fvalue);
                str += URLEncoder.encode(fname, "utf-8") + "=";
                str += URLEncoder.encode(fvalue, "utf-8") + "&";
            } catch (Exception ex) {

            }
        }
        if (str.endsWith("&")) {
            return str.substring(0, str.length() - 1);
        } else {
            return str;
        }
    }

}
