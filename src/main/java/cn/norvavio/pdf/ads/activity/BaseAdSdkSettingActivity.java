/*
 * Debug settings screen for the ad SDK. It binds switches in its layout to global toggles for
 * logging, remote config updates, the S2S and ad-config server hosts, and personalised-ads consent
 * per ad source. In onCreate, each switch's listener writes the new state into AdLog,
 * AdConfigManager, AdSettings or AdConsentUtils, then calls an empty protected hook that a
 * subclass may override. refreshAllSwitches reads those stores back into the switches, both at the
 * end of onCreate and after a reset. The reset button clears AdSettings and AdSdk, calls the
 * subclass's abstract onReset, and then re-reads every switch.
 */
package cn.norvavio.pdf.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import cn.norvavio.pdf.ads.AdSdk;
import cn.norvavio.pdf.ads.R;
import cn.norvavio.pdf.ads.config.AdConfigManager;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdSource;
import cn.norvavio.pdf.ads.bridge.consent.AdConsentUtils;
import cn.norvavio.pdf.ads.bridge.util.AdSettings;

import com.google.ads.consent.ConsentStatus;

public abstract class BaseAdSdkSettingActivity extends Activity implements View.OnClickListener {

    private Switch logSwitch;

    private Switch adConfigSwitch;

    private Switch adConfigHostSwitch;

    private Switch s2sHostSwitch;

    private Switch gdprS2sSwitch;

    private Switch gdprWpsSwitch;

    private Switch gdprAdmobSwitch;

    private Switch gdprFacebookSwitch;

    /**
     * Maps a switch state to a stored consent status for one source: on stores PERSONALIZED and
     * off stores NON_PERSONALIZED. No other status can be stored from this screen.
     */
    private void setAdSourceConsent(boolean isOpen, AdSource adSource) {
        if (isOpen) {
            AdConsentUtils.setConsentStatus(getApplicationContext(),
                    adSource, ConsentStatus.PERSONALIZED);
        } else {
            AdConsentUtils.setConsentStatus(getApplicationContext(),
                    adSource, ConsentStatus.NON_PERSONALIZED);
        }
    }

    /**
     * CompoundButton.setChecked fires the listener only when the checked state changes. When a
     * refresh flips this switch, the listener runs setAdSourceConsent and writes the value just
     * read back as PERSONALIZED or NON_PERSONALIZED, and the subclass hook fires.
     */
    private void refreshConsentSwitch(AdSource adSource, Switch s) {
        if (AdConsentUtils.isPersonalized(getApplicationContext(), adSource)) {
            s.setChecked(true);
        } else {
            s.setChecked(false);
        }
    }

    /**
     * Reads the current global state into the switches. The two host switches are shown inverted,
     * because the stored flags mean "disabled": a set flag shows the switch as off.
     */
    private void refreshAllSwitches() {

        // GDPR
        refreshConsentSwitch(AdSource.S2S, gdprS2sSwitch);
        refreshConsentSwitch(AdSource.GOOGLE, gdprAdmobSwitch);
        refreshConsentSwitch(AdSource.FACEBOOK, gdprFacebookSwitch);

        // Log
        if (AdLog.isEnabled()) {
            logSwitch.setChecked(true);
        } else {
            logSwitch.setChecked(false);
        }

        // 配置更新
        if (AdConfigManager.isConfigUpdateEnabled()) {
            adConfigSwitch.setChecked(true);
        } else {
            adConfigSwitch.setChecked(false);
        }

        // S2S 服务器地址
        if (AdSettings.s2sHostDisabled) {
            s2sHostSwitch.setChecked(false);
        } else {
            s2sHostSwitch.setChecked(true);
        }

        // 广告配置服务器地址
        if (AdSettings.adConfigHostDisabled) {
            adConfigHostSwitch.setChecked(false);
        } else {
            adConfigHostSwitch.setChecked(true);
        }
    }

    /**
     * Called on reset after AdSettings and AdSdk have been reset and before the switches are
     * refreshed, so a subclass can clear its own state at that point.
     */
    public abstract void onReset();

    @Override
    public void onClick(View view) {
        // Only the reset button registers this listener in onCreate. Clicks from any other view
        // reach this method but are ignored.
        if (view.getId() == R.id.setting_reset) {
            AdSettings.reset();

            AdSdk.reset();

            onReset();

            // Refreshing after the resets makes the switches show the defaults. Any switch whose
            // state changes also fires its listener and hook.
            refreshAllSwitches();

            Toast.makeText(getApplicationContext(), "AdSdk重置成功", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id looked up below. findViewById returns null for a
        // missing id, and the next setOnCheckedChangeListener call then throws.
        setContentView(R.layout.activity_ad_sdk_setting);

        findViewById(R.id.setting_reset).setOnClickListener(this);

        logSwitch = findViewById(R.id.setting_log_switch);
        logSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                AdLog.setEnabled(isChecked);

                onLogChanged(isChecked);
            }
        });

        adConfigSwitch = findViewById(R.id.setting_ad_config_switch);
        adConfigSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                //更新配置
                if (isChecked) {
                    // The new state goes to AdConfigManager together with the SDK's app config.
                    // refreshAllSwitches later reads it back through isConfigUpdateEnabled.
                    AdConfigManager.enableConfigUpdate(AdSdk.getAppConfig());
                } else {
                    AdConfigManager.disableConfigUpdate(AdSdk.getAppConfig());
                }

                onAdConfigChanged(isChecked);
            }
        });

        gdprS2sSwitch = findViewById(R.id.setting_gdpr_s2s_switch);
        gdprS2sSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                setAdSourceConsent(isChecked, AdSource.S2S);

                onS2sConsentChanged(isChecked);
            }
        });
        gdprWpsSwitch = findViewById(R.id.setting_gdpr_wps_switch);
        gdprAdmobSwitch = findViewById(R.id.setting_gdpr_admob_switch);
        gdprAdmobSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                setAdSourceConsent(isChecked, AdSource.GOOGLE);

                onAdmobConsentChanged(isChecked);
            }
        });
        gdprFacebookSwitch = findViewById(R.id.setting_gdpr_facebook_switch);
        gdprFacebookSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                setAdSourceConsent(isChecked, AdSource.FACEBOOK);
                onFacebookConsentChanged(isChecked);
            }
        });

        adConfigHostSwitch = findViewById(R.id.setting_ad_config_host);
        adConfigHostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                if (isChecked) {
                    // Checked means the host is enabled, so the stored disabled flag is the
                    // negation of the switch state. The S2S host switch below works the same way.
                    AdSettings.adConfigHostDisabled = false;
                } else {
                    AdSettings.adConfigHostDisabled = true;
                }
                onAdConfigHostChanged(isChecked);
            }
        });

        s2sHostSwitch = findViewById(R.id.setting_s2s_host);
        s2sHostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                if (isChecked) {
                    AdSettings.s2sHostDisabled = false;
                } else {
                    AdSettings.s2sHostDisabled = true;
                }
                onS2sHostChanged(isChecked);
            }
        });


        // Listeners are attached before this first refresh. Every switch whose stored state
        // differs from its layout default therefore fires its listener and hook as the screen
        // opens.
        refreshAllSwitches();

    }

    /**
     * These empty hooks run after the matching switch's new state has been stored; a subclass
     * overrides only the ones it needs.
     */
    protected void onLogChanged(boolean isChecked) {

    }

    protected void onAdConfigChanged(boolean isChecked) {

    }

    protected void onAdConfigHostChanged(boolean isChecked) {

    }

    protected void onS2sHostChanged(boolean isChecked) {

    }

    protected void onS2sConsentChanged(boolean isChecked) {

    }

    protected void onAdmobConsentChanged(boolean isChecked) {

    }

    protected void onFacebookConsentChanged(boolean isChecked) {

    }

}
