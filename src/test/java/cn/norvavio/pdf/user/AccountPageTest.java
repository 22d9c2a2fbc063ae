/*
 * Opens the account screen and taps it by visible text in two flows. Tapping the Premium card
 * yields the pay activity; the test waits for its Continue and checks both plan prices while the
 * user stays unpaid. The sharing flow installs a plain-text send target named Messages and the
 * chooser, then follows the share dialog to the chooser intent and checks its target and its text.
 */
package cn.norvavio.pdf.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;

import cn.norvavio.pdf.pay.view.editor.OverseaPayActivity;
import cn.norvavio.pdf.pay.view.editor.util.EditorPayUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testing.Apps;
import testing.MainLoop;
import testing.Views;

/**
 * The account page: its Premium card opens the pay page with its plans, the user staying unpaid; "Share with
 * friends" lists the phone's share apps and sends the recommendation with the store link.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest {

    @Test
    public void premiumCardOpensThePayPageWithItsPlans() throws Exception {
        Activity mine = Launch.opened(Robolectric.buildActivity(MineActivity.class).setup());
        // The labels are searched with a space on each side, exactly as the card shows them.
        View card = find(mine.getWindow().getDecorView(), " Premium ");
        // A nonzero width and height mean the card is laid out, not only inflated.
        assertTrue(card.getWidth() > 0 && card.getHeight() > 0);
        assertNotNull(find(mine.getWindow().getDecorView(), " Free trial "));
        Activity pay = Launch.tap(mine, " Premium ");
        assertEquals(OverseaPayActivity.class, pay.getClass());
        MainLoop.await(() -> find(pay.getWindow().getDecorView(), "Continue") != null);
        assertTrue(Views.has(pay.getWindow().getDecorView(), "$14.99"));
        assertTrue(Views.has(pay.getWindow().getDecorView(), "$59.99"));
        assertFalse(EditorPayUtil.isVip());
    }

    @Test
    public void shareWithFriendsSendsTheStoreLinkToThePickedApp() throws Exception {
        // The installed target accepts ACTION_SEND of text/plain, so the share dialog can list it
        // as Messages.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType("text/plain");
        Apps.install("Messages", "org.example.messages/.Send", send);
        Apps.chooser();

        Activity mine = Launch.opened(Robolectric.buildActivity(MineActivity.class).setup());
        Launch.tap(mine, mine.getString(R.string.mine_row_share));
        Dialog share = ShadowDialog.getLatestDialog();
        View root = share.getWindow().getDecorView();
        // The list fills after the dialog shows, so the test waits for the entry to be present and
        // laid out.
        MainLoop.await(() -> find(root, "Messages") != null && find(root, "Messages").getHeight() > 0);
        assertTrue(find(root, mine.getString(R.string.public_cancel)).getHeight() > 0);

        Views.press(find(root, "Messages"));
        // The send goes through the system chooser started for a result; its EXTRA_INTENT wraps
        // the send aimed at the picked app's component.
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, sent.intent.getAction());
        Intent text = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.messages.Send", text.getComponent().getClassName());
        // The shared text must contain the store details link built from this app's own package
        // name.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT),
                text.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + mine.getPackageName()));
    }
}
