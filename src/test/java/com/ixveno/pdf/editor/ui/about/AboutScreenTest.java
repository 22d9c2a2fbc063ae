/*
 * Tests the About page, reached by tapping the About row of a freshly built MineActivity. The page
 * must show the app label, the version name and the open-source and user-policy links, and its
 * title bar must have no search button. Privacy settings opens a choice dialog, and that dialog's
 * ads entry opens the consent dialog, whose Google switch writes the AdMob consent status. Views
 * are found by the text they show and pressed with Views.press.
 */
package com.ixveno.pdf.editor.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import ad.priority.AdNetwork;
import com.google.ads.consent.ConsentStatus;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.HomeSearchTest;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;
import consent.ConsentManager;
import app.context.ContextHolder;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.user.privacypolicy.PrivacyPolicyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testing.Views;

/** The account tab's About page: app name, version and links; its privacy settings lead to the ad consent switches, and a switch turned on is the stored choice. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    /** With the phone's own text sizes (native graphics) the dialog's window is as wide as its content makes it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void adConsentSwitchIsStored() throws Exception {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Activity about = Launch.tap(mine, mine.getString(R.string.mine_row_about));
        assertEquals(EditorAboutActivity.class, about.getClass());
        click(about.getWindow().getDecorView(), about.getString(R.string.about_privacy_setting));
        // Each dialog is taken as the most recently shown one, so the presses must come in this
        // order: the choice dialog is open before its ads entry is pressed.
        Dialog choice = ShadowDialog.getLatestDialog();
        click(choice.getWindow().getDecorView(), about.getString(R.string.about_ads_setting_label));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals(ConsentStatus.UNKNOWN, ConsentManager.getConsentStatus(about, AdNetwork.AdMob.INSTANCE));
        // The Google entry is pressed twice. The first press stores PERSONALIZED, and the second
        // stores NON_PERSONALIZED rather than going back to UNKNOWN.
        click(consent.getWindow().getDecorView(), about.getString(R.string.about_consent_google));
        assertEquals(ConsentStatus.PERSONALIZED, ConsentManager.getConsentStatus(about, AdNetwork.AdMob.INSTANCE));
        click(consent.getWindow().getDecorView(), about.getString(R.string.about_consent_google));
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentManager.getConsentStatus(about, AdNetwork.AdMob.INSTANCE));
    }

    @Test
    public void showsTitleVersionAndLinks() throws Exception {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Activity about = Launch.tap(mine, mine.getString(R.string.mine_row_about));
        View root = about.getWindow().getDecorView();
        assertNotNull(find(root, DisplayUtil.getAppLabel(about)));
        assertNotNull(find(root, ContextHolder.getVersionName()));
        assertNotNull(find(root, PrivacyPolicyHelper.INSTANCE.getOpenSourceUrl()));
        // For the user-policy link, the test only checks that a click listener is attached; the
        // link is not pressed.
        assertTrue(find(root, PrivacyPolicyHelper.INSTANCE.getUserPolicyUrl()).hasOnClickListeners());
    }

    /** About searches nothing, so its title bar shows no search button. */
    @Test
    public void titleBarShowsNoSearchButton() throws Exception {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Activity about = Launch.tap(mine, mine.getString(R.string.mine_row_about));
        // Reuses the home screen test's lookup of the search button, so both tests agree on what
        // counts as one.
        assertNull(HomeSearchTest.searchButton(about.getWindow().getDecorView()));
    }

    /**
     * Fails with a message naming the missing text, instead of passing null on to Views.press.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        Views.press(view);
    }
}
