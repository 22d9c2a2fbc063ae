package cn.norvavio.pdf.editor;

import cn.norvavio.pdf.editor.shell.toolbar.ToolBarFragment;
import cn.norvavio.pdf.share.util.PrefsManager;

import androidx.lifecycle.ViewModelProviders;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import testing.MainLoop;
import testing.Readers;
import testing.TestPdfs;

import reader.ui.TitleBarViewModel;

/**
 * Opened by a user who installed the app a while ago, the reader asks for its exit interstitial
 * (scene_page_exit, place 108107 in the bundled ad_priority_config) when it opens; the MoPub stand-in
 * answers no ad, and back still closes the reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderExitAdTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void readerExitAsksTheAdStandInWhichAnswersNoAd() throws Exception {
        // Installed earlier than the scene's default delay (2 h), so the scene may ask.
        PrefsManager.getInstance().putLong("install_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3));
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("doc.pdf"), "alpha")).get();

        TitleBarViewModel titleBar = ViewModelProviders.of(reader.findFragment(ToolBarFragment.class)).get(TitleBarViewModel.class);
        // The scene's failure (onTrack) releases the ad that the exit would show; the ad logs are for debug builds only.
        MainLoop.await(() -> ReflectionHelpers.getField(titleBar, "interstitialAd") == null);
        reader.onBackPressed();
        MainLoop.await(reader::isFinishing);
    }
}
