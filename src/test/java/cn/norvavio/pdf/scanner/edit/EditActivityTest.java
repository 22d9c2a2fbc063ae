package cn.norvavio.pdf.scanner.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.pdf.picture.SaveMiddlePictureActivity;
import storage4.StoragePaths;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import testing.Routes;
import testing.Views;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The scan editor: it starts with the camera's picture, shows it, and Save writes it as a one-page PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    /** A photo of a white sheet with a red band, on a dark table. */
    public static File sheetPhoto(File file, int band) throws Exception {
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(60, 60, 60));
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(100, 100, 500, 700, paint);
        paint.setColor(band);
        canvas.drawRect(150, 150, 450, 250, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Waits for the editor to show its pictures, taps Save and returns what it hands the save step. */
    public static Intent save(EditActivity editor) throws Exception {
        View preview = shown(editor, "Save");
        // Detecting and cropping each picture takes a while: Save is enabled once the pictures are shown.
        for (int i = 0; i < 600 && !preview.isEnabled(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        Views.press(preview);
        Intent save = Shadows.shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveMiddlePictureActivity.class.getName(), save.getComponent().getClassName());
        return save;
    }

    /** Runs the save step; it writes the PDF into the scan cache folder, which the Scan sheet (NewPdfPageBottomActivity) makes. */
    public static File pdf(Intent save) throws Exception {
        new File(StoragePaths.cacheDir).mkdirs();
        Activity saving = Robolectric.buildActivity(SaveMiddlePictureActivity.class, save).setup().get();
        Intent[] opened = new Intent[1];
        await(() -> opened[0] != null || (opened[0] = Shadows.shadowOf(saving).getNextStartedActivity()) != null);
        return new File(opened[0].getStringExtra("save_new_page_path"));
    }

    /** The shown view of the editor whose text is the text (a finger's touch on it reaches its button). */
    static View shown(EditActivity editor, String text) {
        View view = Views.find(editor.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        return view;
    }

    /** The editor as the camera opens it (the extras that CameraFragment.gotoEditor puts on the route), once it shows the picture. */
    private static EditActivity editor(File photo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putStringArrayListExtra("SCAN_PATH", new ArrayList<>(Collections.singletonList(photo.getPath())))
                .putExtra("pdf_refer", "test");
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        await(editor.findViewById(cn.norvavio.pdf.scanner.R.id.preview)::isEnabled);
        // The first picture is saved and shown (the loader hides) before a user edits it.
        await(() -> editor.findViewById(cn.norvavio.pdf.scanner.R.id.loading).getVisibility() == View.GONE);
        return editor;
    }

    /** The picture that the editor shows (its current page). */
    private static Bitmap shownPicture(EditActivity editor) {
        ImageGalleryView gallery = editor.findViewById(cn.norvavio.pdf.scanner.R.id.viewpager);
        View page = gallery.findViewWithTag(gallery.getCurrentShowScanBean().getOriginPath());
        android.graphics.drawable.Drawable shown = ((ImageView) page.findViewById(cn.norvavio.pdf.scanner.R.id.img)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /** Whether no pixel on a 10 x 10 grid of the picture is coloured (red, green or blue stand out from the others). */
    private static boolean grey(int width, int height, java.util.function.IntBinaryOperator rgb) {
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                int c = rgb.applyAsInt(width * x / 10, height * y / 10);
                int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
                if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 40) return false;
            }
        }
        return true;
    }

    /** Rotate turns the page (it crashed), and the filter chosen by touch is the saved page's. */
    @Test
    public void rotateAndAFilterAreWhatTheSavedPageShows() throws Exception {
        Routes.useThisApplication();
        EditActivity editor = editor(sheetPhoto(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg"), Color.RED));
        Views.press(shown(editor, "Rotate"));
        // The picture turns: it lies on its side.
        await(() -> shownPicture(editor).getWidth() > shownPicture(editor).getHeight());
        Views.press(shown(editor, "Grayscale"));
        await(() -> shownPicture(editor) != null && grey(shownPicture(editor).getWidth(), shownPicture(editor).getHeight(), shownPicture(editor)::getPixel));

        try (PDDocument saved = PDDocument.load(pdf(save(editor)))) {
            PDResources resources = saved.getPage(0).getResources();
            PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
            BufferedImage page = image.getImage();
            // The 600 x 800 photo, turned: wider than high, and grey.
            assertTrue(page.getWidth() + "x" + page.getHeight(), page.getWidth() > page.getHeight());
            assertTrue(grey(page.getWidth(), page.getHeight(), page::getRGB));
        }
    }

    @Test
    public void theCameraPictureIsSavedAsAPdf() throws Exception {
        Routes.useThisApplication();
        EditActivity editor = editor(sheetPhoto(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg"), Color.RED));
        // The crop view's buttons show only once Crop is tapped.
        assertEquals(null, Views.find(editor.getWindow().getDecorView(), "Apply"));
        // Crop (the bottom bar's "all"), then the crop view's Auto (detects the sheet) and Apply.
        View cut = editor.findViewById(cn.norvavio.pdf.scanner.R.id.cutView);
        Views.press(shown(editor, "Crop"));
        cn.norvavio.pdf.scanner.view.CanvasView canvas = cut.findViewById(cn.norvavio.pdf.scanner.R.id.cv_cut);
        await(() -> canvas.getShape() != null);
        Views.press(shown(editor, "Auto"));
        await(() -> canvas.getShape().getBorderCornerPoints()[0] > 0);
        Views.press(shown(editor, "Apply"));
        scanner.model.ScanItem shown = ((ImageGalleryView) editor.findViewById(cn.norvavio.pdf.scanner.R.id.viewpager)).getCurrentShowScanBean();
        // Apply crops the picture again in the background: its edit file becomes the sheet.
        await(() -> {
            android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(shown.getEditPath(), size);
            return size.outHeight > 0 && Math.abs(size.outWidth / (float) size.outHeight - 400f / 600) < 0.03f;
        });
        Intent save = save(editor);

        try (PDDocument saved = PDDocument.load(pdf(save))) {
            assertEquals(1, saved.getNumberOfPages());
            // The page is the detected sheet (400 x 600), cropped out of the 600 x 800 photo: no dark table at its corners.
            PDResources resources = saved.getPage(0).getResources();
            PDImageXObject image = (PDImageXObject) resources.getXObject(resources.getXObjectNames().iterator().next());
            assertEquals(400f / 600, (float) image.getWidth() / image.getHeight(), 0.03f);
            assertTrue(new java.awt.Color(image.getImage().getRGB(2, 2)).getRed() > 200);
            assertTrue(new java.awt.Color(image.getImage().getRGB(image.getWidth() - 3, image.getHeight() - 3)).getRed() > 200);
        }
    }
}
