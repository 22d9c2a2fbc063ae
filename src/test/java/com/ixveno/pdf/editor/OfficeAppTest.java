package com.ixveno.pdf.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import app.context.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfficeAppTest {
    @Test
    public void startHandsTheAppToContextHolderAndTellsPushLaunchesApart() {
        OfficeApp app = (OfficeApp) RuntimeEnvironment.getApplication();
        assertSame(app, OfficeApp.getInstance());
        assertSame(app, ContextHolder.getApplication());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        assertTrue(app.isNormalLauncher(Robolectric.buildActivity(Activity.class, launcher).get()));
        Intent push = new Intent(launcher).putExtra("push", "{\"type\":1}");
        assertFalse(app.isNormalLauncher(Robolectric.buildActivity(Activity.class, push).get()));
        Intent notification = new Intent(launcher).putExtra("type", 2);
        assertFalse(app.isNormalLauncher(Robolectric.buildActivity(Activity.class, notification).get()));
    }
}
