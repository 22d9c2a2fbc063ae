/*
 * Opens an ad's click URL in a web page inside the app. That page is either the MoPub browser or
 * an activity, chosen by class name, that receives the URL, title, placement and ad source as
 * extras. support accepts any ad with a click URL, which makes this action the catch-all of the
 * default invoker.
 */
package com.norvavio.overseaad.s2s;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import ad.model.AdData;

import com.mopub.common.util.Intents;
import com.norvavio.overseaad.s2s.util.PackageNameUtil;

public class CommonBeanJumpWebView extends AdAction<AdData> {
    public static String KEY_POSITION="KEY_POSITION";
    public static String KEY_TITLE="KEY_TITLE";
    public static String PUSH_TIPS_WEB_ACTIVITY = "cn.norvavio.moffice.main.push.explore.PushTipsWebActivity";
    public static String LOAD_URL="LOAD_URL";

    /**
     * Static, so one value set through setClassName applies to every instance.
     */
    private static String className;

    public static void setClassName(String className) {
        CommonBeanJumpWebView.className = className;
    }

    @Override
    public boolean execute(Context context, AdData info) {
        try {
        // The MoPub browser is used only when PackageNameUtil.isWps is false and no class name was
        // set. Otherwise the intent targets className, or PUSH_TIPS_WEB_ACTIVITY when className is
        // empty.
        if (!PackageNameUtil.isWps(context) && TextUtils.isEmpty(className)) {
            Intents.showMoPubBrowserForUrl(context, Uri.parse(info.click_url),"");
            return true;
        }

            Intent intent = new Intent();
            intent.putExtra(LOAD_URL, info.click_url);
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.putExtra(KEY_TITLE, info.title);
            // getAdSpace is the value the invoker stamped on this action just before support and
            // execute ran.
            intent.putExtra("placement", getAdSpace());
            intent.putExtra("adfrom", info.adfrom);
            intent.setClassName(context, TextUtils.isEmpty(className) ? PUSH_TIPS_WEB_ACTIVITY : className);
            if (!(context instanceof ContextThemeWrapper)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure, including a missing activity, yields false, which sends the invoker on
            // to executeLast.
            return false;
        }
    }
    @Override
    public boolean support(AdData info) {
        return !TextUtils.isEmpty(info.click_url);
    }
}
