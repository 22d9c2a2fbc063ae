/*
 * Registers one AdDelegate with BusinessAdManager, passing the ad SDK's AppConfig, so the ad SDK
 * can ask about the current account and report ad events. The user id is captured once when init
 * runs, so the sign-in state and id stay fixed until init is called again. Privilege, by contrast,
 * is read from AppConfig on every call.
 */
package cn.norvavio.pdf.editor.business;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

import cn.norvavio.business.AdDelegate;
import cn.norvavio.business.BusinessAdManager;
import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.share.AppConfig;
import com.facebook.appevents.AppEventsLogger;
import kotlin.Pair;

/**
 * Gives the ad SDK the signed-in account: its user id, whether it is signed in and whether its
 * membership is active (members are privileged).
 */
public final class AdSdkAccountHelper {

    private AdSdkAccountHelper() {
    }

    public static void init(Application application, final Context context, final String userId) {
        BusinessAdManager.init(application, AdSdk.getAppConfig(), new AdDelegate() {
            @Override
            public Pair<Boolean, String> getScenePolicy(String sceneName) {
                return null;
            }

            @Override
            public Pair<Boolean, String> getPolicyForScene(String scene) {
                return null;
            }

            @Override
            public boolean isPrivilege() {
                return AppConfig.getInstance().isVipActive();
            }

            @Override
            public boolean isSignIn() {
                // A null userId and an empty one both count as signed out.
                return !TextUtils.isEmpty(userId);
            }

            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public void reportAd2FB(String tag, Map<String, String> map) {
                // Each map entry becomes a string extra and tag is the event name; an empty map
                // logs the event with an empty Bundle.
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> e : map.entrySet()) {
                    bundle.putString(e.getKey(), e.getValue());
                }
                AppEventsLogger.newLogger(context).logEvent(tag, bundle);
            }
        });
    }
}
