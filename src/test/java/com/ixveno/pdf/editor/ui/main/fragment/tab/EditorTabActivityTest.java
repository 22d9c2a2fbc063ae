package com.ixveno.pdf.editor.ui.main.fragment.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.ui.main.fragment.tab.helper.TabIconManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import testing.MainLoop;
import testing.Routes;

/**
 * The tab editor, opened by the route that the home screen's red dot takes, shows its tab list in its container;
 * tapping the available Google Drive tab (hidden by default) adds it to the home tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTabActivityTest {
    @Test
    public void tabEditorShowsItsTabs() throws Exception {
        Routes.useThisApplication();
        ARouter.getInstance().build("/activity/editor/tab").withString("pdf_refer", "main_home")
                .withString("pdf_refer_detail", "search_list").navigation(RuntimeEnvironment.getApplication());
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditorTabActivity activity = Robolectric.buildActivity(EditorTabActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EditorTabFragment);
        assertTrue(activity.findViewById(R.id.container).isShown());

        assertEquals("1,3", TabIconManager.INSTANCE.getOrderString());
        MainLoop.await(() -> find(activity.findViewById(R.id.container), "Google Drive") != null);
        View drive = find(activity.findViewById(R.id.container), "Google Drive");
        while (!drive.hasOnClickListeners()) drive = (View) drive.getParent();
        drive.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1,3,4", TabIconManager.INSTANCE.getOrderString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
