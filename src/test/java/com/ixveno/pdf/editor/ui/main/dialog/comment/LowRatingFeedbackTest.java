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
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.FeedbackDialogBindingBase;
import com.ixveno.pdf.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testing.Apps;

/**
 * The rating prompt (RatePromptTest's second arrival at home), two stars: Submit opens the feedback form, its
 * category "Other"; the form's Send, with a problem and an address typed, offers the mail app, which gets the
 * feedback addressed to the feedback address. The main looper is not idled (RatePromptTest says why): the mail apps'
 * dialog is laid out as a frame would.
 */
@RunWith(RobolectricTestRunner.class)
public class LowRatingFeedbackTest {

    @Test
    public void aLowRatingSendsTheFeedbackForm() throws Exception {
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        Apps.install("Mail", "org.example.mail/.Compose", mailto);
        Apps.chooser();

        Activity prompt = Robolectric.buildActivity(NewCommentActivity.class, RatePromptTest.promptOnSecondArrival()).setup().get();
        prompt.findViewById(R.id.top).performClick();
        assertEquals(prompt.getString(R.string.home_comment_dialog_submit2), ((TextView) prompt.findViewById(R.id.hint_text)).getText().toString());
        prompt.findViewById(R.id.submit_text).performClick();
        View send = find(prompt.getWindow().getDecorView(), prompt.getString(R.string.feedback_send_label));
        assertNotNull(send);
        FeedbackDialogBindingBase form = DataBindingUtil.getBinding((View) send.getParent());
        form.commentInput.setText("The pages load slowly");
        form.inputText.setText("me@example.org");
        send.performClick();

        Dialog apps = ShadowDialog.getLatestDialog();
        assertTrue(apps instanceof app.share.dialog.ShareDialog);
        View list = apps.getWindow().getDecorView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View mail = find(apps.getWindow().getDecorView(), "Mail");
        while (!mail.hasOnClickListeners()) mail = (View) mail.getParent();
        mail.performClick();
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(prompt).getNextStartedActivityForResult();
        Intent message = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail.Compose", message.getComponent().getClassName());
        assertEquals(prompt.getString(R.string.email_recive_email), message.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(message.getStringExtra(Intent.EXTRA_TEXT), message.getStringExtra(Intent.EXTRA_TEXT).contains("The pages load slowly"));
        assertTrue(message.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(prompt.getString(R.string.common_other) + "("));
    }
}
