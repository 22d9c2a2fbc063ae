/*
 * Robolectric tests of how the application starts. The application Robolectric builds must be the
 * same object that OfficeApp.getInstance and ContextHolder return. A launcher intent counts as a
 * normal launch only when it has no push or notification extras. WorkManager must end up with
 * exactly one enqueued notify_worker job. The Firebase messaging action and the install referrer
 * broadcast must reach the components that handle them. The tests keep no shared fields and only
 * read the application and its stores.
 */
package com.ixveno.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.context.ContextHolder;
import cn.norvavio.pdf.share.AppPreferences;
import testing.MainLoop;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfficeAppTest {
    @Test
    public void startHandsTheAppToContextHolderAndTellsPushLaunchesApart() {
        // Robolectric builds the application named in the manifest before each test, so this cast
        // works only while that class is OfficeApp.
        OfficeApp app = (OfficeApp) RuntimeEnvironment.getApplication();
        assertSame(app, OfficeApp.getInstance());
        assertSame(app, ContextHolder.getApplication());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertTrue(app.isNormalLauncher(Robolectric.buildActivity(Activity.class, launcher).get()));
        // Copying the launcher intent keeps its action and category, so the push string extra is
        // the only difference, and it alone turns isNormalLauncher false.
        Intent push = new Intent(launcher).putExtra("push", "{\"type\":1}");
        assertFalse(app.isNormalLauncher(Robolectric.buildActivity(Activity.class, push).get()));
        // An int extra named type, with no push extra, also makes isNormalLauncher return false.
        Intent notification = new Intent(launcher).putExtra("type", 2);
        assertFalse(app.isNormalLauncher(Robolectric.buildActivity(Activity.class, notification).get()));
    }

    /** The start schedules the local notifications of the default config (one, a day after install) with WorkManager. */
    @Test
    public void startSchedulesTheLocalNotifications() throws Exception {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // The work can be enqueued after the start has returned, so the main loop runs until the
        // tag lists something before the jobs are counted.
        MainLoop.await(() -> !works(workManager).isEmpty());
        List<WorkInfo> works = works(workManager);
        assertEquals(1, works.size());
        assertEquals(WorkInfo.State.ENQUEUED, works.get(0).getState());
    }

    /** Firebase delivers messages and Play the install referrer only to the components that declare their actions. */
    @Test
    public void pushAndReferrerReachTheirReceivers() {
        OfficeApp app = (OfficeApp) RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals("com.ixveno.pdf.editor.push.EditorPushServer", pm.resolveService(message, 0).serviceInfo.name);

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=radar&utm_medium=web"));
        // The broadcast is delivered on the main looper, which must be idled before the stored
        // source is read; the expected value is the utm_source part of the referrer.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("radar", AppPreferences.getInstance().getEditInstallFrom());
    }

    private static List<WorkInfo> works(WorkManager workManager) {
        try {
            // getWorkInfosByTag gives a future, and get blocks until it is done. Any checked
            // failure is rethrown as an AssertionError so that the lambda passed to MainLoop.await
            // can call this.
            return workManager.getWorkInfosByTag("notify_worker").get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
