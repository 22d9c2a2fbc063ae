/*
 * Opens the ad SDK settings screen and presses the AdMob switch twice. After each press it checks
 * that ConsentManager holds PERSONALIZED when the switch is on and NON_PERSONALIZED when it is
 * off.
 */
package cn.norvavio.pdf.editor.business;

import static org.junit.Assert.assertEquals;

import android.widget.Switch;

import ad.priority.AdNetwork;
import cn.norvavio.pdf.ads.R;
import com.google.ads.consent.ConsentStatus;
import consent.ConsentManager;

import org.junit.Test;
import testing.Views;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad SDK settings screen: a network's consent switch stores that network's consent. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkSettingActivityTest {
    @Test
    public void admobSwitchStoresConsent() {
        AdSdkSettingActivity activity = Robolectric.buildActivity(AdSdkSettingActivity.class).setup().get();
        Switch admob = activity.findViewById(R.id.setting_gdpr_admob_switch);
        // Two presses cover both directions of the toggle, whatever the switch's starting state.
        for (int i = 0; i < 2; i++) {
            Views.press(admob);
            assertEquals(admob.isChecked() ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED,
                    ConsentManager.getConsentStatus(activity, AdNetwork.AdMob.INSTANCE));
        }
    }
}
