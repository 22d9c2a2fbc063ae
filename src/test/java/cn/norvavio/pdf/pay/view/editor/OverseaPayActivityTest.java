/*
 * Drives the subscription activity under Robolectric in three flows. In the first, it is opened as
 * from launch and the main looper is advanced until the catalog prices show. In the second, a
 * signed-in user opens it from the center and taps Continue, which reaches the billing client and
 * ends in a refusal dialog. In the third, a signed-out user's Continue leads through an email
 * sign-in back to a member dialog. The first two check that EditorPayUtil.isVip() stays false
 * afterwards.
 */
package cn.norvavio.pdf.pay.view.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;

/**
 * The subscription page, opened as the splash opens it, shows its monthly and yearly plans with the
 * prices of the app's catalog once the store has answered, and leaves the user unpaid; a signed-in user's Continue
 * reaches the store, which refuses the purchase: the page says so and the user stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OverseaPayActivityTest {
    @Test
    public void subscriptionPageShowsItsPlansAndLeavesTheUserUnpaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverseaPayActivity.class)
                .putExtra("funcType", "launch").putExtra("origin", "launch_first");
        OverseaPayActivity activity = Robolectric.buildActivity(OverseaPayActivity.class, intent).setup().get();
        // Each call advances the main looper's clock by one second and runs what has become due,
        // four seconds in all, so work posted with a delay during setup can reach the views before
        // their texts are read.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // Texts are gathered only under fl_content, so text elsewhere in the window does not
        // count.
        View content = activity.findViewById(R.id.fl_content);
        assertNotNull(content);
        List<String> texts = new ArrayList<>();
        collectTexts(content, texts);
        // Matching by contains, not equals, lets a price be part of a longer text; the collected
        // list is the failure message, so a miss shows every text that was found.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("$14.99")));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("$59.99")));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.pdf_pay_member_billing_continue)));
        // The page stays open after loading; it has not finished itself.
        assertFalse(activity.isFinishing());
        assertFalse(EditorPayUtil.isVip());
    }

    @Test
    public void signedInPurchaseIsRefusedWithTheStoresMessage() throws Exception {
        // The order server is started before the activity is built, so it is already running when
        // setup and the Continue tap happen.
        host.server.OrderServer.start();
        // A user signed in earlier: the user id and session that sign-in stores.
        cn.norvavio.pdf.share.AppPreferences.getInstance().setAccountEmail("100000");
        cn.norvavio.pdf.share.AppPreferences.getInstance().setWpsSid("sid-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverseaPayActivity.class)
                .putExtra("funcType", "center").putExtra("origin", "center_button");
        OverseaPayActivity activity = (OverseaPayActivity) com.ixveno.pdf.editor.Launch.opened(Robolectric.buildActivity(OverseaPayActivity.class, intent).setup());
        // purchasesAsked is a shared static counter, so the count before the tap is kept and
        // compared later; that shows this Continue added exactly one request, whatever earlier
        // tests left in it.
        int asked = host.play.PlayStoreBillingClient.purchasesAsked.get();
        com.ixveno.pdf.editor.Launch.tap(activity, activity.getString(R.string.pdf_pay_member_billing_continue));
        String refused = activity.getString(R.string.pay_google_play_refused);
        // The refusal shows up only after the tap has been handled. The wait polls until a dialog
        // exists and its window holds the refused text.
        testing.MainLoop.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && testing.Views.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), refused) != null);
        assertEquals(asked + 1, host.play.PlayStoreBillingClient.purchasesAsked.get());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View ok = testing.Views.find(dialog.getWindow().getDecorView(), activity.getString(R.string.public_ok));
        // A positive height shows the OK button was laid out and could be touched, not only
        // present in the tree.
        assertTrue(ok.getHeight() > 0);
        testing.Views.press(ok);
        assertFalse(dialog.isShowing());
        assertFalse(EditorPayUtil.isVip());
    }

    /** Signed out, Continue asks for a sign-in; back on the page the member dialog (not cancelable) shows, and its OK closes it. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void memberDialogAfterSignInClosesWithOk() throws Exception {
        com.ixveno.pdf.editor.Launch.standIns();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverseaPayActivity.class)
                .putExtra("funcType", "center").putExtra("origin", "center_button");
        OverseaPayActivity activity = (OverseaPayActivity) com.ixveno.pdf.editor.Launch.opened(Robolectric.buildActivity(OverseaPayActivity.class, intent).setup());
        // Signed out, the tap on Continue starts another screen, which Launch.tap returns as the
        // login activity.
        android.app.Activity login = com.ixveno.pdf.editor.Launch.tap(activity, activity.getString(R.string.pdf_pay_member_billing_continue));
        com.ixveno.pdf.editor.Launch.tap(login, "Sign in with email");
        com.ixveno.pdf.editor.Launch.type(login, "Email", "reader@example.com");
        com.ixveno.pdf.editor.Launch.type(login, "Password", "secret");
        // Signing in must bring back the very same pay activity instance, not a new one.
        assertEquals(activity, com.ixveno.pdf.editor.Launch.tap(login, "Sign in"));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The check is on the type, so the latest dialog must be this member dialog and still
        // showing.
        assertTrue(dialog instanceof app.ui.dialog.ActionCommentDialog && dialog.isShowing());
        testing.Views.press(testing.Views.find(dialog.getWindow().getDecorView(), activity.getString(R.string.public_ok)));
        assertFalse(dialog.isShowing());
    }

    /**
     * Walks the tree depth first, parent before children and children in index order. It adds the
     * text of each visible TextView whose text is not empty. A view that is not VISIBLE ends the
     * walk of its whole subtree, so texts under a hidden or gone parent are left out.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
