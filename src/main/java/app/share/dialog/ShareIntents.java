/*
 * Static helpers for the recommend-to-a-friend share flow. They find apps that accept plain-text
 * sends, build an explicit send intent carrying a store link to this app, and log which channel
 * was picked. Subject and body strings switch between two resource variants depending on
 * AppUtil.isConverter.
 */
package app.share.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.analytics.Analytics;
import app.context.ContextHolder;
import app.share.model.ShareTarget;
import share.intent.ShareTargets;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.util.AppUtil;

import java.util.List;
import java.util.Locale;

public class ShareIntents {

    /**
     * These are substrings matched against a package name. A match's index selects the analytics
     * label, so the order must line up with the als_recommend_map array.
     */
    private static final String[] channelPackages = new String[]{
            "mail",
            "jp.naver.line",
            "com.whatsapp",
            "com.facebook",
            "com.twitter",
            "com.android.bluetooth", /* 手机蓝牙 */
            "mms", /* 信息 */
            "com.tencent.mm", /* 微信 */
            "com.tencent.mobileqq", /* QQ */
    };

    private static int getSubjectRes() {
        if (AppUtil.isConverter(ContextHolder.getContext())) {
            return R.string.public_converter_recommend_friend_subject;
        } else {
            return R.string.public_recommend_friend_subject;
        }
    }

    private static int getTextRes() {
        if (AppUtil.isConverter(ContextHolder.getContext())) {
            return R.string.public_converter_recommend_friend;
        } else {
            return R.string.public_recommend_friend;
        }
    }

    public static List<ShareTarget> queryShareTargets(Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.setType("text/plain");
        PackageManager pm = context.getPackageManager();
        // Flags of 0 return every matching activity. ShareTargets then turns the list into
        // ShareTarget objects.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        return ShareTargets.buildShareTargetList(resInfo, pm, true);
    }

    public static Intent buildShareIntent(ShareTarget shareTarget) {
        Intent target = new Intent(Intent.ACTION_SEND);
        String googleStoreFormat = ContextHolder.getContext().getResources().getString(getTextRes());
        // The body resource is a format string; its placeholder receives the store URL built from
        // this app's own package name.
        String googleUrl = String.format("https://play.google.com/store/apps/details?id=%s",
                ContextHolder.getContext().getPackageName());
        String text = String.format(Locale.getDefault(), googleStoreFormat, googleUrl);
        String subject = ContextHolder.getContext().getResources().getString(getSubjectRes());
        // The explicit component targets exactly the chosen activity, yet the intent is still
        // returned wrapped in a chooser with a null title.
        target.setComponent(new ComponentName(shareTarget.getPackageName(), shareTarget.getClassName()));
        target.setType("text/plain");
        target.putExtra(Intent.EXTRA_TEXT, text);
        target.putExtra(Intent.EXTRA_SUBJECT, subject);

        // NEW_TASK allows the intent to be started from a non-activity context.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        target.addCategory(Intent.CATEGORY_DEFAULT);

        return Intent.createChooser(target, null);
    }

    public static void recordRecommendChannel(String packageName) {
        // pos stops at the first match, or at channelPackages.length when nothing matches, so the
        // label array needs one extra entry for that case. A Gmail package fails the "mail" test
        // at pos 0 but hits the Gmail test in the same pass, so it also logs label 0.
        int pos = 0;

        for (; pos < channelPackages.length; pos++) {
            if (packageName.contains(channelPackages[pos])) {
                break;
            }

            /* Gmail */
            if (packageName.contains("com.google.android.gm")) {
                break;
            }
        }

        Analytics.trackWithParam("Center",
                "recommend",
                ContextHolder.getContext().getResources()
                        .getStringArray(R.array.als_recommend_map)[pos]);
    }

}
