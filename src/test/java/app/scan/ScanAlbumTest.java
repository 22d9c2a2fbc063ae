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

import java.util.ArrayList;

/** Issue 35.2: Tools -> Scan -> Album: three pictures picked in the album become the three pages of the PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanAlbumTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void threePicturesPickedInTheAlbumAreThreePages() throws Exception {
        Routes.useThisApplication();
        Launch.downloads();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            Launch.addPicture(EditActivityTest.sheetPhoto(tmp.newFile(color + ".jpg"), color));
        }
        // INTERNET is granted at install (as Launch does); the user allows the camera when the scan screen asks.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CAMERA);

        Activity tools = Robolectric.buildActivity(com.ixveno.pdf.editor.ui.main.tools.ToolsMainBottomActivity.class).setup().get();
        Activity camera = open(tools, Views.find(tools.getWindow().getDecorView(), "Scan"));
        View[] album = new View[1];
        await(() -> (album[0] = label(camera, "Album")) != null);
        assertTrue(album[0].getWidth() > 0 && album[0].getHeight() > 0);
        Activity albumScreen = open(camera, album[0]);

        RecyclerView grid = albumScreen.findViewById(cn.norvavio.pdf.picture.R.id.all_picture_recycler);
        await(() -> grid.getChildCount() == 3);
        for (int i = 0; i < 3; i++) grid.getChildAt(i).performClick();
        Intent edit = next(albumScreen, Views.find(albumScreen.getWindow().getDecorView(), "Done"));
        assertEquals(3, edit.getStringArrayListExtra("SCAN_PATH").size());

        Activity editor = Robolectric.buildActivity(cn.norvavio.pdf.scanner.edit.EditActivity.class, edit).setup().get();
        Intent save = EditActivityTest.save((cn.norvavio.pdf.scanner.edit.EditActivity) editor);
        try (PDDocument saved = PDDocument.load(EditActivityTest.pdf(save))) {
            assertEquals(3, saved.getNumberOfPages());
        }
    }

    /** The shown view whose label (content description) is the text, as a picture button has. */
    private static View label(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View each : found) if (each.isShown()) return each;
        return null;
    }

    /** Taps the view (a label's row, if the label takes no tap itself) and returns the screen it starts. */
    private static Intent next(Activity activity, View view) throws Exception {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static Activity open(Activity activity, View view) throws Exception {
        Intent intent = next(activity, view);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
