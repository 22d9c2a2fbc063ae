/*
 * Runs PageExtractTask on a three-page PDF with the page list 3, 1 and collects its outcome
 * through IPDFProgressInfo callbacks. The output is read back with PDFBox; "one three" shows the
 * pages come out in page order, not in list order.
 */
package cn.norvavio.pdf.editor.shell.pageadjust.adjust.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.context.ReflowPair;
import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import testing.TestPdfs;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

/** Extract pages, as the page manager's extract runs it: the chosen pages go, in page order, into a new file. */
@RunWith(RobolectricTestRunner.class)
public class PageExtractTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extractsTheChosenPagesInPageOrder() throws Exception {
        File src = TestPdfs.write(tmp.newFile("src.pdf"), "one", "two", "three");
        // Slot 0 holds the success path and slot 1 the error. Both start null, so a callback that
        // never fired reads as null.
        String[] result = new String[2];
        // Page numbers count from 1: 3 and 1 choose "three" and "one" of the three pages.
        PageExtractTask task = new PageExtractTask(RuntimeEnvironment.getApplication(),
                new ReflowPair<>(tmp.getRoot().getPath(), "Documents"), src.getPath(), "", Arrays.asList(3, 1));
        // Only the success and error callbacks record anything; the progress callbacks are
        // ignored.
        task.setIPDFProgressInfo(new IPDFProgressInfo() {
            @Override
            public void onProgressRange(int min, int max) {
            }

            @Override
            public void onProgressState(int state) {
            }

            @Override
            public void onProgressValue(int step) {
            }

            @Override
            public void onSuccess(String path, long duration) {
                result[0] = path;
            }

            @Override
            public void onProgressError(String error) {
                result[1] = error;
            }
        });
        // run() is called on the test thread, and the assertions right after it rely on the
        // callbacks having fired by the time it returns.
        task.run();
        // The error is checked first so a failed run shows its message in the assertion.
        assertEquals(null, result[1]);
        assertNotNull(result[0]);
        try (PDDocument out = PDDocument.load(new File(result[0]))) {
            // The extracted text has line breaks between pages; collapsing whitespace turns
            // "one\nthree\n" into "one three".
            assertEquals("one three", new PDFTextStripper().getText(out).replaceAll("\\s+", " ").trim());
        }
    }
}
