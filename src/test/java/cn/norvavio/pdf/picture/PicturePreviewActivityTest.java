/*
 * Runs the PDF to picture flow end to end. A three-page PDF is written to downloads and the
 * converter activity opens with the pdf2pic extras. Its thumbnail picker selects all pages, and
 * the test polls the started intents until one for the picture preview appears. That intent then
 * builds the preview, whose Delete must remove the first picture file, leave two in the output
 * folder and change the counter to "1 / 2".
 */
package cn.norvavio.pdf.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.config.AppPaths;
import app.databinding2.PdfThumbnailSelectFragmentBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.LanroNixActivity;
import com.ixveno.pdf.editor.Launch;
import thumbnail.ThumbnailSelectFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import testing.Routes;
import testing.TestPdfs;
import testing.Views;

import java.io.File;
import java.util.ArrayList;

/** The pictures that PDF to Picture writes, in their preview: the title bar's Delete removes the shown one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePreviewActivityTest {

    @Test
    public void deleteRemovesTheShownPicture() throws Exception {
        Routes.useThisApplication();
        File pdf = TestPdfs.write(new File(Launch.downloads(), "walnut.pdf"), "one", "two", "three");
        // The extras that ConverterHelper.navigateToConvert puts on the route; the page picker's Convert converts its pages (all picked).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LanroNixActivity.class)
                .putExtra("_converter_method", "pdf2pic").putExtra("_converter_path", pdf.getPath())
                .putExtra("_converter_need_save", true).putExtra("pdf_refer", "test");
        LanroNixActivity convert = Robolectric.buildActivity(LanroNixActivity.class, intent).setup().get();
        // The picker fragment is added only after setup, so the test waits for it before reading
        // its binding.
        await(() -> convert.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ThumbnailSelectFragment));
        Fragment page = convert.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ThumbnailSelectFragment).findFirst().get();
        PdfThumbnailSelectFragmentBinding binding = ((ThumbnailSelectFragment) page).getBinding();
        Views.press(binding.selectAllView);
        // The pictures go into a folder named after the PDF without its extension, under the
        // picture directory; it is counted after Delete.
        File dir = new File(AppPaths.getPictureDir(), "walnut");
        // A one-slot array lets the polling lambda keep the intent it finds, since the locals it
        // captures must be effectively final.
        Intent[] started = new Intent[1];
        await(() -> {
            // The start may be recorded on the application or on the converter activity, so both
            // logs are read. Each getNextStartedActivity call consumes an entry, and only a start
            // of the preview class is kept.
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(convert).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PicturePreviewActivity.class.getName())) started[0] = next;
            return started[0] != null;
        });
        // The paths are copied before the preview is built, so the list checked after Delete is
        // the one handed over at start, with the shown picture first.
        ArrayList<String> paths = new ArrayList<>(started[0].getStringArrayListExtra("_paths"));
        Activity preview = Robolectric.buildActivity(PicturePreviewActivity.class, started[0]).setup().get();
        View screen = preview.getWindow().getDecorView();
        // The counter reads position over count: the first of three pictures.
        assertTrue(Views.has(screen, "1 / 3"));

        // The title bar's Delete, a picture with its word, tapped by its label.
        View delete = Launch.findLabel(screen, "Delete");
        assertNotNull(delete);
        Views.press(delete);
        // Delete removes the file on disk, not just the page, so the folder keeps two entries and
        // the counter becomes "1 / 2".
        assertFalse(new File(paths.get(0)).exists());
        assertEquals(2, dir.list().length);
        assertTrue(Views.has(screen, "1 / 2"));
    }
}
