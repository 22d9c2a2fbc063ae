/*
 * Runs the older SplashLogicActivity on a first launch. Setup shows a consent dialog while AdMob's
 * status is still UNKNOWN. Pressing agree stores PERSONALIZED for both AdMob and Facebook, then
 * starts MainActivity and finishes the splash.
 */
package com.ixveno.pdf.editor.bootpage.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import ad.priority.AdNetwork;
import cn.norvavio.pdf.share.R;
import com.google.ads.consent.ConsentStatus;
import com.ixveno.pdf.editor.ui.main.MainActivity;
import consent.ConsentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import testing.Views;

/** A first launch of the older splash asks for consent; accepting stores it and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashLogicActivityTest {
    @Test
    public void acceptingConsentStoresItAndOpensHome() {
        SplashLogicActivity activity = Robolectric.buildActivity(SplashLogicActivity.class).setup().get();
        // The latest dialog is taken to be the consent prompt that the activity opens during
        // setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(ConsentStatus.UNKNOWN, ConsentManager.getConsentStatus(activity, AdNetwork.AdMob.INSTANCE));

        View agree = dialog.findViewById(R.id.dlg_gdpr_agree);
        // The agree button is looked up as dlg_gdpr_agree first and as agree otherwise, so the
        // test works with either dialog layout.
        Views.press(agree != null ? agree : dialog.findViewById(R.id.agree));

        assertEquals(ConsentStatus.PERSONALIZED, ConsentManager.getConsentStatus(activity, AdNetwork.AdMob.INSTANCE));
        assertEquals(ConsentStatus.PERSONALIZED, ConsentManager.getConsentStatus(activity, AdNetwork.Facebook.INSTANCE));
        // getNextStartedActivity removes the recorded start intent as it returns it, so the check
        // can be made only once.
        assertEquals(MainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
