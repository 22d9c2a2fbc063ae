package com.ixveno.pdf.editor.ui.main.fragment.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Routes;

/**
 * Home's Edit tabs, the tab editor's title bar button (Settings), then the tab account page's "Add and restore" row by
 * finger: the row starts the Google Drive sign-in, which Google sign-in refuses here (its toast).
 */
@RunWith(RobolectricTestRunner.class)
public class TabAccountActivityTest {

    @Test
    public void addAndRestoreStartsGoogleDriveSignIn() throws Exception {
        Routes.useThisApplication();
        Activity home = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity tabs = Launch.tap(home, home.getString(R.string.home_tab_edit));
        Activity account = Launch.tap(tabs, tabs.getString(R.string.mine_row_settings));
        assertEquals(TabAccountActivity.class, account.getClass());
        Launch.tap(account, account.getString(R.string.public_add_and_restore));
        assertEquals(account.getString(R.string.login_devices_error_google), ShadowToast.getTextOfLatestToast());
    }
}
