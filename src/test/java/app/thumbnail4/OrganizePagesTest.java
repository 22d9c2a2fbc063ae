/*
 * Drives the reader end to end under Robolectric. It writes a three-page PDF, opens it, goes
 * through Edit to Organize pages, presses the first thumbnail, then taps Rotate and Save. It
 * finishes once PDFBox, reloading the file on disk, reports the first page turned by 90 degrees.
 */
package app.thumbnail4;

import static org.junit.Assert.assertEquals;
import static testing.MainLoop.await;

import android.app.Activity;

import cn.norvavio.pdf.editor.PDFReader;
import com.ixveno.pdf.editor.Launch;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import testing.Readers;
import testing.TestPdfs;
import testing.Views;

/** Reader -> Edit -> Organize pages: a page tapped, then the tool button labelled Rotate and Save: the file holds it turned. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrganizePagesTest {
    /**
     * The rule gives each test a fresh folder, so three.pdf never clashes with a file left by
     * another run.
     */
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void rotatesAPageByItsLabeledButton() throws Exception {
        File file = TestPdfs.write(tmp.newFile("three.pdf"), "alpha", "bravo", "charlie");
        PDFReader reader = (PDFReader) Launch.opened(Readers.open(file));
        Activity sheet = Launch.tap(reader, "Edit");
        // Organize pages must come back on the same reader activity, since its fragment is looked
        // up next.
        assertEquals(reader, Launch.tap(sheet, "Organize pages"));
        ThumbnailPreviewFragment pages = reader.findFragment(ThumbnailPreviewFragment.class);
        // Child 0 of the recycler is the first page's thumbnail, the page Rotate then acts on.
        Views.press(pages.getBinding().recyclerView.getChildAt(0));
        Launch.tap(reader, "Rotate");
        Launch.tap(reader, "Save");
        // Polls until the save lands; a read that fails yields -1, which never matches, so polling
        // simply continues.
        await(() -> rotation(file) == 90);
    }

    private static int rotation(File file) {
        try (PDDocument doc = PDDocument.load(file)) {
            return doc.getPage(0).getRotation();
        } catch (Exception e) {
            // A file caught mid-write or unreadable counts as not yet rotated rather than failing
            // the test.
            return -1;
        }
    }
}
