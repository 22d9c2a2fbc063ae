/*
 * One Robolectric test writes a PDF to downloads, indexes storage and opens
 * ToolNewDocumentActivity with the compress extras. It expects the first-use FunctionGuideDialog,
 * presses its confirm label, then taps through the all-documents list to the file. That tap must
 * open CompressActivity.
 */
package cn.norvavio.pdf.document.tooldocument.new_document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.Views.find;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.dialog.FunctionGuideDialog;
import cn.norvavio.pdf.editor.compress.CompressActivity;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testing.TestPdfs;
import testing.Views;

/** Tools -> Compress the first time: the first-use guide shows; its Continue closes it, and a file of the documents goes
 * to the compress screen. */
@RunWith(RobolectricTestRunner.class)
public class CompressGuideTest {

    @Test
    public void continueClosesTheGuide() throws Exception {
        File pdf = TestPdfs.write(new File(Launch.downloads(), "Report.pdf"), "Alpha");
        // Indexing makes the written file appear in the documents list that is tapped through
        // below.
        Launch.indexStorage();
        // What the Tools sheet's Compress opens (ToolsMainBottomActivity.openCompress).
        Intent compress = new Intent(RuntimeEnvironment.getApplication(), ToolNewDocumentActivity.class)
                .putExtra("tool_document", "Compress").putExtra("pdf_refer", "main_compress");
        Activity list = Robolectric.buildActivity(ToolNewDocumentActivity.class, compress).setup().get();
        // The guide is shown during setup, and each Robolectric test starts with fresh app data,
        // so the latest dialog right after setup is the first-use guide.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof FunctionGuideDialog);
        // The confirm button is found by its label text inside the dialog's decor view.
        Views.press(find(guide.getWindow().getDecorView(), list.getString(R.string.guide_dialog_confirm)));
        assertFalse(guide.isShowing());
        Activity files = Launch.tap(list, list.getString(R.string.home_all_documents));
        // Tapping the file's name in the list must start the compress screen.
        assertEquals(CompressActivity.class, Launch.tap(files, pdf.getName()).getClass());
    }
}
