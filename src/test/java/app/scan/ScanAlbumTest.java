/*
 * Drives the whole scan-from-album route through real screens. From the tools screen it opens
 * Scan, waits for the Album label, picks all three listed pictures and presses Done. It then
 * checks that the editor received three paths, saves, and counts the pages of the resulting PDF
 * with PDFBox.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.scanner.edit.EditActivityTest;
import com.ixveno.pdf.editor.Launch;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import testing.Routes;
import testing.Views;


/** Tools -> Scan -> Album: three pictures picked in the album become the three pages of the PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAlbumTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void threePicturesPickedInTheAlbumAreThreePages() throws Exception {
        Routes.useThisApplication();
        Launch.downloads();
        // Each file is named after its colour value, e.g. Color.RED gives "-65536.jpg", so the
        // three names differ.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            Launch.addPicture(EditActivityTest.sheetPhoto(tmp.newFile(color + ".jpg"), color));
        }
        // INTERNET is granted at install (as Launch does); the user allows the camera when the scan screen asks.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA);

        Activity tools = Robolectric.buildActivity(com.ixveno.pdf.editor.ui.main.tools.ToolsMainBottomActivity.class).setup().get();
        Activity camera = Views.open(tools, Views.find(tools.getWindow().getDecorView(), "Scan"));
        View[] album = new View[1];
        // A lambda cannot assign a local variable, so this one-slot array carries the found Album
        // view out of the polling condition; the label may appear only after the camera screen has
        // started.
        await(() -> (album[0] = Launch.findLabel(camera.getWindow().getDecorView(), "Album")) != null);
        Activity albumScreen = Views.open(camera, album[0]);

        RecyclerView grid = albumScreen.findViewById(cn.norvavio.pdf.picture.R.id.all_picture_recycler);
        // The wait is for exactly three rows, one for each picture added above.
        await(() -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) Views.press(grid.getChildAt(i));
        Activity editor = Views.open(albumScreen, Views.find(albumScreen.getWindow().getDecorView(), "Done"));
        assertEquals(cn.norvavio.pdf.scanner.edit.EditActivity.class, editor.getClass());
        // SCAN_PATH holds one path per picked picture, so three presses give three entries.
        assertEquals(3, editor.getIntent().getStringArrayListExtra("SCAN_PATH").size());

        // The saved PDF must hold one page for each path.
        Intent save = EditActivityTest.save((cn.norvavio.pdf.scanner.edit.EditActivity) editor);
        try (PDDocument saved = PDDocument.load(EditActivityTest.pdf(save))) {
            assertEquals(3, saved.getNumberOfPages());
        }
    }
}
