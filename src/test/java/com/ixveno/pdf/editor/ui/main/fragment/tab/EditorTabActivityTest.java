package com.ixveno.pdf.editor.ui.main.fragment.tab;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import testing.Routes;

/** The tab editor, opened by the route that the home screen's red dot takes, shows its tab list in its container. */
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
    }
}
