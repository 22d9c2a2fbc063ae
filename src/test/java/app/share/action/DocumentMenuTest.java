/*
 * Drives the document action menu for one PDF. Each test writes a file, opens the menu activity
 * with its path, taps an entry by its label and waits for the effect on the view model or on disk.
 * Star, rename and delete are covered; the changes land asynchronously, so each check polls
 * through MainLoop.await.
 */
package app.share.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.databinding.DocumentActionsBindingBase;
import cn.norvavio.pdf.document.shares.NewShareActionActivity;
import com.ixveno.pdf.editor.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import testing.MainLoop;
import testing.TestPdfs;
import testing.Views;

/** The document row's menu: delete asks first and, confirmed, removes the file; star marks the file a favourite. */
@RunWith(RobolectricTestRunner.class)
public class DocumentMenuTest {

    /**
     * Starts the menu for a file through the fill_path extra and returns its data binding, read by
     * reflection from the private binding field.
     */
    private static DocumentActionsBindingBase open(File pdf) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewShareActionActivity.class)
                .putExtra("fill_path", pdf.getPath());
        NewShareActionActivity menu = Robolectric.buildActivity(NewShareActionActivity.class, intent).setup().get();
        Field field = NewShareActionActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        DocumentActionsBindingBase binding = (DocumentActionsBindingBase) field.get(menu);
        // The view model is attached after setup, so callers get the binding only once the view
        // model is there.
        MainLoop.await(() -> binding.getViewModel() != null);
        return binding;
    }

    /** Taps the view labelled {@code labelId} (its text or description), or the row that holds it. */
    private static void tap(DocumentActionsBindingBase binding, int labelId) {
        // Only the first match is pressed, so a label that occurs twice taps whichever view comes
        // first in the view tree; the assert message names the missing label.
        String label = binding.getRoot().getResources().getString(labelId);
        ArrayList<View> found = new ArrayList<>();
        binding.getRoot().findViewsWithText(found, label,
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue("no view labelled " + label, !found.isEmpty());
        Views.press(found.get(0));
    }

    @Test
    public void starMarksTheFileAFavourite() throws Exception {
        File pdf = TestPdfs.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Plan.pdf"), "plan");
        DocumentActionsBindingBase binding = open(pdf);
        // A freshly written file starts unstarred, so the tap must be what sets the favourite
        // flag.
        assertFalse(binding.getViewModel().getFavoriteField().get());
        tap(binding, cn.norvavio.pdf.document.R.string.main_starred);
        MainLoop.await(() -> binding.getViewModel().getFavoriteField().get());
        // isFavoriteChanged shows that the view model recorded the toggle, not only the new field
        // value.
        assertTrue(binding.getViewModel().isFavoriteChanged());
    }

    @Test
    public void renameGivesTheFileTheTypedName() throws Exception {
        File pdf = TestPdfs.write(new File(Launch.downloads(), "Draft.pdf"), "draft");
        DocumentActionsBindingBase binding = open(pdf);
        tap(binding, cn.norvavio.pdf.document.R.string.public_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.EditText name = testing.Readers.ofType(dialog.getWindow().getDecorView(), android.widget.EditText.class);
        Views.press(name);
        // Only the base name is typed; the file is expected as Final.pdf in the same folder, so
        // the extension is kept.
        name.setText("Final");
        Views.press(Launch.findText(dialog.getWindow().getDecorView(), "OK"));
        File renamed = new File(pdf.getParentFile(), "Final.pdf");
        // The new file appears asynchronously; once it exists the old name must be gone, which
        // makes this a rename rather than a copy.
        MainLoop.await(renamed::exists);
        assertFalse(pdf.exists());
    }

    @Test
    public void deleteAsksAndRemovesTheFile() throws Exception {
        File dir = Launch.downloads();
        File pdf = new File(dir, "Old notes.pdf");
        TestPdfs.write(pdf, "notes");
        DocumentActionsBindingBase binding = open(pdf);

        tap(binding, cn.norvavio.pdf.document.R.string.public_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // It asks to delete the file, not to remove it from the recent files.
        assertNotNull(Launch.findText(dialog.getWindow().getDecorView(), "Delete this file from your phone?"));
        // The question alone deletes nothing: the file stays until the positive button is pressed.
        assertTrue(pdf.exists());
        Views.press(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        // Deletion completes after the tap, so the test polls until the file is gone.
        MainLoop.await(() -> !pdf.exists());
        assertFalse(pdf.exists());
    }
}
