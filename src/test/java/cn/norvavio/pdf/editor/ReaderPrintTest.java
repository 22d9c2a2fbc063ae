/*
 * Writes a three-page PDF, opens it and taps More on the reader's window. Robolectric does not
 * launch a started activity itself, so the test builds EditMoreActivity from the Intent the tap
 * sent. It then taps Print and waits until the job file under cache/print is non-empty and the
 * reader's copy in the print directory is gone. Finally it checks that the job has three pages,
 * with "charlie" on the third. tap() waits for a matching view, climbs to the nearest ancestor
 * with a click listener, touches it and runs the main looper for a second.
 */
package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.norvavio.pdf.editor.shell.more.EditMoreActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import storage3.OfficePathManager;
import testing.MainLoop;
import testing.Readers;
import testing.TestPdfs;
import testing.Views;

/** The reader's More -> Print hands the document to the print service, which receives its pages. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPrintTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void printWritesTheDocumentsPages() throws Exception {
        File doc = TestPdfs.write(tmp.newFile("doc.pdf"), "alpha", "bravo", "charlie");
        PDFReader reader = Readers.open(doc).get();

        // More is matched by content description, Print below by visible text.
        tap(reader.getWindow().getDecorView(), "More", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The Intent is the one the More tap sent; null would mean the sheet never started.
        Intent sheet = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(sheet);
        EditMoreActivity more = Robolectric.buildActivity(EditMoreActivity.class, sheet).setup().get();
        tap(more.getWindow().getDecorView(), "Print", View.FIND_VIEWS_WITH_TEXT);

        // The spooler stand-in writes the job to cache/print; the adapter's finish deletes the reader's copy.
        File job = new File(RuntimeEnvironment.getApplication().getCacheDir(), "print/PDFPrint.pdf");
        // The reader's copy keeps the source file's name, doc.pdf.
        File copy = new File(OfficePathManager.getInstance().getConfig().getPrintDir(), "doc.pdf");
        // Both must hold at once: a written job and the copy already deleted.
        MainLoop.await(() -> job.length() > 0 && !copy.exists());
        try (PDDocument printed = PDDocument.load(job)) {
            assertEquals(3, printed.getNumberOfPages());
            PDFTextStripper text = new PDFTextStripper();
            // With no end page set, extraction runs from page 3 to the last page, which here is
            // only the third.
            text.setStartPage(3);
            assertEquals("charlie", text.getText(printed).trim());
        }
    }

    private static void tap(View root, String label, int flags) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        // Each try appends to found, and the wait ends at the first non-empty result, so
        // found.get(0) is the first match.
        MainLoop.await(() -> {
            root.findViewsWithText(found, label, flags);
            return !found.isEmpty();
        });
        View view = found.get(0);
        // A match may be a label inside a clickable row, and the climb stops at the root when no
        // ancestor has a listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        Views.touch(view);
        // idleFor also runs main-looper tasks posted up to one second ahead.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
