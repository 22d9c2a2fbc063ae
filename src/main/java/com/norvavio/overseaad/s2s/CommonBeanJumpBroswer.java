/*
 * Opens an ad's click URL outside the app. Play Store detail links go to the Play Store app when
 * PackageNameUtil.checkGooglePlay allows it, and any other URL goes to whatever activity handles a
 * VIEW intent.
 */
package com.norvavio.overseaad.s2s;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import ad.model.AdData;

import com.norvavio.overseaad.s2s.util.PackageNameUtil;

public class CommonBeanJumpBroswer extends AdAction<AdData> {
    @Override
    public boolean execute(Context context, AdData info) {
        intentUrl(context,info.click_url);
        return true;
    }

    /**
     * A null URL is ignored. Launch failures, such as no matching activity, are printed and
     * swallowed, so execute still returns true.
     */
    public static void intentUrl(Context context,String url) {
        if (url==null) {
            return;
        }

        try {
            /** Google Play links open in the Play Store app when it is available */
            if (url.contains("https://play.google.com/store/apps/details?id=")&&PackageNameUtil.checkGooglePlay(context)) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                intent.setPackage("com.android.vending");
                // A context that is not a ContextThemeWrapper, such as the application context,
                // cannot start an activity in its own task, so NEW_TASK is added.
                if (!(context instanceof ContextThemeWrapper)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {/** Open the url in the browser */
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (!(context instanceof ContextThemeWrapper)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean support(AdData info) {
        // Accepts outer web view and browser types, and deep links whose alternative type is
        // browser, but only with a non-empty click URL. Unlike the deep link action, it reads info
        // without a null check.
        return ("outerwebview".equals(info.browser_type)
                || "browser".equals(info.browser_type)
                || ("deeplink".equals(info.browser_type) && "browser".equals(info.alternative_browser_type)))
                && !TextUtils.isEmpty(info.click_url);
    }
}
