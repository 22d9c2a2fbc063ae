/*
 * Reports a splash session event without any ad handling: reportSplashEvent builds the same
 * "splash" bundle, field for field and with "1"/"2" boolean codes, as AdSplashVM's method of the
 * same name.
 */
package com.ixveno.pdf.editor.bootpage.splash.page.logic;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.os.Bundle;

import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.share.util.LoginHelper;
import cn.norvavio.pdf.share.util.PrefsManager;

import java.util.concurrent.TimeUnit;

public class SplashVM extends AndroidViewModel {


    public SplashVM(Application app) { super(app); }

    public void reportSplashEvent(boolean validTime, String from, boolean adSwitchState, boolean hasAd, long bootLimitTime, long startTime, boolean clickAction, long splashNewUserValidHours) {
        long currentTime = System.currentTimeMillis();
        long defaultTime = 0;
        long installTime = PrefsManager.getInstance().getLong("install_time", defaultTime);

        // Truncated to whole hours: 47.5 hours since install gives 47, which is new only if
        // splashNewUserValidHours is above 47. A missing install_time counts from the epoch and so
        // marks the user as not new.
        long hours = TimeUnit.MILLISECONDS.toHours(currentTime - installTime);

        Bundle bundle = new Bundle();
        bundle.putString("style", validTime ? "1" : "2");
        bundle.putString("from", from);
        bundle.putString("ad_switch", adSwitchState ? "1" : "2");
        bundle.putString("if_ad", hasAd ? "1" : "2");
        bundle.putString("wait_time", String.valueOf(bootLimitTime));
        // Elapsed time is measured against a fresh clock reading, not currentTime.
        bundle.putString("last_time", String.valueOf(System.currentTimeMillis() - startTime));
        bundle.putString("end_type", clickAction ? "1" : "2");
        bundle.putString("if_new_user", hours < splashNewUserValidHours ? "1" : "2");
        bundle.putString("if_login", LoginHelper.isLoggedIn() ? "1" : "2");
        bundle.putString("if_vip_user", EditorPayUtil.isVip() ? "1" : "2");
        EventTracker2.getInstance().trackEvent("splash", bundle);
    }
}
