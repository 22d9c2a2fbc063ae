package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.util.PrefsManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import testing.MainLoop;
import testing.TestPdfs;

/**
 * Opened by a user who installed the app a while ago, the reader asks for its exit interstitial
 * (scene_page_exit, place 108107 in the bundled ad_priority_config) when it opens; the MoPub stand-in
 * answers no ad, and back still closes the reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderExitAdTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<PDFReader> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    @Test
    public void readerExitAsksTheAdStandInWhichAnswersNoAd() throws Exception {
        // Installed earlier than the scene's default delay (2 h), so the scene may ask.
        PrefsManager.getInstance().putLong("install_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentReadingManager.routeToPdfReader(true, TestPdfs.write(tmp.newFile("doc.pdf"), "alpha").getPath(),
                home, "main_home", "");
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        controller = Robolectric.buildActivity(PDFReader.class, next[0]).setup();
        PDFReader reader = controller.get();
        await(() -> MainLoop.drawn(reader.getReaderComponent().getRenderView()));

        await(() -> logged("ad [scene_page_exit] request ad:") && logged("ad [scene_page_exit] onAdFailed"));
        reader.onBackPressed();
        await(reader::isFinishing);
    }
}
