/*
 * Three Robolectric tests press SettingActivity's cloud drive rows through its view binding and
 * check the outcome. Each test records the row's status text before the press, then lets the
 * sign-in fail, be cancelled or be left, and compares the text afterwards. The OneDrive and Google
 * tests also check that the AppPreferences flags stay false. The third test checks only the text.
 */
package cn.norvavio.pdf.document.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import cn.norvavio.pdf.share.AppPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testing.MainLoop;
import testing.Views;

/** Settings' cloud drive rows: with no account that signs in here, each sign-in ends unlinked and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveRowsTest {

    @Test
    public void oneDriveSignInFailureIsShown() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Reading the text before the press makes the later check independent of the string
        // resource's value: the row must end as it started.
        String signIn = settings.binding.inlineBinding.typeText.getText().toString();
        Views.press(settings.binding.inlineBinding.itemLayout3);
        // The error dialog may come from queued or background work, so the test polls until a
        // dialog exists instead of reading it at once.
        MainLoop.await(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // android.R.id.message is the framework's message view in an alert-style dialog, and its
        // exact text is compared.
        assertEquals("OneDrive sign-in is not available", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals(signIn, settings.binding.inlineBinding.typeText.getText().toString());
        assertFalse(AppPreferences.getInstance().isOneDriveEnabled());
    }

    @Test
    public void googleDriveSignInCancelledStaysUnlinked() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String signIn = settings.binding.inlineBinding.dateText.getText().toString();
        Views.press(settings.binding.inlineBinding.itemLayout2);
        // This returns the start-for-result the press recorded. A null here would mean the Google
        // row started nothing for a result.
        ShadowActivity.IntentForResult google = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull(google);
        // The result is routed back by this request code, so the press must use 1001 for
        // onActivityResult to match it.
        assertEquals(1001, google.requestCode);
        // A cancelled result with an empty intent goes to the activity, as when the started screen
        // is left without signing in.
        Shadows.shadowOf(settings).receiveResult(google.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals(signIn, settings.binding.inlineBinding.dateText.getText().toString());
        assertFalse(AppPreferences.getInstance().isGoogleLinked());
    }

    @Test
    public void dropboxSignInLeftStaysUnlinked() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        String signIn = settings.binding.inlineBinding.subtitleText.getText().toString();
        Views.press(settings.binding.inlineBinding.itemLayout1);
        // The row starts a plain activity, not one for a result, so the only way back into the
        // settings screen is its lifecycle.
        Intent auth = Shadows.shadowOf(settings).getNextStartedActivity();
        assertNotNull(auth);
        // Pausing then resuming stands for a return to the app from the started screen. Whatever
        // the activity does on resume runs with no completed sign-in, and the row must still read
        // as before.
        controller.pause().resume();
        assertEquals(signIn, settings.binding.inlineBinding.subtitleText.getText().toString());
    }
}
