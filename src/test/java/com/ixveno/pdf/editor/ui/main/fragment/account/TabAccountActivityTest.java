package com.ixveno.pdf.editor.ui.main.fragment.account;

import static org.junit.Assert.assertEquals;
import static testing.Databases.onDatabase;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.share.database.items.account.AccountCloudItem;
import cn.norvavio.pdf.share.database.items.account.LoginType;

import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.MainLoop;
import testing.Routes;

/**
 * Home's Edit tabs, the tab editor's title bar button (Settings), then the tab account page's "Add and restore" row by
 * finger: the row starts the Google Drive sign-in, which Google sign-in refuses here (its toast). With an account, Edit
 * shows each row's Delete mark, whose tap deletes the account.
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

    @Test
    public void editDeleteMarkDeletesTheAccount() throws Exception {
        Routes.useThisApplication();
        Activity home = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The row that a Google Drive sign-in records (the sign-in itself is refused here).
        onDatabase(db -> db.getAccountCloudItemDao().insert(new AccountCloudItem(null, LoginType.GOOGLE_DRIVE, "reader@example.com", "{}")));
        Activity tabs = Launch.tap(home, home.getString(R.string.home_tab_edit));
        Activity account = Launch.tap(tabs, tabs.getString(R.string.mine_row_settings));
        Launch.tap(account, account.getString(R.string.public_edit));
        View root = account.getWindow().getDecorView();
        ImageView mark = (ImageView) ((ViewGroup) Launch.findLabel(root, account.getString(R.string.public_delete))).getChildAt(0);
        assertEquals(mark.getDrawable().getIntrinsicWidth(), mark.getWidth());
        Launch.tap(account, account.getString(R.string.public_delete));
        MainLoop.await(() -> Launch.findText(root, "reader@example.com") == null
                && onDatabase(db -> db.getAccountCloudItemDao().loadAll()).isEmpty());
    }
}
