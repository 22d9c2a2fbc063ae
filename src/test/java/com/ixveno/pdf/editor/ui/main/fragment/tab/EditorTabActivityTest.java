package com.ixveno.pdf.editor.ui.main.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.content.Intent;
import android.view.View;

import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.MainActivity;
import com.ixveno.pdf.editor.ui.main.fragment.googledrive.GoogleDriveFragment;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.MainLoop;
import testing.Routes;

/**
 * The tab editor, opened by the home screen's red dot, shows its tab list in its container; tapping the
 * available Google Drive tab (hidden by default) adds it, and back home the tabs show it; its page's sign-in is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTabActivityTest {
    @Test
    public void googleDriveTabAddedInTheTabEditorShowsAtHome() throws Exception {
        Routes.useThisApplication();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The red dot (binding.redDot, laid out under the id the home binding gives it).
        assertTrue(home.get().findViewById(R.id.closeIcon).performClick());
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<EditorTabActivity> editor = Robolectric.buildActivity(EditorTabActivity.class, intent).setup();
        EditorTabActivity activity = editor.get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EditorTabFragment);

        assertEquals("1,3", TabIconManager.INSTANCE.getOrderString());
        MainLoop.await(() -> find(activity.findViewById(R.id.container), "Google Drive") != null);
        View drive = find(activity.findViewById(R.id.container), "Google Drive");
        while (!drive.hasOnClickListeners()) drive = (View) drive.getParent();
        drive.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1,3,4", TabIconManager.INSTANCE.getOrderString());

        editor.pause().stop().destroy();
        home.pause().stop().restart().start().resume();
        MainLoop.await(() -> find(home.get().getWindow().getDecorView(), "Google Drive") != null);
        // Its page: the Drive fragment, laid out among the home's pages.
        MainLoop.await(() -> home.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GoogleDriveFragment && f.getView() != null && f.getView().isAttachedToWindow()));
        // Signed out, the page's sign-in row asks to sign in; its button starts Google sign-in.
        View page = home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoogleDriveFragment).findFirst().get().getView();
        MainLoop.await(() -> find(page, "Sign in to Google Drive") != null && find(page, "Sign in") != null
                && find(page, "Sign in").hasOnClickListeners());
        assertTrue(find(page, "Sign in").performClick());
        ShadowLooper.idleMainLooper();
        // Google sign-in refuses here: the page says so and stays signed out.
        MainLoop.await(() -> "Google sign-in is not available on this device".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, find(page, "Sign in").getVisibility());
        assertTrue(find(page, "Sign in to Google Drive") != null);
    }
}
