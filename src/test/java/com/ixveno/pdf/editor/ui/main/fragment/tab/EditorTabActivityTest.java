package com.ixveno.pdf.editor.ui.main.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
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
import testing.Views;

/**
 * The tab editor, opened by the home screen's red dot, shows its tab list in its container; tapping the
 * available Google Drive tab (hidden by default) adds it, and back home the tabs show it; its page's sign-in is refused.
 * Removed again in the editor, it leaves the home tabs and pages.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTabActivityTest {
    @Test
    public void googleDriveTabAddedInTheTabEditorShowsAtHome() throws Exception {
        Routes.useThisApplication();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("1,3", TabIconManager.INSTANCE.getOrderString());
        addGoogleDrive(home);
        MainLoop.await(() -> find(home.get().getWindow().getDecorView(), "Google Drive") != null);
        // Its page: the Drive fragment, laid out among the home's pages.
        MainLoop.await(() -> home.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof GoogleDriveFragment && f.getView() != null && f.getView().isAttachedToWindow()));
        // Signed out, the page's sign-in row asks to sign in; its button starts Google sign-in.
        View page = home.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoogleDriveFragment).findFirst().get().getView();
        MainLoop.await(() -> find(page, "Sign in to Google Drive") != null && find(page, "Sign in") != null
                && find(page, "Sign in").hasOnClickListeners());
        Views.press(find(page, "Sign in"));
        // Google sign-in refuses here: the page says so and stays signed out.
        MainLoop.await(() -> "Google sign-in is not available on this device".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, find(page, "Sign in").getVisibility());
        assertTrue(find(page, "Sign in to Google Drive") != null);
    }

    @Test
    public void googleDriveTabRemovedInTheTabEditorLeavesHome() throws Exception {
        Routes.useThisApplication();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        addGoogleDrive(home);
        MainLoop.await(() -> find(home.get().getWindow().getDecorView(), "Google Drive") != null);

        // The Drive row's remove button; back home the kept Recent and Starred pages stay (unmended,
        // ViewPager2 rebinds them, still attached, and throws "Design assumption violated").
        ActivityController<EditorTabActivity> editor = openTabEditor(home);
        View row = find(editor.get().findViewById(R.id.container), "Google Drive");
        while (row.getId() != R.id.tabpicker_background) row = (View) row.getParent();
        Views.press(row.findViewById(R.id.tabpicker_action));
        assertEquals("1,3", TabIconManager.INSTANCE.getOrderString());
        backHome(editor, home);
        assertEquals(2, ((TabLayout) home.get().findViewById(R.id.tab_layout)).getTabCount());
        assertEquals(null, find(home.get().getWindow().getDecorView(), "Google Drive"));
        MainLoop.await(() -> home.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof GoogleDriveFragment));
    }

    /** The red dot (binding.redDot, laid out under the id the home binding gives it) opens the tab editor. */
    private static ActivityController<EditorTabActivity> openTabEditor(ActivityController<MainActivity> home) throws Exception {
        // Home's first showing asks about notifications: a user answers "Not now" first.
        Views.answer(home.get(), R.string.notify_guide_later);
        Views.press(home.get().findViewById(R.id.closeIcon));
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<EditorTabActivity> editor = Robolectric.buildActivity(EditorTabActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof EditorTabFragment);
        MainLoop.await(() -> find(editor.get().findViewById(R.id.container), "Google Drive") != null);
        return editor;
    }

    /** Taps the available Google Drive tab in the tab editor and goes back home. */
    private static void addGoogleDrive(ActivityController<MainActivity> home) throws Exception {
        ActivityController<EditorTabActivity> editor = openTabEditor(home);
        View drive = find(editor.get().findViewById(R.id.container), "Google Drive");
        while (!drive.hasOnClickListeners()) drive = (View) drive.getParent();
        Views.press(drive);
        assertEquals("1,3,4", TabIconManager.INSTANCE.getOrderString());
        backHome(editor, home);
    }

    private static void backHome(ActivityController<EditorTabActivity> editor, ActivityController<MainActivity> home) {
        editor.pause().stop().destroy();
        home.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }
}
