/*
 * Signs in by email from the account page, with the account server kept off its usual port, and
 * checks each step. The checks use toasts, the login flag, stored preferences and the texts on
 * screen. Launch.tap returns the screen left on top, so getting the account page back shows that
 * the login screen closed. The rename helper drives its dialog directly and dismisses it
 * afterwards. A second test checks that, once the first login page has been rebuilt, a failed
 * Facebook sign-in toasts only once.
 */
package cn.norvavio.pdf.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;

import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;

import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.LoginHelper;
import host.server.AccountServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.MainLoop;
import testing.Readers;
import testing.Views;

/**
 * From the account page: sign in by email with the account stand-in (an empty email is refused first), the page
 * and the profile show the user, a rename (an empty name is ignored) is stored, and sign out ends the session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    /** Another program holds the stand-in's port 8087; the stand-in starts on a free one before the app starts. */
    private static ServerSocket held;

    @BeforeClass
    public static void startWithPortHeld() throws Exception {
        try {
            // Kept in a static field, the bound socket holds the port for the class's run; a
            // BindException means the port is taken already, which is what the test wants, so it
            // is ignored.
            held = new ServerSocket(AccountServer.PORT, 50, InetAddress.getByName("localhost"));
        } catch (BindException heldAlready) {
        }
        // Started after the port is taken and before any activity is built, because the app reads
        // server addresses when it starts.
        AccountServer.start();
    }

    @Test
    public void emailSignInRenameAndSignOut() throws Exception {
        Activity mine = Launch.opened(Robolectric.buildActivity(MineActivity.class).setup());
        Activity login = Launch.tap(mine, mine.getString(cn.norvavio.pdf.login.R.string.login_account_sign));
        assertEquals(LoginActivity.class, login.getClass());
        Launch.tap(login, "Sign in with email");
        // Only the password is typed, so the first Sign in meets an empty email: it must give the
        // toast and leave the user signed out.
        Launch.type(login, "Password", "secret");
        Launch.tap(login, "Sign in");
        assertEquals("Enter your account", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.isLoggedIn());

        Launch.type(login, "Email", "reader@example.com");
        // The account page coming back from tap shows that the login screen closed after the
        // sign-in.
        assertEquals(mine, Launch.tap(login, "Sign in"));
        assertTrue(LoginHelper.isLoggedIn());
        MainLoop.await(() -> find(mine.getWindow().getDecorView(), "reader") != null);

        Activity profile = Launch.tap(mine, "reader");
        assertEquals(UserInfoActivity.class, profile.getClass());
        // The profile fills in the account's email after it opens, hence a wait instead of a
        // direct find.
        MainLoop.await(() -> find(profile.getWindow().getDecorView(), "reader@example.com") != null);
        // An empty name first, then a real one; only the stored and shown name after the second
        // rename is checked.
        rename(profile, "");
        rename(profile, "Ann");
        MainLoop.await(() -> "Ann".equals(AppPreferences.getInstance().getAccountName()));
        assertNotNull(find(profile.getWindow().getDecorView(), "Ann"));

        Launch.tap(profile, "Sign out");
        // The confirmation has its own Sign out button, so it is looked for in that dialog's
        // window.
        Dialog confirm = ShadowDialog.getLatestDialog();
        Views.press(find(confirm.getWindow().getDecorView(), "Sign out"));
        // Sign-out counts as done once the stored sid is empty; the login flag is checked only
        // after that.
        MainLoop.await(() -> AppPreferences.getInstance().getWpsSid().isEmpty());
        assertFalse(LoginHelper.isLoggedIn());

        // Signed out, the profile closes; a second sign-in, with another email, shows that account.
        MainLoop.await(profile::isFinishing);
        // Launch.back pops a screen only when the top one is finishing, which is why the wait
        // above comes first; it then restarts the account page and returns it.
        assertEquals(mine, Launch.back(profile));
        login = Launch.tap(mine, mine.getString(cn.norvavio.pdf.login.R.string.login_account_sign));
        Launch.tap(login, "Sign in with email");
        Launch.type(login, "Email", "writer@example.com");
        Launch.type(login, "Password", "secret");
        assertEquals(mine, Launch.tap(login, "Sign in"));
        MainLoop.await(() -> find(mine.getWindow().getDecorView(), "writer") != null);
    }

    @Test
    public void failedFacebookSignInAfterTheEmailPageToastsOnce() throws Exception {
        Activity login = Launch.opened(Robolectric.buildActivity(LoginActivity.class).setup());
        // Toasts are counted rather than read, because the test asserts how many appear.
        int before = ShadowToast.shownToastCount();
        Launch.tap(login, "Sign in with Facebook");
        MainLoop.await(() -> ShadowToast.shownToastCount() > before);
        // To the email page and back: the first page's view is made again.
        Launch.tap(login, "Sign in with email");
        Launch.tap(login, "Other accounts");
        // Counted after the round trip, so a toast from those two taps does not count against the
        // next check.
        int shown = ShadowToast.shownToastCount();
        Launch.tap(login, "Sign in with Facebook");
        MainLoop.await(() -> ShadowToast.shownToastCount() > shown);
        // Exactly one more than before the second tap, so two toasts for one tap fail here.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    /**
     * Opens the Rename dialog over the profile and presses its EditText before setting the text.
     * It then presses the OK button.
     */
    private static void rename(Activity profile, String name) throws Exception {
        Launch.tap(profile, "Rename");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = Readers.ofType(dialog.getWindow().getDecorView(), EditText.class);
        Views.press(input);
        input.setText(name);
        Views.press(find(dialog.getWindow().getDecorView(), profile.getString(android.R.string.ok)));
        // Dismissed so that Launch.tap, which searches a showing dialog before the screen, meets
        // the profile again on the next tap.
        dialog.dismiss();
        MainLoop.await(() -> true);
    }
}
