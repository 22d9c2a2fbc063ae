/*
 * Starts from SplashActivity and follows the launch flow with Launch.follow, expecting to land on
 * MainActivity. It then taps the view labelled with the account string and expects MineActivity to
 * open.
 */
package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testing.Routes;

/** A touch on the home screen's account button (its avatar, top right) opens the account page. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountTest {

    @Test
    public void accountButtonOpensTheAccountPage() throws Exception {
        // Called before the splash is built, so whatever routing it sets up applies to every step
        // of the launch flow.
        Routes.useThisApplication();
        Activity home = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, home.getClass());
        Activity account = Launch.tap(home, home.getString(R.string.pdf_public_account));
        assertEquals(MineActivity.class, account.getClass());
    }
}
