/*
 * Grants the storage permissions and creates Documents/Work on external storage. It then opens a
 * test PDF in the reader and goes through More, Save as and the change-path button. SaveAsActivity
 * is built from the recorded request, and tapping phone storage must open DirDocumentActivity. The
 * title, the path and the New folder button must each be laid out with a non-zero size and sit
 * above the folder list. After Documents is opened, its name must appear in the path bar, still
 * above the list.
 */
package cn.norvavio.pdf.document.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Readers.idle;
import static testing.Readers.more;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.save.activity.DirDocumentActivity;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.viewer.databinding.PdfSaveAsLayoutFragmentBinding;
import com.ixveno.pdf.editor.Launch;
import pdf.cloud.files.SaveNewPageFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;

import testing.Readers;
import testing.TestPdfs;
import testing.Views;

/**
 * Reader -> More -> Save as -> Save to -> Phone storage: the folder chooser shows its title, the folder it has open
 * (its path grows as a folder is opened) and its New folder button above the list of folders.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderChooserTest {
    /**
     * Provides the file that the test PDF is written into.
     */
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void chooserShowsTitleAndPathAboveTheFolders() throws Exception {
        // All three storage permissions are granted before any screen opens, so the screens can
        // reach external storage.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The nested path gives phone storage a Documents folder to open, and gives Documents a
        // subfolder of its own.
        new File(Environment.getExternalStorageDirectory(), "Documents/Work").mkdirs();
        PDFReader reader = Readers.open(TestPdfs.write(tmp.newFile("plan.pdf"), "alpha")).get();
        Readers.tap(more(), R.string.edit_more_save_as);
        PdfSaveAsLayoutFragmentBinding form = reader.findFragment(SaveNewPageFragment.class).getBinding();
        Views.press(form.changePathButton);
        Intent pick = Shadows.shadowOf(reader).getNextStartedActivityForResult().intent;
        // The recorded starts are cleared once the request is read, so later lookups of the next
        // started activity see only what the places screen starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity places = Robolectric.buildActivity(SaveAsActivity.class, pick).setup().get();
        String phone = places.getString(R.string.pdf_save_as_local_file_mobile);
        Activity folders = Launch.tap(places, phone);
        assertEquals(DirDocumentActivity.class, folders.getClass());

        View root = folders.getWindow().getDecorView();
        View list = folders.findViewById(R.id.recycler_content);
        View title = Launch.findText(root, folders.getString(R.string.public_pdf_save_as_save_path));
        // At the root, the path bar shows the phone storage label.
        View path = Launch.findText(root, folders.getString(R.string.phone));
        View newFolder = Launch.findText(root, folders.getString(R.string.pdf_save_as_new_folder));
        for (View shown : new View[]{title, path, newFolder}) {
            assertTrue(shown.getHeight() > 0 && shown.getWidth() > 0);
            // Compares window y positions: each control must start higher than the folder list.
            assertTrue(top(shown) < top(list));
        }
        folders = Launch.tap(folders, "Documents");
        // The search stays inside directory_name, so the Documents row in the folder list can't
        // satisfy it.
        View opened = Launch.findText(((ViewGroup) folders.findViewById(R.id.directory_name)), "Documents");
        assertTrue(opened.getHeight() > 0 && top(opened) < top(list));
    }

    /**
     * getLocationInWindow fills x and y; index 1 is the top edge in window coordinates, which is
     * comparable between views in the same window.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
