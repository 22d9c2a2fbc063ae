/*
 * Fetches S2S ads from the ad server and turns the JSON reply into AdData lists. Every fetch goes
 * through requestAd, which sizes the ad slot from the screen and puts device info, ad type, API
 * version, package, GDPR fields and an optional tag, keyword and user type on the query string. It
 * then sends the request with KNetUtil.getSync. getAdReses and getAdRes parse the reply, the
 * latter also marking video ads, and filterDataSet prunes a list in place. Request failures end in
 * null, while parse failures are thrown unchecked.
 */
package com.norvavio.overseaad.s2s;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import ad.model.AdData;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.common.util.JSONUtil;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.norvavio.overseaad.R;
import com.norvavio.overseaad.s2s.util.AdActionUtil;
import com.norvavio.overseaad.s2s.util.DeviceInfo;
import com.norvavio.overseaad.s2s.util.GdprS2SParamsUtils;
import com.norvavio.overseaad.s2s.util.InstallAppInfoUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CommonRequester {
    /**
     * Read once at class load, so AppGlobal must already hold a context when this class is first
     * used. Every endpoint below derives from it. The S2S ad server: this machine (ad_host_en),
     * unless "ad.s2s.host" names another.
     */
    public static final String AD_HOST_EN = System.getProperty("ad.s2s.host", AppGlobal.getContext().getResources().getString(R.string.ad_host_en));
    public static final String AD_API_AD = AD_HOST_EN + "ad";
    public static final String TAG = "CommonRequester";
    /**
     * Values for the user_type parameter. UNDEFINE means the parameter is left off the request.
     */
    public static final String ADS_USER_TYPE_NEW = "101";
    public static final String ADS_USER_TYPE_OLD = "102";
    public static final String ADS_USER_TYPE_UNDEFINE = "-1";
    public static final String PACKAGE_URL = AD_HOST_EN + "i13d";
    public static final String AD_TBCODE_AD = AD_HOST_EN + "taobao/codes";
    public static final String SERVER_PKGS_URL = AD_HOST_EN + "sdk/pkgs";
    public static final String REPORT_URL = AD_HOST_EN + "sdk/app_stat";

    public String getServerAd(int adType) {
        return requestAdsWithTags(adType, null, null);
    }

    /**
     * Uses UNDEFINE as the user type, so no user_type parameter is sent.
     */
    private String requestAdsWithTags(int adType, String tag, String keyword) {
        return requestAd(adType, tag, keyword, ADS_USER_TYPE_UNDEFINE);
    }

    /**
     * 请求广告
     *
     * @param adType      广告类型
     * @param tag         广告分组标签
     * @param keyword     广告关键词
     * @param reqDataType 用户类型
     */
    private String requestAd(int adType, String tag, String keyword, String reqDataType) {
        Context C = AppGlobal.getContext();
        int width = DisplayUtil.getDisplayWidth(C);
        int height = DisplayUtil.getDisplayHeight(C);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.initAll(C, true);
        int adWidth;
        int adHeight;
        // On a phone the width is the longer screen side less 100 dp and the height is the shorter
        // side: 1080x2340 px at dip 3 gives 2040x1080. Other screens get a fixed 500x332 dp
        // (large) or 660x440 dp, multiplied by dip and truncated, so 500 dp at dip 2.625 becomes
        // 1312 px.
        if (DisplayUtil.isPhoneScreen(C)) {
            adWidth = Math.max(width, height);
            adHeight = Math.min(height, width);
            adWidth = adWidth - (int) (100 * deviceInfo.dip);
        } else if (DisplayUtil.isLargeScreenSize(C)) {
            adWidth = 500;
            adHeight = 332;
            adWidth = (int) (adWidth * deviceInfo.dip);
            adHeight = (int) (adHeight * deviceInfo.dip);
        } else {
            adWidth = 660;
            adHeight = 440;
            adWidth = (int) (adWidth * deviceInfo.dip);
            adHeight = (int) (adHeight * deviceInfo.dip);
        }
        deviceInfo.setAdSize(adWidth, adHeight);

        String uri;
        try {
            String httpPostString = deviceInfo.getHttpPostString();
            Uri.Builder urlBuilder = Uri.parse(AD_API_AD).buildUpon();
            // encodedQuery replaces the query with the already-encoded device string. It must come
            // before the appendQueryParameter calls, because calling it afterwards would wipe out
            // what they added.
            urlBuilder.encodedQuery(httpPostString);

            urlBuilder.appendQueryParameter("ad_type", String.valueOf(adType));
            // res_id and tags are sent only when they are non-empty.
            if (!TextUtils.isEmpty(tag)) urlBuilder.appendQueryParameter("res_id", tag);
            if (!TextUtils.isEmpty(keyword)) urlBuilder.appendQueryParameter("tags", keyword);
            // add version
            urlBuilder.appendQueryParameter("api_version", String.valueOf(4));
            urlBuilder.appendQueryParameter("pkg", InstallAppInfoUtil.getInstalledAppId());

            // gdpr
            urlBuilder.appendQueryParameter("gdpr", String.valueOf(GdprS2SParamsUtils.getGdprFlag()));
            urlBuilder.appendQueryParameter("gdpr_consent", GdprS2SParamsUtils.getGdprConsentStringForEU());

            // user_type
            if (!TextUtils.isEmpty(reqDataType) && !ADS_USER_TYPE_UNDEFINE.equalsIgnoreCase(reqDataType)) {
                urlBuilder.appendQueryParameter("user_type", reqDataType);
            }

            SecurityConnectionConfigFactory factory = new SecurityConnectionConfigFactory();
            ConnectionConfig config = factory.getConnectionConfig();
            // The body from stringSafe is returned to callers as is. Any exception while building
            // the URL or making the request is printed and turns into null.
            uri = KNetUtil.getSync(urlBuilder.toString(), null, null, null,
                    new SecurityConnectionConfigFactory().getConnectionConfig()).stringSafe();
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        return uri;
    }

    /**
     * cnGetAdReses sends userType as the keyword (the tags parameter) with no user type, while
     * enGetAdReses sends it as user_type. Neither sends a tag.
     */
    public ArrayList<AdData> cnGetAdReses(int adType, String userType) {
        return getAdReses(adType, null, userType, ADS_USER_TYPE_UNDEFINE);
    }

    public ArrayList<AdData> enGetAdReses(int adType, String userType) {
        return getAdReses(adType, null, null, userType);
    }

    /**
     * Of the fetch methods, only this one catches exceptions, including parse errors thrown by
     * getAdRes(int, String), and turns them into a logged null.
     */
    public List<AdData> getAdRes(int adType) {
        try {
            return getAdRes(adType, null);
        } catch (Exception e) {
            MoPubLog.log(MoPubLog.SdkLogEvent.ERROR, e.getMessage());
            return null;
        }
    }

    public ArrayList<AdData> getAdReses(int adType) {
        return getAdReses(adType, null, null, ADS_USER_TYPE_UNDEFINE);
    }

    /**
     * Returns null when the request failed or when err is non-empty. A reply missing err or ads
     * throws JSONException through sneakyThrow, because getString requires the key. An empty ads
     * array gives an empty list, not null.
     */
    public ArrayList<AdData> getAdReses(int adType, String tag, String keyWord, String reqDataType) {
        ArrayList<AdData> adDatas = null;
        String data = requestAd(adType, tag, keyWord, reqDataType);
        if (data != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                String resultCode = jsonObject.getString("err");
                if (!TextUtils.isEmpty(resultCode)) {
                    return null;
                }
                String adJsonStr = jsonObject.getString("ads");
                adDatas = JSONUtil.getGson().fromJson(adJsonStr, new com.google.gson.reflect.TypeToken<List<AdData>>() {
                }.getType());
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        return adDatas;
    }

    /**
     * Works like getAdReses with no keyword and no user type. It also turns an empty or absent
     * list into null and marks video ads.
     */
    public List<AdData> getAdRes(int adType, String tag) {
        List<AdData> adDatas = null;
        String data = requestAdsWithTags(adType, tag, null);
        if (data != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
                String resultCode = jsonObject.getString("err");
                if (!TextUtils.isEmpty(resultCode)) {
                    return null;
                }
                String adJsonStr = jsonObject.getString("ads");
                adDatas = JSONUtil.getGson().fromJson(adJsonStr, new com.google.gson.reflect.TypeToken<List<AdData>>() {
                }.getType());
                if (adDatas != null && adDatas.size() > 0) {
                    for (AdData ad : adDatas) {
                        if (ad.video != null && !TextUtils.isEmpty(ad.video.video_url)) {
                            Uri u = Uri.parse(ad.video.video_url);
                            String path = u.getLastPathSegment();
                            // For '.../clip.mp4' the suffix is '.mp4', so the ad becomes video,
                            // while '.../anim.GIF' is left unchanged. A segment with no dot gives
                            // -1, and a null segment fails the null check, so neither is marked.
                            int idx = TextUtils.isEmpty(path) ? 0 : path.lastIndexOf(".");
                            if (idx >= 0 && path != null && !path.substring(idx).equalsIgnoreCase(".gif")) {
                                ad.src_type = "video";
                            }
                            ad.video.video_url = ad.video.video_url.trim();
                            // Trimming comes first so the background gets the trimmed URL. Ads
                            // with videoType 1 keep their own background.
                            if (ad.video.videoType != 1) {
                                ad.background = ad.video.video_url;
                            }
                        }
                    }
                } else {
                    adDatas = null;
                }
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        return adDatas;
    }

    /**
     * A null or empty package name counts as not installed, and NameNotFoundException means the
     * package is absent.
     */
    private boolean isPackageInstalled(Context context, String pkg) {
        if (pkg == null || "".equals(pkg)) return false;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info != null);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * An ad is unusable without a title, or when it has neither an icon nor a background to show.
     */
    private boolean isAdInvalid(AdData ad) {
        return TextUtils.isEmpty(ad.title) || (TextUtils.isEmpty(ad.icon) && TextUtils.isEmpty(ad.background));
    }

    /**
     * Removes through the iterator, so the list must support remove. Each ad is dropped at the
     * first rule it fails: a deep link that cannot be shown, an APP-jump ad whose package is
     * already installed, or a missing title or image.
     */
    public void filterDataSet(List<AdData> adReses) {
        Iterator<AdData> iterator = adReses.iterator();
        while (iterator.hasNext()) {
            AdData ad = iterator.next();
            if (!AdActionUtil.isCanShowDepplinkAd(ad.browser_type, ad.pkg, ad.deeplink, ad.click_url)) {
                iterator.remove();
                continue;
            }
            if (("APP".equals(ad.jump) && isPackageInstalled(AppGlobal.getContext(), ad.pkg))) {
                iterator.remove();
                continue;
            }
            if (isAdInvalid(ad)) {
                iterator.remove();
            }
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        // Callers write 'throw sneakyThrow(e)' only to satisfy the compiler's flow analysis.
        throw (T) thrown;
    }

}
