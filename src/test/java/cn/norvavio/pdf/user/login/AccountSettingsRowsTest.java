/*
 * Signs a user in by email from the account page, opens the profile and its account settings, and
 * checks two rows there. All steps go through Launch's tap and type helpers. Delete account must
 * open ClearUserActivity, and back must return to settings. A cache file and a favourite label row
 * are then seeded, and the confirmed clear must remove both.
 */
package cn.norvavio.pdf.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testing.Databases.onDatabase;
import static testing.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;
import com.norvavio.pdf.database.LabelFileItemDao;

import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.user.R;
import host.server.AccountServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.MainLoop;
import testing.Views;

/**
 * A signed-in user's account settings (account page, profile, Account settings): "Delete account" opens the
 * delete-account page; "Clear history", confirmed, empties the app's cache and unstars the starred files.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsRowsTest {

    @BeforeClass
    public static void standIn() throws Exception {
        // Started once, before any activity is built, because the app reads some server addresses
        // only when it starts.
        AccountServer.start();
    }

    @Test
    public void deleteAccountAndClearHistoryRows() throws Exception {
        // Registered through Launch.opened, so Launch.back can pop screens above it and return to
        // this one.
        Activity mine = Launch.opened(Robolectric.buildActivity(MineActivity.class).setup());
        Activity login = Launch.tap(mine, mine.getString(cn.norvavio.pdf.login.R.string.login_account_sign));
        Launch.tap(login, "Sign in with email");
        Launch.type(login, "Email", "reader@example.com");
        Launch.type(login, "Password", "secret");
        // Launch.tap returns whatever screen is left on top, so getting the account page back
        // shows that the sign-in closed the login screen.
        assertEquals(mine, Launch.tap(login, "Sign in"));
        MainLoop.await(() -> find(mine.getWindow().getDecorView(), "reader") != null);
        Activity profile = Launch.tap(mine, "reader");
        Activity settings = Launch.tap(profile, profile.getString(R.string.user_info_account_settings));
        assertEquals(SettingUserActivity.class, settings.getClass());

        Activity delete = Launch.tap(settings, settings.getString(R.string.user_setting_delete_account));
        assertEquals(ClearUserActivity.class, delete.getClass());
        // Back finishes the delete page; Launch.back then pops it and restarts the settings
        // screen, which tap returns.
        assertEquals(settings, Launch.tap(delete, "back"));

        // A cached page and a file starred earlier.
        File cached = new File(settings.getCacheDir(), "page-1.png");
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        // The final wait needs the query for Favorite = true to come back empty, so the clear has
        // to reach this saved row.
        onDatabase(db -> db.getLabelFileItemDao().insert(new LabelFileItem(null, "/sdcard/Download/lease.pdf", true, 1L, null, null, 0, null, 0)));
        Launch.tap(settings, settings.getString(R.string.public_clear_history));
        // The confirmation is the latest dialog shown; its description is checked before its clear
        // button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View root = confirm.getWindow().getDecorView();
        assertNotNull(find(root, settings.getString(R.string.public_clear_desc)));
        Views.press(find(root, settings.getString(R.string.public_clear)));
        // Both effects may land after the tap returns, so the test waits until the cache file is
        // gone and no favourite row remains.
        MainLoop.await(() -> !cached.exists()
                && onDatabase(db -> db.getLabelFileItemDao().queryBuilder().where(LabelFileItemDao.Properties.Favorite.eq(true)).list()).isEmpty());
    }
}
