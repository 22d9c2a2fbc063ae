package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import cn.norvavio.globalpop.view.PopActivity;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;
import storage.prefs.PrefsUtils;
import testing.MainLoop;

import host.server.OperationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The pop-ups: the operation server switches them on (fetched as the splash starts) and lists one page for the home's
 * arrival (GlobalPopup, started by the app); arriving at home, the dispatch (HomeDynamicPopupTask) opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {

    /** A user who has seen the notification guide its three times and given the storage permission starts the app. */
    @Test
    public void arrivingHomeShowsTheConfiguredPopup() throws Exception {
        OperationServer.start();
        PrefsUtils.put("notify_guide_show_times", 3);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Intent[] pop = new Intent[1];
        MainLoop.await(() -> pop[0] != null || (pop[0] = started(home, PopActivity.class)) != null);
        Activity page = Robolectric.buildActivity(PopActivity.class, pop[0]).setup().get();
        MainLoop.await(() -> Launch.findText(page.getWindow().getDecorView(), OperationServer.POP_TITLE) != null);
        assertNotNull(Launch.findText(page.getWindow().getDecorView(), OperationServer.POP_TEXT));
    }

    private static Intent started(Activity activity, Class<?> screen) {
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                || (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        return null;
    }
}
