package com.ixveno.pdf.editor.ui.main.dialog.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.FeedbackDialogBindingBase;
import com.ixveno.pdf.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testing.Apps;
import testing.MainLoop;
import testing.Views;

/**
 * The rating prompt (RatePromptTest's second arrival at home), two stars: Submit opens the feedback form, its
 * category "Other"; the form's Send, with a problem and an address typed, offers the mail app, which gets the
 * feedback addressed to the feedback address. The display's frames wait for the clock (RatePromptTest says why).
 */
@RunWith(RobolectricTestRunner.class)
public class LowRatingFeedbackTest {

    @Test
    public void aLowRatingSendsTheFeedbackForm() throws Exception {
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        Apps.install("Mail", "org.example.mail/.Compose", mailto);
        Apps.chooser();

        Activity prompt = RatePromptTest.show(RatePromptTest.promptOnSecondArrival());
        Views.press(prompt.findViewById(R.id.top));
        assertEquals(prompt.getString(R.string.home_comment_dialog_submit2), ((TextView) prompt.findViewById(R.id.hint_text)).getText().toString());
        Views.press(prompt.findViewById(R.id.submit_text));
        View send = find(prompt.getWindow().getDecorView(), prompt.getString(R.string.feedback_send_label));
        assertNotNull(send);
        // The form is laid out with a later frame (the star view's hint animation takes the frames meanwhile).
        MainLoop.await(() -> !send.isLayoutRequested());
        FeedbackDialogBindingBase form = DataBindingUtil.getBinding(((ViewGroup) prompt.findViewById(R.id.design_bottom_sheet)).getChildAt(0));
        form.commentInput.setText("The pages load slowly");
        form.inputText.setText("me@example.org");
        Views.press(send);

        Dialog apps = ShadowDialog.getLatestDialog();
        assertTrue(apps instanceof app.share.dialog.ShareDialog);
        MainLoop.await(() -> find(apps.getWindow().getDecorView(), "Mail") != null);
        Views.press(find(apps.getWindow().getDecorView(), "Mail"));
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(prompt).getNextStartedActivityForResult();
        Intent message = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail.Compose", message.getComponent().getClassName());
        assertEquals(prompt.getString(R.string.home_feedback_email_address), message.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT), message.getStringExtra(Intent.EXTRA_TEXT).contains("The pages load slowly"));
        assertTrue(message.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(prompt.getString(R.string.common_other) + "("));
    }
}
