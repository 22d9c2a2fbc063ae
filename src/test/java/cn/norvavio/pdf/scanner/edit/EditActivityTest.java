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
import android.view.View;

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
        preview.performClick();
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

    /** The shown view of the editor whose text is the text (its button, if the text is a button's label), laid out to be tapped. */
    static View shown(EditActivity editor, String text) {
        View view = Views.find(editor.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        assertTrue(text + " is laid out", view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    @Test
    public void theCameraPictureIsSavedAsAPdf() throws Exception {
        Routes.useThisApplication();
        File photo = sheetPhoto(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg"), Color.RED);
        // The extras that CameraFragment.gotoEditor puts on the route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putStringArrayListExtra("SCAN_PATH", new ArrayList<>(Collections.singletonList(photo.getPath())))
                .putExtra("pdf_refer", "test");
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        View preview = editor.findViewById(cn.norvavio.pdf.scanner.R.id.preview);
        await(preview::isEnabled);
        // The first picture is saved and shown (the loader hides) before a user crops it.
        await(() -> editor.findViewById(cn.norvavio.pdf.scanner.R.id.loading).getVisibility() == View.GONE);
        // The crop view's buttons show only once Crop is tapped.
        assertEquals(null, Views.find(editor.getWindow().getDecorView(), "Apply"));
        // Crop (the bottom bar's "all"), then the crop view's Auto (detects the sheet) and Apply.
        View cut = editor.findViewById(cn.norvavio.pdf.scanner.R.id.cutView);
        shown(editor, "Crop").performClick();
        cn.norvavio.pdf.scanner.view.CanvasView canvas = cut.findViewById(cn.norvavio.pdf.scanner.R.id.cv_cut);
        await(() -> canvas.getShape() != null);
        shown(editor, "Auto").performClick();
        await(() -> canvas.getShape().getBorderCornerPoints()[0] > 0);
        shown(editor, "Apply").performClick();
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
