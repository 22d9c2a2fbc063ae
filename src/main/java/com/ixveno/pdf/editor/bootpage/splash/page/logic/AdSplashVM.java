/*
 * View model for the ad splash page. It exposes a LiveData finish signal that the skip button
 * sets, and builds analytics bundles for ad events and for the splash session, which it sends
 * through EventTracker2. Every value is sent as a string, and each boolean is encoded as "1" for
 * true and "2" for false.
 */
package com.ixveno.pdf.editor.bootpage.splash.page.logic;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.ads.bridge.model.AdInfo;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.PrefsManager;

import java.util.concurrent.TimeUnit;

public class AdSplashVM extends AndroidViewModel {
    private MutableLiveData<Boolean> finishSignal = new MutableLiveData<>();

    public AdSplashVM(Application app) { super(app); }

    public MutableLiveData<Boolean> getFinishSignal() {
        return finishSignal;
    }

    public void onSkipClicked(View v) {
        // setValue is a main-thread LiveData call, which holds here because this runs as a click
        // handler; observers of getFinishSignal receive true.
        finishSignal.setValue(true);
    }

    /**
     * Sends nothing when info is null. validInterval goes out unchanged as last_time, while
     * real_time is the time elapsed since startTime; for example, a startTime 1500 ms ago gives
     * "1500".
     */
    public void reportAdEvent(String action, AdInfo info, long validInterval, long startTime) {
        if (info == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("placeid", info.getPlaceId());
        bundle.putString("loader_name", info.getLoaderName());
        bundle.putString("weight", String.valueOf(info.getWeight()));
        bundle.putString("placementid", info.getPlacementId());
        bundle.putString("last_time", String.valueOf(validInterval));
        bundle.putString("real_time", String.valueOf(System.currentTimeMillis() - startTime));

        EventTracker2.getInstance().trackEvent("ad", bundle);
    }

    public void reportSplashEvent(boolean validTime, String from, boolean adSwitchState, boolean hasAd, long bootLimitTime, long startTime, boolean clickAction, long splashNewUserValidHours) {
        long currentTime = System.currentTimeMillis();
        long defaultTime = 0;
        long installTime = PrefsManager.getInstance().getLong("install_time", defaultTime);

        // Whole hours since install, truncated: an install 30.9 hours ago gives 30, so a limit of
        // 24 marks the user as not new ("2"). A missing install_time defaults to 0, which counts
        // hours since the epoch and also gives "2".
        long hours = TimeUnit.MILLISECONDS.toHours(currentTime - installTime);

        Bundle bundle = new Bundle();
        bundle.putString("style", validTime ? "1" : "2");
        bundle.putString("from", from);
        bundle.putString("ad_switch", adSwitchState ? "1" : "2");
        bundle.putString("if_ad", hasAd ? "1" : "2");
        bundle.putString("wait_time", String.valueOf(bootLimitTime));
        // The clock is read again here, so last_time and the install age come from two slightly
        // different readings.
        bundle.putString("last_time", String.valueOf(System.currentTimeMillis() - startTime));
        bundle.putString("end_type", clickAction ? "1" : "2");
        bundle.putString("if_new_user", hours < splashNewUserValidHours ? "1" : "2");
        bundle.putString("if_login", LoginHelper.isLoggedIn() ? "1" : "2");
        bundle.putString("if_vip_user", EditorPayUtil.isVip() ? "1" : "2");
        EventTracker2.getInstance().trackEvent("splash", bundle);
    }
}
