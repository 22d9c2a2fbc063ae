/*
 * Turns resolved share activities into ShareTarget entries in display order. buildShareTargetList
 * drops this app's package, puts messaging-like packages first and filters the fillsign package.
 * addShareTargets then builds each entry, skips the current process's package and moves mail-like
 * packages ahead of everything else.
 */
package share.intent;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import app.context.ContextHolder;
import app.share.model.ShareTarget;

public class ShareTargets {

    /**
     * Any exception while loading the icon is swallowed and reported as null, and null arguments
     * also give null.
     */
    public static Drawable loadAppIcon(PackageManager pm, ResolveInfo resolverInfo) {
        if (resolverInfo != null && pm != null) {
            try {
                return resolverInfo.loadIcon(pm);
            } catch (Exception eopt) {
            }
        }
        return null;
    }

    public static List<ShareTarget> addShareTargets(List<ShareTarget> shareTargets,
                                          List<ResolveInfo> pkgList,
                                          PackageManager pm, boolean resolve) {
        for (ResolveInfo pkgInfo : pkgList) {
            String pkgName = pkgInfo.activityInfo.packageName;
            ShareTarget shareTarget = new ShareTarget();

            shareTarget.setLabel(pkgInfo.loadLabel(pm).toString());
            // With resolve true, the ResolveInfo is stored in place of a loaded icon; otherwise
            // the icon is loaded right away.
            if (resolve) {
                shareTarget.setResolveInfo(pkgInfo);
            } else {
                shareTarget.setIcon(loadAppIcon(pm, pkgInfo));
            }
            //不能添加自己
            if (!TextUtils.isEmpty(pkgName) && pkgName.equals(AppUtil.getProcessName(ContextHolder.getContext()))) {
                continue;
            }
            shareTarget.setPackageName(pkgName);

            shareTarget.setClassName(pkgInfo.activityInfo.name);
            // Inserting at index 0 reverses the order of mail-like entries and places them before
            // the messaging ones. Example: input [messaging A, plain B, mail C] gives [C, A, B].
            // The substring gm matches any name containing those two letters.
            if (pkgName.toLowerCase().contains("mail") || pkgName.toLowerCase().contains("gm") || pkgName.toLowerCase().contains("outlook")) {
                shareTargets.add(0, shareTarget);//邮件类放在前面
            } else {
                shareTargets.add(shareTarget);
            }
        }

        return shareTargets;
    }
    /**
     * Passes resolve false, so every target gets its icon loaded immediately.
     */
    public static List<ShareTarget> buildShareTargets(List<ResolveInfo> intents, PackageManager pm) {
        return buildShareTargetList(intents, pm, false);
    }

    /**
     * Skips this app's package and any package containing cn.norvavio.pdf.fillsign. Messaging packages
     * are inserted at index 0, so their order reverses. Substring matching promotes any name
     * containing "line", such as com.example.online.
     */
    public static List<ShareTarget> buildShareTargetList(List<ResolveInfo> intents,
                                                          PackageManager pm,
                                                          boolean resolve) {
        ArrayList<ShareTarget> shareTargets = new ArrayList<>();
        List<ResolveInfo> pkgList = new ArrayList<>();
        String appPackage = DisplayUtil.getAppPackageName(ContextHolder.getContext());
        for (ResolveInfo intent : intents) {
            String pkgName = intent.activityInfo.packageName;

            // An empty app package name skips this check, though addShareTargets still skips the
            // process name.
            if (!TextUtils.isEmpty(appPackage) && pkgName.equals(appPackage)) continue;

            // The messaging check lowercases the name. The fillsign check below is case-sensitive
            // and applies only to names not matched here, so a messaging-like package containing
            // fillsign is kept.
            if (pkgName.toLowerCase().contains("whatsapp") || pkgName.toLowerCase().contains("line")
                    || pkgName.toLowerCase().contains("facebook") || pkgName.toLowerCase().contains("wechat")
                    || pkgName.toLowerCase().contains("telegram") || pkgName.toLowerCase().contains("messenger")
                    ) {
                pkgList.add(0, intent);
            } else if (!pkgName.contains("cn.norvavio.pdf.fillsign") ) {
                pkgList.add(intent);
            }
        }
        return  addShareTargets(shareTargets, pkgList, pm, resolve);
    }
}
