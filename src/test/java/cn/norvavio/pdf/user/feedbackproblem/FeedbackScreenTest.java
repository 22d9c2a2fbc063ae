/*
 * Drives the feedback screen reached from the account tab; one test fills it in and sends it, the
 * other checks its layout. Sending needs installed mailto and document-picker targets, the system
 * chooser, and a content provider that answers the picked file's metadata. The test picks a
 * problem type from a popup and returns a picked URI as the picker's result. It types the
 * description and address through the data binding, then checks the mail intent wrapped in the
 * chooser. The layout test compares the on-screen rectangles of labels and fields.
 */
package cn.norvavio.pdf.user.feedbackproblem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import testing.Apps;
import testing.MainLoop;
import testing.Views;

/**
 * The account tab's "Feedback": a problem type picked from the list, a described problem, a contact address and
 * an attached file go, after "Send" and the choice of a mail app, into the mail app's chooser as one message
 * to the feedback address with the file attached.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackScreenTest {

    /** A document picker's answer: one PDF, as the system's document providers describe it. */
    public static class PickedFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its URI, projection or selection, gets the same single row:
         * crash.pdf, 2048 bytes, application/pdf. So any URI under this authority reads as that
         * one PDF.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type"});
            cursor.addRow(new Object[]{"crash.pdf", 2048L, "application/pdf"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sendsProblemWithAttachmentByMail() throws Exception {
        // Registers the provider under the authority picked.files, so the URI below resolves to
        // it.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        Uri picked = Uri.parse("content://picked.files/crash.pdf");
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The expected recipient is read from the app's strings, so the check follows whatever
        // that resource holds.
        String address = mine.getString(R.string.home_feedback_email_address);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        Apps.install("Mail", "org.example.mail/.Compose", mailto);
        // The phone's document picker and the system's app chooser.
        IntentFilter files = new IntentFilter(Intent.ACTION_GET_CONTENT);
        files.addCategory(Intent.CATEGORY_OPENABLE);
        files.addDataType("*/*");
        Apps.install("Files", "org.example.files/.Pick", files);
        Apps.chooser();

        Activity feedback = Launch.tap(mine, mine.getString(R.string.mine_row_feedback));
        assertEquals(AboutFeedBackProblemActivity.class, feedback.getClass());
        View root = feedback.getWindow().getDecorView();

        // Tapping the category text opens the type list as a PopupWindow, taken as the
        // application's latest popup.
        click(root, feedback.getString(R.string.feedback_describe_category));
        PopupWindow types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(types.getContentView(), "Converting");
        MainLoop.await(() -> find(root, "Converting") != null);

        // The upload label is formatted with four numbers. Only the third changes, from 0 to 1,
        // once a file is attached, and the wait below relies on that.
        click(root, feedback.getString(R.string.feedback_upload_files, 0, 6, 0, 2));
        ShadowActivity.IntentForResult pick = started(feedback, Intent.ACTION_GET_CONTENT);
        // The picker's request is found in the started log and answered by hand with RESULT_OK and
        // the provider's URI as data.
        Shadows.shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        MainLoop.await(() -> find(root, feedback.getString(R.string.feedback_upload_files, 0, 6, 1, 2)) != null);

        // The binding comes from the first child of android.R.id.content, the root of the layout
        // the activity set.
        user.databinding.FeedbackBinding binding = androidx.databinding.DataBindingUtil.getBinding(
                ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0));
        binding.descriptionInput.setText("The conversion stops at the second page");
        binding.emailInput.setText("me@example.org");
        click(root, feedback.getString(R.string.feedback_send_label));

        // Send does not fire the mail intent at once; it first shows the app's ShareDialog listing
        // the mail targets.
        Dialog apps = ShadowDialog.getLatestDialog();
        assertTrue(apps instanceof app.share.dialog.ShareDialog);
        MainLoop.await(() -> find(apps.getWindow().getDecorView(), "Mail") != null);
        click(apps.getWindow().getDecorView(), "Mail");

        ShadowActivity.IntentForResult sent = started(feedback, Intent.ACTION_CHOOSER);
        Intent mail = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.mail.Compose", mail.getComponent().getClassName());
        assertEquals(address, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The body has the contact address on the first line and the description after a single
        // newline.
        assertEquals("me@example.org\nThe conversion stops at the second page", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Only the subject's start is checked: the chosen type followed by an opening parenthesis.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Converting("));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        // Exactly one attachment, and it is the picked URI itself.
        assertEquals(picked, attached.get(0));
    }

    /** Each label stands over its field: the problem type in its box, the address field in its frame with its Clear mark. */
    @Test
    public void labelsStandOverTheirFields() throws Exception {
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        Activity feedback = Launch.tap(mine, mine.getString(R.string.mine_row_feedback));
        View root = feedback.getWindow().getDecorView();
        user.databinding.FeedbackBinding binding = androidx.databinding.DataBindingUtil.getBinding(
                ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0));
        Rect typeBox = box(binding.contentLayout), frame = box(binding.fileFrame);
        // Each label must end at or above the top of the box below it; any overlap fails.
        assertTrue(box(find(root, feedback.getString(R.string.feedback_describe_hint))).bottom <= typeBox.top);
        assertTrue(typeBox.contains(box(find(root, feedback.getString(R.string.feedback_describe_category)))));
        assertTrue(typeBox.bottom <= box(binding.descriptionInput).top);
        assertTrue(box(find(root, feedback.getString(R.string.feedback_email))).bottom <= frame.top);
        assertTrue(frame.contains(box(binding.emailInput)));
        // The address field gets text first, so the Clear touch has something to empty.
        binding.emailInput.setText("me@example.org");
        View clear = Launch.findLabel(root, feedback.getString(R.string.public_clear));
        assertTrue(frame.contains(box(clear)));
        Views.touch(clear);
        MainLoop.await(() -> binding.emailInput.length() == 0);
    }

    /**
     * The rectangle is the view's on-screen top-left plus its laid-out size, so views under
     * different parents compare in one coordinate space.
     */
    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The last screen started for a result with the action (the log of started screens is shared by all). */
    private static ShadowActivity.IntentForResult started(Activity activity, String action) {
        // Drains every entry, so a later call sees only starts made after this one; the assertion
        // fails when none had the action.
        ShadowActivity.IntentForResult next, found = null;
        while ((next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (action.equals(next.intent.getAction())) found = next;
        }
        assertNotNull("nothing started with " + action, found);
        return found;
    }

    /**
     * A missing view fails with the text named, instead of a null being pressed.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows \"" + text + "\"", view);
        Views.press(view);
    }
}
