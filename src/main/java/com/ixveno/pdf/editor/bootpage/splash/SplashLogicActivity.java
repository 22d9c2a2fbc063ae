/*
 * Entry screen that decides whether to show a consent dialog before starting the splash ad flow.
 * onCreate locks portrait and calls checkConsentThenStart. That method first checks the launch
 * type, and a launch that is not normal may forward to the push screen. It shows the dialog only
 * on a normal launch that SplashGdprCondition allows. Accepting, declining, or getting no dialog
 * all end in startSplashAd, which creates the SplashHelper. Lifecycle callbacks are forwarded to
 * that helper once it exists, and the policy links in the dialog open through openUrl without
 * starting the ad.
 */
package com.ixveno.pdf.editor.bootpage.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;

import ad.priority.AdNetwork;
import cn.norvavio.pdf.share.consent.ConsentDialog;
import cn.norvavio.pdf.share.consent.ConsentListener;
import cn.norvavio.pdf.share.config.ConfigManager;
import cn.norvavio.pdf.share.consent.SplashConfig;
import cn.norvavio.pdf.share.push.PushActivity;
import cn.norvavio.pdf.share.push.PushIntentFactory;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.PrefsManager;

import com.google.ads.consent.ConsentStatus;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.editor.OfficeApp;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.helper.base.SplashHelper;

import consent.ConsentManager;

@SuppressLint("Registered")
public class SplashLogicActivity extends BaseFragmentActivity {
    private SplashHelper splashHelper;

    private void checkConsentThenStart() {
        boolean canShowConsent;
        // Called before the consent decision because it may start the push screen as a side
        // effect; the result is kept final so the listener callbacks can use it.
        final boolean normalLauncher = checkLauncher();
        if (normalLauncher) {
            canShowConsent = new SplashGdprCondition(getApplication()).check();
        } else {
            // A launch that is not normal never shows the dialog and goes straight to the ad flow.
            canShowConsent = false;
        }
        if (canShowConsent) {
            // The config is read only to pass its new-interface flag to the dialog.
            final SplashConfig splashConfig = ConfigManager.getInstance().getConfig(SplashConfig.class);
            ConsentDialog dialog = new ConsentDialog();
            dialog.show(this, new ConsentListener() {
                @Override
                public void onAccept() {
                    // The ad flow starts first, then the stored consent flags are written and each
                    // of the three ad networks is set to personalized consent.
                    startSplashAd(normalLauncher);
                    PrefsManager.getInstance().putBoolean("gdrp_license", true);
                    PrefsManager.getInstance().putBoolean("facebook_switch_states", true);
                    PrefsManager.getInstance().putBoolean("google_switch_states", true);
                    ConsentManager.setConsentStatus(SplashLogicActivity.this, AdNetwork.AdMob.INSTANCE, ConsentStatus.PERSONALIZED);
                    ConsentManager.setConsentStatus(SplashLogicActivity.this, AdNetwork.Facebook.INSTANCE, ConsentStatus.PERSONALIZED);
                    ConsentManager.setConsentStatus(SplashLogicActivity.this, AdNetwork.S2S.INSTANCE, ConsentStatus.PERSONALIZED);
                }
                @Override
                public void onFacebookPolicy() {
                    openUrl("https://www.facebook.com/about/privacy");
                }

                @Override
                public void onAppPolicy() {
                    openUrl("https://vendor.example/privacy-policy");
                }

                @Override
                public void onGooglePolicy() {
                    openUrl("https://policies.google.com/privacy");
                }

                @Override
                public void onDecline() {
                    // Declining starts the same ad flow but writes no flags and sets no consent
                    // status.
                    startSplashAd(normalLauncher);
                }
            }, getString(R.string.app_name), R.drawable.messenger_bubble_small_white, splashConfig.isNewInterfaceSwitch());
        } else {
            startSplashAd(normalLauncher);
        }
    }
    
    /**
     * This does more than check: when the launch is not normal it also starts PushActivity, if
     * PushIntentFactory resolves an intent.
     */
    private boolean checkLauncher() {
        boolean normalLauncher = OfficeApp.getInstance().isNormalLauncher(this);
        if (!normalLauncher) {
            Intent intent = PushIntentFactory.resolveIntent(this, new Intent(this, PushActivity.class));
            if (intent != null) {
                startActivity(intent);
            }
        }
        return normalLauncher;
    }

    /**
     * The helper is attached before it starts, and the ad is skipped when the launch is not
     * normal; for example, a push launch gives false here and setSkipAd(true).
     */
    private void startSplashAd(boolean normalLauncher) {
        splashHelper = new SplashHelper();
        splashHelper.attach(this);
        splashHelper.setSkipAd(!normalLauncher);
        splashHelper.start();
    }
    
    /**
     * Uses the standard view action so the system picks an app to handle the URI.
     */
    private void openUrl(String url) {
        Intent intent= new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    protected void configureImmersionBar(ImmersionBar mImmersionBar) {
        super.configureImmersionBar(mImmersionBar);
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .navigationBarColor(R.color.material_deep_teal_200)
                .autoNavigationBarDarkModeEnable(true, 0.2f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        splashHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked before any dialog or ad view appears.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        checkConsentThenStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // splashHelper stays null until startSplashAd runs, for example while the consent dialog
        // is open, so each lifecycle forward checks it first.
        if (splashHelper != null) {
            splashHelper.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashHelper != null) {
            splashHelper.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (splashHelper != null) {
            splashHelper.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashHelper != null) {
            splashHelper.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (splashHelper != null) {
            splashHelper.onStop();
        }
    }
}
