/*
 * Keeps a server-supplied list of package/id pairs and reports which of those packages are
 * installed on the device. requestPkgList fetches and decrypts the list on a KThread worker at
 * most once per 24 hours, and stores it in shared preferences under PACKAGE_FILTER_KEY.
 * getInstalledAppId later reads that stored JSON and returns the ids of the installed entries.
 * Both return early when the direct-sold setting in the GDPR tips preference file is off; it
 * defaults to on.
 */
package com.norvavio.overseaad.s2s.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.JSONUtil;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.norvavio.overseaad.s2s.CommonRequester;
import com.norvavio.overseaad.s2s.PackageBean;

import java.util.ArrayList;
import java.util.List;

public class InstallAppInfoUtil {

    public static final String PACKAGE = "pkg";
    public static final String PACKAGE_FILTER_KEY = "package_filter";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, the minimum gap between package-list requests.
     */
    public static final long PUSH_REQUEST_INTERVAL_TIME = 24 * 60 * 60 * 1000;

    /**
     * Returns ids joined by commas in list order; for example, installed entries with ids 3 and 7
     * give "3,7". Returns "" when the setting is off, nothing is stored, nothing matches or the
     * JSON fails to parse.
     */
    public static String getInstalledAppId() {
        boolean isOpenDirectlySold = SharedPreferencesHelper.getBoolean(GdprS2SParamsUtils.GDPR_AD_SETTING_AGREE_DIRECT_SOLD_OPEN,
                true, GdprS2SParamsUtils.GDPR_TIPS_DIALOG_FILE);
        MoPubLog.d("InstallAppInfoUtil"+"direct sold open:" + isOpenDirectlySold);
        if(!isOpenDirectlySold) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        try {
            String filterPkgJson = SharedPreferencesHelper.getString(PACKAGE_FILTER_KEY, "");
            if (!TextUtils.isEmpty(filterPkgJson)) {
                ArrayList<PackageBean> filterList = (ArrayList<PackageBean>)
                        JSONUtil.getGson().fromJson(filterPkgJson, new TypeToken<List<PackageBean>>(){}.getType());
                for(PackageBean c: filterList) {
                    if(PackageNameUtil.checkPackage(AppGlobal.getContext(), c.pkg)) {
                        // The builder's current content decides whether a separator is needed, so
                        // no leading comma is written.
                        if(TextUtils.isEmpty(builder.toString())) {
                            builder.append(c.id);
                        } else {
                            builder.append(",");
                            builder.append(c.id);
                        }
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 向服务器请求更新增加package name
     */
    public static void requestPkgList() {
        // All work, including the network call, runs on a KThread worker, so this method returns
        // at once and reports no result.
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isOpenDirectlySold = SharedPreferencesHelper.getBoolean(GdprS2SParamsUtils.GDPR_AD_SETTING_AGREE_DIRECT_SOLD_OPEN,
                            true, GdprS2SParamsUtils.GDPR_TIPS_DIALOG_FILE);
                    MoPubLog.d("InstallAppInfoUtil" +"direct sold open: " + isOpenDirectlySold);
                    if(!isOpenDirectlySold) {
                        return;
                    }

                    // No request is made while the privacy page still has to be shown.
                    if(AdConfigUtil.needShowPrivacyPage()) {
                        return;
                    }
                    long lastRequestTime = SharedPreferencesHelper.getLong("package_filter_last_request_time", 0);
                    long time = System.currentTimeMillis();
                    // With no stored time, the default 0 makes the first call request at once. The
                    // timestamp is written only after a successful decrypt, so empty replies and
                    // failures are retried on the next call.
                    if (time - lastRequestTime > PUSH_REQUEST_INTERVAL_TIME) {
                        Uri.Builder requestUrl = Uri.parse(CommonRequester.PACKAGE_URL).buildUpon();
                        ConnectionConfig connectionConfig = new SecurityConnectionConfigFactory().getConnectionConfig();
                        requestUrl.appendQueryParameter("app_version",
                                AppGlobal.getContext().getPackageManager().getPackageInfo(AppGlobal.getContext().getPackageName(), 0).versionName);

                        String body = KNetUtil.getSync(requestUrl.toString(), null, null, null, connectionConfig).stringSafe();
                        if (TextUtils.isEmpty(body)) {
                            return;
                        }

                        // The reply's first 32 characters go to AesUtils.setVipAra, and the rest
                        // is hex that gets decrypted. A reply shorter than 32 characters throws
                        // here and is caught below.
                        String vipAra = body.substring(0, 32);
                        String data = body.substring(32);
                        AesUtils.setVipAra(vipAra);
                        // Every "$" is removed from the decrypted text before it is stored as the
                        // package JSON.
                        String packageJsonStr = AesUtils.decrypt(AesUtils.hexToBytes(data), AesUtils.PACKAGE_INFO_PASSWORD).replace("$", "");

                        SharedPreferencesHelper.setLong("package_filter_last_request_time", time);
                        SharedPreferencesHelper.setString(PACKAGE_FILTER_KEY, packageJsonStr);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
