/*
 * Gathers a snapshot of the device into Gson-exposed fields: display metrics, build data,
 * identifiers and their digests, carrier codes, network type, time zone and last known location.
 * Call init(Context) on a new instance first. Until then, display fields are zero and the string
 * fields keep their initial defaults. The getters turn null strings into "" or a fixed default, so
 * callers never see null except from getUserAgent. getHttpPostStringForParams reads the fields by
 * reflection rather than through the getters, so any field added to this class also enters that
 * string.
 */
package cn.norvavio.pdf.share.pelvibex.datamodel;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.share.util.DigestUtils;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.share.util.IpUtils;
import cn.norvavio.pdf.share.util.LocationUtils;
import cn.norvavio.pdf.share.util.NetworkUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

import app.highlight.CacheModel;
import app.log.HashUtil;
import app.log.Logger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用来传输设备信息字段，图片尺寸参数
 * 注意如果要增加需要属性，哪怕是个空字段，也需要在初始化的地方进行初始化，否则会有问题。
 */
public class DeviceInfo implements CacheModel {

    /**
     * Leaves every field at its declared default; init fills in the device-specific values.
     */
    public DeviceInfo() {

    }

    //记录设备屏幕 dpi
    @Expose
    @SerializedName("dpi")
    private int dpi;

    //记录设备的密度，例如 mdpi 的 dip 为 1，hdpi为1.5
    @Expose
    @SerializedName("dip")
    private float dip;

    //屏幕宽度（像素单位）
    @Expose
    @SerializedName("screen_width")
    private int screenWidth;

    //屏幕高度（像素单位）
    @Expose
    @SerializedName("screen_height")
    private int screenHeight;

    /*
    广告尺寸 AD- ad_width
     */
    @Expose
    @SerializedName("ad_width")
    public int adWidth;

    /*
    广告尺寸 AD- ad_height
     */
    @Expose
    @SerializedName("ad_height")
    public int adHeight;

    /*
    设备类型，phone 或者 tablet
     */
    @Expose
    @SerializedName("device_type")
    private String deviceType;

    //屏幕尺寸
    @Expose
    @SerializedName("device_screen_size")
    private int deviceScreenSize;

    /**
     * Constant; it is the same on every device and init never changes it.
     */
    @Expose
    @SerializedName("platform")
    private final String platform = "android";

    /**
     * Build values are read once, when the instance is constructed, not in init.
     */
    @Expose
    @SerializedName("osversion")
    private final String osversion = Build.VERSION.RELEASE;

    @Expose
    @SerializedName("osversion_int")
    private final int osversionInt = Build.VERSION.SDK_INT;

    /*
    设备型号
     */
    @Expose
    @SerializedName("model")
    private String model = Build.MODEL;

    /*
    设备品牌 小米 华为 三星 ...
     */
    @Expose
    @SerializedName("brand")
    private String brand = Build.BRAND;

    /*
    设备制造商 xiaomi samsung huawei
     */
    @Expose
    @SerializedName("manufacturer")
    private String manufacturer = Build.MANUFACTURER;

    /*
    系统安装时生成的 ID
     */
    @Expose
    @SerializedName("android_id")
    private String androidId = "";

    /**
     * Computed in init only when the Android ID is non-null; otherwise it stays "".
     */
    @Expose
    @SerializedName("android_id_md5")
    private String androidIdMd5 = "";

    /**
     * SHA-1 digest of the same ID via HashUtil, under the same null rule as the MD5 field.
     */
    @Expose
    @SerializedName("android_id_sha1")
    private String androidIdSha1 = "";

    /*
        MAC 地址
     */
    @Expose
    @SerializedName("mac")
    private String mac = "";

    /*
    imei
     */
    @Expose
    @SerializedName("imei")
    private String imei = "";

    /*
    网络的类型，默认是 2g
     */
    @Expose
    @SerializedName("network_type")
    private String networkType = "2g";

    /*
    时区
     */
    @Expose
    @SerializedName("tzone")
    private String tzone = "+0800";

    /**
     * Raw offset in milliseconds; the initial 28800000 ms is 8 hours, matching the "+0800" default
     * of tzone.
     */
    @Expose
    @SerializedName("tzone_offset")
    private int tzoneOffset = 28800000;

    /*
    运营商 mnc
     */
    @Expose
    @SerializedName("mnc")
    private String mnc = "";

    /*
    国家代码 mcc，例如 460 为中国
     */
    @Expose
    @SerializedName("mcc")
    private String mcc = "";

    /*
    IP 地址
     */
    @Expose
    @SerializedName("ip")
    private String ip = "";

    /**
     * init resets this to "" on every call, so it never carries a value over.
     */
    @Expose
    @SerializedName("uid")
    private String uid = "";

    /*
        carrier_country_code 运营商名称
     */
    @Expose
    @SerializedName("carrier_country_code")
    private String carrierCountryCode = "";

    /**
     * Public and never set by init, so it holds whatever the caller assigns; its getter does no
     * null check.
     */
    @Expose
    @SerializedName("user_agent")
    public String userAgent = "";

    /**
     * Holds "latitude,longitude" text; stays null when no last location is available.
     */
    @Expose
    @SerializedName("ll")
    private String lastLocation;

    /**
     * @return 创建并初始化，加载.
     */
    public final DeviceInfo init(Context context) {
        // Uses the application context so this object and the services below are not tied to a
        // short-lived Activity.
        context = context.getApplicationContext();

        //获取设备相关信息
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // densityDpi is the dots-per-inch bucket, and density is its scale against 160 dpi (for
        // example, 480 dpi gives 3.0).
        dpi = dm.densityDpi;
        dip = dm.density;

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Only two outcomes: a false phone check always yields "tablet".
        deviceType = DisplayUtil.isPhone(context) ? "phone" : "tablet";

        deviceScreenSize = DisplayUtil.getScreenLayoutSize(context);

        // The result can be null, so the digests below are guarded instead of being computed
        // unconditionally.
        androidId =
            Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        //如果 androidId 为null 则直接使用默认的
        if (androidId != null) {
            androidIdMd5 = DigestUtils.stringMd5(androidId);
            androidIdSha1 = HashUtil.sha1(androidId);
        }

        // These configuration codes are only a fallback. The telephony block below overwrites them
        // when permission is granted and the operator string is long enough.
        Configuration conf = context.getResources().getConfiguration();

        // Configuration holds mcc and mnc as ints, so leading zeros are lost; an MNC of 01 becomes
        // "1" here.
        mcc = String.valueOf(conf.mcc);
        mnc = String.valueOf(conf.mnc);

        //获取MAC 地址
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
            .getSystemService(Context.WIFI_SERVICE);
        mac = wifiManager.getConnectionInfo().getMacAddress();

        // The IP lookup is delegated to IpUtils and does not depend on the phone-state permission.
        ip = IpUtils.getIpAddress(context);
        TelephonyManager telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        //imei 需要 read_phone_state 权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) ==
            PackageManager.PERMISSION_GRANTED) {

            // Everything in this block needs READ_PHONE_STATE. Without it, imei and
            // carrierCountryCode stay "" and networkType stays "2g".
            imei = telephonyManager.getDeviceId();

            // The operator string is MCC followed by MNC, so "46001" splits into mcc "460" and mnc
            // "01", keeping the zero. With exactly three characters, mnc becomes "".
            String operator = telephonyManager.getNetworkOperator();
            if (operator != null && operator.length() >= 3) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }

            // Despite the field's name, this stores the operator's display name, not a country
            // code.
            carrierCountryCode = telephonyManager.getNetworkOperatorName();
            networkType = NetworkUtil.getNetworkTypeName(context);
        }

        // getRawOffset ignores daylight saving, so the zone keeps the same offset all year.
        tzoneOffset = TimeZone.getDefault().getRawOffset();
        // Converts milliseconds to whole minutes: 28800000 / 1000 / 60 = 480, and -12600000 gives
        // -210.
        int total = tzoneOffset / 1000 / 60;
        // Integer division truncates toward zero, so 480 gives 8 and -210 gives |-3| = 3; the sign
        // is added separately.
        int hour = Math.abs(total / 60);
        // The minute part is only 0 or 30, taken from the absolute remainder, so UTC+5:30 gives
        // "+0530", UTC+5:45 gives "+0530" and UTC-3:30 gives "-0330".
        int minute = Math.abs(total % 60) < 30 ? 0 : 30;
        // The sign comes from total, not from hour; 480 minutes formats as "+0800" and -210 as
        // "-0330".
        tzone = String.format(Locale.getDefault(), "%s%02d%02d", total >= 0 ? "+" : "-", hour, minute);

        uid = "";

        // lastLocation is assigned only when a location exists, so a later init without one keeps
        // the earlier value.
        Location location = LocationUtils.getLastLocation(context);
        if (location != null) {
            lastLocation = location.getLatitude() + "," + location.getLongitude();
        }
        // Returns this so construction and loading can be chained in one expression.
        return this;
    }

    public int getDpi() {
        return dpi;
    }

    public float getDip() {
        return dip;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDeviceScreenSize() {
        return deviceScreenSize;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOsversion() {
        return osversion;
    }

    public int getOsversionInt() {
        return osversionInt;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * These string getters return "" when a field is null, so callers can concatenate or encode
     * the result without null checks.
     */
    public String getAndroidId() {
        return androidId == null ? "" : androidId;
    }

    public String getAndroidIdMd5() {
        return androidIdMd5 == null ? "" : androidIdMd5;
    }

    public String getAndroidIdSha1() {
        return androidIdSha1 == null ? "" : androidIdSha1;
    }

    public String getMac() {
        return mac == null ? "" : mac;
    }

    public String getImei() {
        return imei == null ? "" : imei;
    }

    /**
     * 默认 2g
     */
    public String getNetworkType() {
        // Falls back to the same "2g" value the field starts with.
        return networkType == null ? "2g" : networkType;
    }

    /**
     * 默认 +0800
     */
    public String getTzone() {
        // Falls back to the "+0800" value the field starts with.
        return tzone == null ? "+0800" : tzone;
    }

    public int getTzoneOffset() {
        return tzoneOffset;
    }

    public String getMnc() {
        return mnc == null ? "" : mnc;
    }

    public String getMcc() {
        return mcc == null ? "" : mcc;
    }

    public String getIp() {
        return ip == null ? "" : ip;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getCarrierCountryCode() {
        return carrierCountryCode == null ? "" : carrierCountryCode;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getLastLocation() {
        return lastLocation == null ? "" : lastLocation;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    public String getHttpPostStringForParams() {
        String params = "";
        final Field[] fs = getClass().getDeclaredFields();
        for (final Field field : fs) {
            try {
                final String name = field.getName();
                // The checks compare Java field names, so only names spelled exactly as declared
                // are skipped; imei is the one skipped name here that this class declares.
                if (name.equals("serialVersionUID") ||
                    name.equals("channel") ||
                    name.equals("imei") ||
                    name.equals("ad_height") ||
                    name.equals("ad_width") ||
                    name.equals("gaid") ||
                    name.equals("lang")) {
                    continue;
                }
                // A null field, such as lastLocation with no location, throws NullPointerException
                // here; the catch below skips just that field.
                final String value = field.get(this).toString();

                Logger.log("DeviceInfo", name + ":" + value);

                // Each pair ends with "&", and the trim below removes the final one.
                params += URLEncoder.encode(name, "utf-8") + "=" +
                    URLEncoder.encode(value, "utf-8") + "&";
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // With no fields encoded, params stays "" and is returned as it is.
        if (params.endsWith("&")) {
            params = params.substring(0, params.length() - 1);
        }
        return params;
    }
}
