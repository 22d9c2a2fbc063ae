package app.thumbnail4;

import static testing.MainLoop.await;

import android.os.Environment;

import cn.norvavio.pdf.editor.PDFReader;
import com.ixveno.pdf.editor.Launch;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import testing.Readers;
import testing.TestPdfs;
import testing.Views;

/**
 * Reader -> Edit -> Organize pages, a change saved, the back key; then Edit -> Extract pages opens and extracts, the
 * reader shows the extracted file, and Extract pages opens and extracts again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrganizeThenExtractTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void extractOpensAfterASavedOrganize() throws Exception {
        File file = TestPdfs.write(tmp.newFile("three.pdf"), "alpha", "bravo", "charlie");
        PDFReader reader = (PDFReader) Launch.opened(Readers.open(file));
        Launch.tap(Launch.tap(reader, "Edit"), "Organize pages");
        Launch.tap(reader, "#recycler_content/0");
        Launch.tap(reader, "Delete");
        Launch.tap(reader, "Save");
        await(() -> text(file).equals("bravo charlie"));
        Launch.tap(reader, "back");
        Launch.tap(Launch.tap(reader, "Edit"), "Extract pages");
        Launch.tap(reader, "Continue");
        Launch.tap(reader, "#recycler_content/1");
        Launch.tap(reader, "Extract count: 1");
        // The extract is written by a worker (slower on a machine with two cores): its file and the reader reopened on it.
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        await(() -> documents.listFiles().length == 1 && text(documents.listFiles()[0]).equals("charlie"));
        // The reader shows the extracted file (its one page counted), and Extract pages opens again on it.
        await(() -> Views.find(reader.getWindow().getDecorView(), "1/1") != null);
        Launch.tap(Launch.tap(reader, "Edit"), "Extract pages");
        Launch.tap(reader, "#recycler_content/0");
        Launch.tap(reader, "Extract count: 1");
        await(() -> documents.listFiles().length == 2);
    }

    private static String text(File file) {
        try (PDDocument doc = PDDocument.load(file)) {
            return new PDFTextStripper().getText(doc).replaceAll("\\s+", " ").trim();
        } catch (Exception e) {
            return "";
        }
    }
}
