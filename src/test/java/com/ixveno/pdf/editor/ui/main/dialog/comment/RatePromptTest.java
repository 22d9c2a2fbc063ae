package com.ixveno.pdf.editor.ui.main.dialog.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import storage.prefs.PrefsUtils;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import testing.Views;


/**
 * The rating prompt opens on the second arrival at home (RateManager's rule). Its star view's hint animation loops
 * until a top rating is picked, and Submit then pulses without end: frames wait for the clock (show), as a phone's
 * display does, else under Robolectric each frame brings the next at once and idling would not end.
 */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    /**
     * Five stars read as five (the stars' tags) and take the store branch: the hint says so, and Submit opens the
     * store and closes the prompt. The store's link itself is
     * dropped here, as no app on this phone opens it.
     */
    @Test
    public void aHighRatingGoesToTheStore() throws Exception {
        Activity prompt = show(promptOnSecondArrival());
        Views.press(prompt.findViewById(R.id.right));
        assertEquals(prompt.getString(R.string.home_comment_dialog_submit3), ((TextView) prompt.findViewById(R.id.hint_text)).getText().toString());
        Views.press(prompt.findViewById(R.id.submit_text));
        assertTrue(prompt.isFinishing());
    }

    /** Opens the prompt, drawn as the display's frames come (each when the clock reaches it). */
    static Activity show(Intent prompt) {
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(NewCommentActivity.class, prompt).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** Comes home twice, as a user who has seen the notification guide its three times and given the storage permission. */
    static Intent promptOnSecondArrival() {
        PrefsUtils.put("notify_guide_show_times", 3);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent prompt = null;
        for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(NewCommentActivity.class.getName())) prompt = next;
        }
        assertNotNull("no rating prompt on the second arrival at home", prompt);
        return prompt;
    }
}
