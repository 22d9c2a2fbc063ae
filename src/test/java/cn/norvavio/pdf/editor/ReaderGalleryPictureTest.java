package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor2.TextEditorFragment;
import app.shell.ReaderManager;
import com.ixveno.pdf.editor.Launch;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import testing.MainLoop;
import testing.Readers;
import testing.Routes;
import testing.TestPdfs;
import testing.Views;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Issue 34.1: the reader's Edit -> Edit -> Edit picture -> Gallery -> a picture -> Done puts that picture in the saved file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderGalleryPictureTest {
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    @Test
    public void galleryPictureIsInsertedAndSaved() throws Exception {
        Routes.useThisApplication();
        Bitmap blue = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File jpg = tmp.newFile("blue.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            blue.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Launch.addPicture(jpg);
        File file = TestPdfs.write(tmp.newFile("doc.pdf"), "alpha");
        PDFReader reader = Readers.open(file).get();
        View render = reader.getReaderComponent().getRenderView();

        Activity tools = open(reader, label(reader, "Edit"));
        tap(Views.find(tools.getWindow().getDecorView(), "Edit"));
        MainLoop.await(() -> reader.findFragment(TextEditorFragment.class) != null && MainLoop.drawn(render)
                && ReaderManager.getInstance().getRenderView().getReadMgr().getCurrentPageNum() == 1);
        Activity sheet = open(reader, label(reader, "Edit picture"));
        Activity album = open(sheet, Views.find(sheet.getWindow().getDecorView(), "Gallery"));
        RecyclerView grid = album.findViewById(cn.norvavio.pdf.picture.R.id.all_picture_recycler);
        MainLoop.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        tap(Views.find(album.getWindow().getDecorView(), "Done"));
        // Each screen's result goes to the one that started it, as it closes.
        assertTrue(album.isFinishing());
        Shadows.shadowOf(sheet).receiveResult(album.getIntent(), Shadows.shadowOf(album).getResultCode(), Shadows.shadowOf(album).getResultIntent());
        Readers.idle();
        MainLoop.await(sheet::isFinishing);
        Shadows.shadowOf(reader).receiveResult(sheet.getIntent(), Shadows.shadowOf(sheet).getResultCode(), Shadows.shadowOf(sheet).getResultIntent());
        app.picture.edit.AnnotationTransformer box = (app.picture.edit.AnnotationTransformer) ReaderManager.getInstance().getRenderView().getRender()
                .findDecor(app.decor.ControlType.PICTURE_EDITOR);
        MainLoop.await(() -> MainLoop.drawn(render) && box.getBoundsRect() != null);

        for (int i = 0; i < 3 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            reader.onBackPressed();
            Readers.idle();
        }
        assertEquals(0, Readers.saveFromDialog());
        try (PDDocument saved = PDDocument.load(file)) {
            PDResources resources = saved.getPage(0).getResources();
            PDImageXObject image = null;
            for (org.apache.pdfbox.cos.COSName name : resources.getXObjectNames()) {
                if (resources.getXObject(name) instanceof PDImageXObject) image = (PDImageXObject) resources.getXObject(name);
            }
            assertTrue(image != null);
            // The picked picture: 3:2 and blue.
            assertEquals(1.5f, (float) image.getWidth() / image.getHeight(), 0.05f);
            java.awt.Color centre = new java.awt.Color(image.getImage().getRGB(image.getWidth() / 2, image.getHeight() / 2));
            assertTrue(centre.toString(), centre.getBlue() > 200 && centre.getRed() < 60);
        }
    }

    /** The shown picture button whose label (content description) is the text. */
    private static View label(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View each : found) if (each.isShown()) return each;
        return null;
    }

    /** Taps the view (a label's row, if the label takes no tap itself). */
    private static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        Readers.idle();
    }

    /** Taps the view and opens the screen that it starts. */
    private static Activity open(Activity activity, View view) throws Exception {
        tap(view);
        MainLoop.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
