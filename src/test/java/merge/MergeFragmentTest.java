/*
 * Each test records picked PDFs through MergeReadingManager, waits until its stored list reaches
 * the expected size, then opens MergeOrderActivity and idles the main looper so the screen loads
 * that list. One test merges two files and reads the joined file's text back with PDFBox. One
 * checks the toast shown when two files are listed. One leaves the screen for the picker, records
 * the files again, and checks the merge button's count after the screen returns.
 */
package merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.common.db.controller.MergeReadingManager;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeFileUtils;
import cn.norvavio.pdf.editor.controller.orderFiles.MergeOrderActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import testing.TestPdfs;
import testing.Views;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * The merge screen: the files picked for merging are listed (each once, after more are added), and its merge
 * button joins them in order.
 */
@RunWith(RobolectricTestRunner.class)
public class MergeFragmentTest {
    /**
     * Each test gets a fresh folder, so the PDFs a test records never carry over into another
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a PDF under the temporary folder, with the words as its text.
     */
    private File makePdf(String name, String... words) throws Exception {
        File file = tmp.newFile(name);
        return TestPdfs.write(file, words);
    }

    @Test
    public void mergesThePickedFilesInOrder() throws Exception {
        File a = makePdf("a.pdf", "one", "two");
        File b = makePdf("b.pdf", "three");
        // The file picker records the chosen files as these calls do.
        MergeReadingManager.putReadingRecordsToMerge(a.getPath().hashCode(), a.getName(), a.getPath());
        // The store updates asynchronously, so each record is awaited before the next; this keeps
        // a listed before b, the order the merge test checks.
        await(() -> MergeReadingManager.getReadingMergeData().size() == 1);
        MergeReadingManager.putReadingRecordsToMerge(b.getPath().hashCode(), b.getName(), b.getPath());
        await(() -> MergeReadingManager.getReadingMergeData().size() == 2);

        // The screen is started with a "pdf_refer" extra, as its callers would start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MergeOrderActivity.class).putExtra("pdf_refer", "test");
        MergeOrderActivity activity = Robolectric.buildActivity(MergeOrderActivity.class, intent).setup().get();
        // Runs the work the screen posted while starting up, such as loading the records, before
        // its views are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View merge = activity.findViewById(cn.norvavio.pdf.editor.R.id.merge_count);
        assertTrue(merge.isEnabled());

        // Dismisses the first-use guide so the press reaches the merge button beneath it.
        Views.answer(activity, cn.norvavio.pdf.editor.R.string.guide_dialog_confirm);
        Views.press(merge);
        // The screen finishes once the merge is done, so the output file is complete after this
        // wait.
        await(activity::isFinishing);
        try (PDDocument merged = PDDocument.load(new File(MergeFileUtils.getMergeFilePath()))) {
            // Collapsing whitespace makes the check follow only word order: "one two" from a.pdf,
            // then "three" from b.pdf.
            assertEquals("one two three", new PDFTextStripper().getText(merged).replaceAll("\\s+", " ").trim());
        }
    }

    @Test
    public void withTwoFilesTheHintSuggestsALongPress() throws Exception {
        File a = makePdf("a.pdf", "one");
        File b = makePdf("b.pdf", "two");
        MergeReadingManager.putReadingRecordsToMerge(a.getPath().hashCode(), a.getName(), a.getPath());
        await(() -> MergeReadingManager.getReadingMergeData().size() == 1);
        MergeReadingManager.putReadingRecordsToMerge(b.getPath().hashCode(), b.getName(), b.getPath());
        await(() -> MergeReadingManager.getReadingMergeData().size() == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MergeOrderActivity.class).putExtra("pdf_refer", "test");
        MergeOrderActivity activity = Robolectric.buildActivity(MergeOrderActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Shown while the screen starts with two files listed.
        assertEquals(activity.getString(cn.norvavio.pdf.editor.R.string.public_long_press), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filesPickedAgainAreListedOnce() throws Exception {
        File alpha = makePdf("alpha.pdf", "alpha");
        File bravo = makePdf("bravo.pdf", "bravo");
        MergeReadingManager.putReadingRecordsToMerge(alpha.getPath().hashCode(), alpha.getName(), alpha.getPath());
        await(() -> MergeReadingManager.getReadingMergeData().size() == 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MergeOrderActivity.class).putExtra("pdf_refer", "test");
        ActivityController<MergeOrderActivity> screen = Robolectric.buildActivity(MergeOrderActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // The first-use guide shows over the screen: a user taps its Continue first.
        Views.answer(screen.get(), cn.norvavio.pdf.editor.R.string.guide_dialog_confirm);
        // Add: the picker opens, and the user picks bravo and alpha there.
        Views.press(screen.get().findViewById(cn.norvavio.pdf.editor.R.id.add_file));
        // Stopping the screen stands for the user leaving it for the file picker.
        screen.pause().stop();
        MergeReadingManager.putReadingRecordsToMerge(bravo.getPath().hashCode(), bravo.getName(), bravo.getPath());
        // Waiting for one entry requires the alpha record from before Add to be gone by the time
        // bravo is recorded.
        await(() -> MergeReadingManager.getReadingMergeData().size() == 1);
        MergeReadingManager.putReadingRecordsToMerge(alpha.getPath().hashCode(), alpha.getName(), alpha.getPath());
        await(() -> MergeReadingManager.getReadingMergeData().size() == 2);
        // Coming back to the screen makes it list the records again.
        screen.restart().start().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TextView merge = screen.get().findViewById(cn.norvavio.pdf.editor.R.id.merge_count);
        // With alpha listed once, the button shows a count of 2, not 3.
        assertEquals(screen.get().getString(cn.norvavio.pdf.editor.R.string.order_merge, 2), merge.getText().toString());
    }
}
