/*
 * Builds share-target lists by asking the package manager which activities accept a SEND or SENDTO
 * intent, turning the matches into ShareTarget objects through ShareUtils.fill. It also reports
 * share events to analytics. The cloud list keeps only the listed storage packages and puts the
 * app's own cloud entry first. The file list queries either a PDF or a plain-text type, the email
 * list targets the feedback address, and the single-target lookup scans for one fixed package.
 */
package sharing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import cn.norvavio.pdf.document.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.Analytics;
import app.context.ContextHolder;
import app.share.model.ShareTarget;
import cn.norvavio.pdf.share.sharing.ShareUtils;

public class ShareTargets {

    /**
     * 获取分享到云空间的Target列表
     *
     * @param activity source activity
     * @return list
     */
    public static List<ShareTarget> getCloudShareTargets(Context activity) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        // With a null data Uri and only a MIME type, the query matches activities that accept PDF
        // sends.
        intent.setDataAndType(null, "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // MATCH_DEFAULT_ONLY limits the results to activities declaring the default category, in
        // line with the category added above.
        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ShareTarget> list = new ArrayList<>();

        if (resolveInfoList.size() > 0) {
            ShareUtils.fill(list, resolveInfoList, activity.getPackageManager(), true);
        }

        // When no activity matched at all, the app's own cloud entry is not added either, and an
        // empty list is returned.
        if (list.isEmpty()) {
            return new ArrayList<>();
        }

        List<ShareTarget> resultList = new ArrayList<>();
        for (ShareTarget shareTarget : list) {
            // Only packages found in cloudStoragePackages pass, in the order that fill produced
            // them.
            if (cloudStoragePackages.contains(shareTarget.getPackageName())) {
                resultList.add(shareTarget);
            }
        }

        ShareTarget cloudShareTarget = new ShareTarget();
        cloudShareTarget.setLabel(activity.getString(R.string.public_wps_cloud_title));
        cloudShareTarget.setPackageName(ContextHolder.getPackageName());
        cloudShareTarget.setIcon(ContextCompat.getDrawable(activity, R.drawable.wps_cloud_uplod_logo));
        // The app's own entry goes in at index 0 so it leads the list. For example, two matching
        // storage apps give three entries, with this one first.
        resultList.add(0, cloudShareTarget);

        return resultList;
    }

    public static List<ShareTarget> getEmailTargets(Context activity) {
        // The mailto scheme makes SENDTO resolve to email apps, with the address read from
        // resources.
        Uri uri = Uri.parse("mailto:" + activity.getResources().getString(R.string.home_feedback_email_address));
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setDataAndType(uri, null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ShareTarget> list = new ArrayList<>();

        if (resolveInfoList.size() > 0) {
            ShareUtils.fill(list, resolveInfoList, activity.getPackageManager(),true);
        }

        return list;
    }

    /**
     * 获取文件输出使用的文件
     *
     * @param activity 宿主
     * @param isPdf    是否为Pdf文件
     * @return 文件列表
     */
    public static List<ShareTarget> getFileShareTargets(Context activity, boolean isPdf) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        // isPdf picks the MIME type, so non-PDF files are queried as text/plain.
        intent.setDataAndType(null, isPdf ? "application/pdf" : "text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ShareTarget> list = new ArrayList<>();

        if (resolveInfoList.size() > 0) {
            ShareUtils.fill(list, resolveInfoList, activity.getPackageManager(), true);
        }

        if (list.isEmpty()) {
            return new ArrayList<>();
        }

        return list;
    }

    /*若whatsApp未安装则返回为null*/
    public static ShareTarget getWhatsAppTarget(Context packageManager) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setDataAndType(null, "application/pdf");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> resolveInfoList = packageManager.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // The first resolved activity whose package matches wins, and its class name and
        // ResolveInfo are copied into the returned target.
        for (ResolveInfo resolveInfo : resolveInfoList) {

            if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
                ShareTarget shareTarget = new ShareTarget();
                shareTarget.setPackageName("com.whatsapp");
                shareTarget.setClassName(resolveInfo.activityInfo.name);
                shareTarget.setResolveInfo(resolveInfo);
                return shareTarget;
            }
        }

        // if not found, return null
        return null;
    }

    /**
     * Sends one file_share analytics event with all six values as bundle entries: isInstall as a
     * boolean and the rest as strings.
     */
    public static void reportShare(String refer, String item, boolean isInstall, String fileMd5, String format, String action) {

        Bundle bundle = new Bundle();
        bundle.putString("refer", refer);
        bundle.putString("item", item);
        bundle.putBoolean("is_install", isInstall);
        bundle.putString("file_md5", fileMd5);
        bundle.putString("format", format);
        bundle.putString("action", action);
        Analytics.trackEvent("file_share", bundle);
    }

    /**
     * Fixed package names that getCloudShareTargets keeps. Arrays.asList gives a fixed-size list,
     * so adding to it throws.
     */
    private static final List<String> cloudStoragePackages = Arrays.asList(
            "com.dropbox.android",
            "com.google.android.apps.docs",
            "com.box.android",
            "com.microsoft.skydrive"
    );
}
