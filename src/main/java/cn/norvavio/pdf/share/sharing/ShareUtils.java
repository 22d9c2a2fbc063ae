package cn.norvavio.pdf.share.sharing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import app.share.model.ShareTarget;
import cn.norvavio.pdf.share.BaseApplication;

/**
 * The apps a text can be shared with, and the intent that recommends this app through one of them.
 */
public final class ShareUtils {

    private ShareUtils() {
    }

    /** Adds a target for each app activity; labels are read only when asked for. */
    public static void fill(List<ShareTarget> out, List<ResolveInfo> activities, PackageManager pm, boolean withLabels) {
        for (ResolveInfo info : activities) {
            ShareTarget target = new ShareTarget();
            target.setPackageName(info.activityInfo.packageName);
            target.setClassName(info.activityInfo.name);
            target.setResolveInfo(info);
            if (withLabels) {
                target.setLabel(String.valueOf(info.loadLabel(pm)));
            }
            out.add(target);
        }
    }

    public static List<ShareTarget> loadTargets(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        PackageManager pm = context.getPackageManager();
        List<ShareTarget> targets = new ArrayList<>();
        fill(targets, pm.queryIntentActivities(send, 0), pm, true);
        return targets;
    }

    /** Sends this app's store link to the chosen app. */
    public static Intent createIntent(ShareTarget target) {
        String link = "https://play.google.com/store/apps/details?id=" + BaseApplication.getInstance().getPackageName();
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, link)
                .setComponent(new ComponentName(target.getPackageName(), target.getClassName()));
    }
}
