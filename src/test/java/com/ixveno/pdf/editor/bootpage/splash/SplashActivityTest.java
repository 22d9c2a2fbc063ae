package com.ixveno.pdf.editor.bootpage.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixveno.pdf.editor.Launch;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A first launch goes from the splash through the pages the code decides on (privacy, guide, subscription)
 * to the home screen. The classes are looked up by name, so the test tree compiles while they stay out of the build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {
    static final String SPLASH = "com.ixveno.pdf.editor.bootpage.splash.SplashActivity";
    static final String MAIN = "com.ixveno.pdf.editor.ui.main.MainActivity";
    /** Binds the splash layout (activity_splash_frame); without it DataBindingUtil finds no binding. */
    static final String APP_MAPPER = "com.ixveno.pdf.editor.DataBinderMapperImpl";

    @Test
    public void firstLaunchEndsOnTheHomeScreen() throws Exception {
        Class<?> splash;
        try {
            splash = Class.forName(SPLASH);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("SplashActivity is not in the build yet (build/excluded.txt)", e);
            return;
        }
        try {
            Class.forName(APP_MAPPER);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("the app's binding mapper is not in the build yet (build/excluded.txt)", e);
            return;
        }
        @SuppressWarnings("unchecked")
        Activity first = Robolectric.buildActivity((Class<? extends Activity>) splash).setup().get();
        Activity last = Launch.follow(first);
        assertEquals(MAIN, last.getClass().getName());
    }
}
