/*
 * Resolves and launches deep-link URIs as ACTION_VIEW intents, and reports whether such a URI can
 * be handled, which isCanShowDepplinkAd uses to decide whether an ad is shown. Resolution goes
 * through PackageManager.queryIntentActivities with MATCH_DEFAULT_ONLY. The query methods use the
 * context from AppGlobal, while the launch methods use the Context passed in. When no package is
 * given, the launch methods pin the intent to the package of the first activity that resolves it.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.mopub.common.util.AppGlobal;

import java.util.List;

public class AdActionUtil {
    /**
     * A failure while choosing the package is only printed, but startActivity sits outside the
     * try, so a launch failure reaches the caller; launchDeepLink is the variant that returns
     * false instead.
     */
    public static void LaunchDeeplink(Context mContext, String pkg, String deeplink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        // NEW_TASK lets the launch work from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            } else {
                PackageManager manager = mContext.getPackageManager();
                List<ResolveInfo> resolveInfos =
                        manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // With no matching activity the intent keeps no package, and the system picks the
                // handler at launch time.
                if (resolveInfos.size() > 0) {
                    ResolveInfo info = resolveInfos.get(0);
                    String packageName = info.activityInfo.packageName;
                    intent.setPackage(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext.startActivity(intent);
    }
    /**
     * Passes this app's package name as the package and pkg as the URI to isAppInstalled; when
     * that URI finds no handler inside this app, the intent is put in a new task. setFlags
     * replaces any flags the intent already carried.
     */
    public static void checkNeedFlag(Intent intent,String pkg) {
        String currentPackName = AppGlobal.getContext().getPackageName();

        if(!isAppInstalled(currentPackName,pkg)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
    public static boolean isAppInstalled(String packageName,String url) {
        try {
            if(TextUtils.isEmpty(url)){
                return false;
            }
            // URIs with this scheme count as handled without any package query.
            if(url.startsWith("pdfoffice://")){
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if(!TextUtils.isEmpty(packageName)){
                intent.setPackage(packageName);
            }
            PackageManager manager = AppGlobal.getContext().getPackageManager();
            List<ResolveInfo> resolveInfos =
                 manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Returns true as soon as one default-category activity matches; exceptions are
            // swallowed and end in false.
            if (resolveInfos.size() > 0) {
                return true;
           }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 是否可以展示deepplink广告
     * @param format 广告类型
     * @param pkg 包名
     * @param deepplink deep link
     * @param clickUrl 可跳转链接
     * @return true/false
     */
    public static boolean isCanShowDepplinkAd(String format, String pkg, String deepplink, String clickUrl) {
        // Only ads of format "deeplink" are gated; every other format, null included, is shown.
        if(!"deeplink".equals(format)) {
            return true;
        }
        if(AdActionUtil.isAppInstalled(pkg, deepplink)) {
            return true;
        }

        //如果应用没有安装，但是有相应的跳转链接，那么仍显示广告，点击后做相应的跳转
        if(!TextUtils.isEmpty(clickUrl)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same query as isAppInstalled but without the empty-URI check and the scheme
     * shortcut; a failure while building or querying the intent is printed and gives false.
     */
    public static boolean isSupportLaunchDeeplink(String packageName, String deepplink){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepplink));
            if(!TextUtils.isEmpty(packageName)){
                intent.setPackage(packageName);
            }
            PackageManager manager = AppGlobal.getContext().getPackageManager();
            List<ResolveInfo> resolveInfos =
                    manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true once startActivity returns, and false on any exception from parsing, resolving
     * or launching.
     */
    public static boolean launchDeepLink(Context mContext, String pkg, String deeplink){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(pkg)) {
                intent.setPackage(pkg);
            } else {
                PackageManager manager = mContext.getPackageManager();
                List<ResolveInfo> resolveInfos =
                        manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (resolveInfos.size() > 0) {
                    ResolveInfo info = resolveInfos.get(0);
                    String packageName = info.activityInfo.packageName;
                    intent.setPackage(packageName);
                }
            }
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }
}
