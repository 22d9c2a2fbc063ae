/*
 * Checks converting pictures to a PDF in two ways. One test drives the album screen with the
 * extras that the scan route sets, picks both listed pictures, follows the started intent into the
 * editor and counts the pages of the PDF it saves. The others call PdfConverter.convertToPdf
 * directly with EditRecord lists and read the result with PDFBox. They check the page count and
 * size, the rendered colours, and a return of 0 with no file written for an unwritable path or an
 * empty list.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLoop.await;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.AllPictureActivity;
import cn.norvavio.pdf.scanner.edit.EditActivity;
import cn.norvavio.pdf.scanner.edit.EditActivityTest;
import com.ixveno.pdf.editor.Launch;

import cn.norvavio.pdf.picture.data.EditRecord;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import testing.Routes;
import testing.Views;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * Pictures to PDF: the album lists the phone's pictures and the two picked are saved as the two pages of a PDF;
 * each picture becomes a letter page, fitted and turned as the user turned it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfConverterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a solid-colour JPEG of the given size into the temporary folder; JPEG is lossy, so
     * the colour checks below use thresholds rather than exact values.
     */
    private File picture(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    @Test
    public void twoPicturesPickedInTheAlbumAreSavedAsTwoPages() throws Exception {
        Routes.useThisApplication();
        Launch.addPicture(EditActivityTest.sheetPhoto(tmp.newFile("red.jpg"), Color.RED));
        Launch.addPicture(EditActivityTest.sheetPhoto(tmp.newFile("blue.jpg"), Color.BLUE));
        // The extras that CameraFragment.gotoAllPictures (Scan -> album) puts on the route.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllPictureActivity.class)
                .putExtra("_from_pic_editor", "_from_pic_scan").putExtra("pdf_refer", "main_add_photo")
                .putExtra("_to_pic_editor", true);
        AllPictureActivity album = Robolectric.buildActivity(AllPictureActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(cn.norvavio.pdf.picture.R.id.all_picture_recycler);
        // The grid fills after setup, so the presses wait until both pictures have rows.
        await(() -> grid.getChildCount() == 2);

        Views.press(grid.getChildAt(0));
        Views.press(grid.getChildAt(1));
        Views.press(album.findViewById(cn.norvavio.pdf.picture.R.id.top_bar_done));
        // The Done press starts the next screen, and its intent must carry both picked paths under
        // SCAN_PATH.
        Intent edit = Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(2, edit.getStringArrayListExtra("SCAN_PATH").size());
        Intent save = EditActivityTest.save(Robolectric.buildActivity(EditActivity.class, edit).setup().get());
        try (PDDocument saved = PDDocument.load(EditActivityTest.pdf(save))) {
            assertEquals(2, saved.getNumberOfPages());
        }
    }

    @Test
    public void picturesBecomePagesOfTheSavedPdf() throws Exception {
        File red = picture("red.jpg", 300, 400, Color.RED);
        File blue = picture("blue.jpg", 400, 300, Color.BLUE);
        File pdf = new File(tmp.getRoot(), "scan.pdf");
        // The blue 400x300 picture carries a rotation of 90, so once turned it is 300x400, the
        // same shape as the red one.
        int pages = PdfConverter.convertToPdf(RuntimeEnvironment.getApplication(), pdf.getPath(), Arrays.asList(
                new EditRecord().setOriginPath(red.getPath()),
                new EditRecord().setOriginPath(blue.getPath()).setRotation(90)));

        assertEquals(2, pages);
        try (PDDocument saved = PDDocument.load(pdf)) {
            assertEquals(2, saved.getNumberOfPages());
            // 612 by 792 points is a US letter page; only the first page's size is checked.
            assertEquals(612f, saved.getPage(0).getMediaBox().getWidth(), 0.5f);
            assertEquals(792f, saved.getPage(0).getMediaBox().getHeight(), 0.5f);
            // renderImage without a scale renders at 72 dpi, one pixel per point, so (306, 396) is
            // the page centre.
            BufferedImage first = new PDFRenderer(saved).renderImage(0);
            BufferedImage second = new PDFRenderer(saved).renderImage(1);
            int centre = first.getRGB(306, 396), turned = second.getRGB(306, 396);
            // Bits 16-23 of the pixel are red and bits 0-7 are blue: the first page must be mostly
            // red with little blue, and the second page the reverse.
            assertTrue(Integer.toHexString(centre), (centre >> 16 & 0xff) > 200 && (centre & 0xff) < 60);
            assertTrue(Integer.toHexString(turned), (turned & 0xff) > 200 && (turned >> 16 & 0xff) < 60);
            // The turned landscape picture stands upright: it fills the page's height, not only a band of it.
            int top = second.getRGB(306, 20);
            // Turned to 300x400 and scaled by 1.98 (792/400), the picture spans the full page
            // height; unturned and fitted to the width, the 400x300 picture would be only 459
            // points high and, if centred, would start near y=166, leaving y=20 blank.
            assertTrue(Integer.toHexString(top), (top & 0xff) > 200);
        }
    }

    @Test
    public void aPdfThatCannotBeWrittenCountsNoPages() throws Exception {
        File red = picture("red.jpg", 300, 400, Color.RED);
        // The parent of scan.pdf is a regular file, so the PDF cannot be created; the count must
        // be 0 and nothing may be left behind.
        File pdf = new File(tmp.newFile("notAFolder"), "scan.pdf");
        assertEquals(0, PdfConverter.convertToPdf(RuntimeEnvironment.getApplication(), pdf.getPath(),
                Collections.singletonList(new EditRecord().setOriginPath(red.getPath()))));
        assertTrue(!pdf.exists());
    }

    @Test
    public void nothingToConvertWritesNoFile() throws Exception {
        File pdf = new File(tmp.getRoot(), "empty.pdf");
        // An empty record list also gives 0 and writes nothing, even though this path could be
        // written.
        assertEquals(0, PdfConverter.convertToPdf(RuntimeEnvironment.getApplication(), pdf.getPath(),
                Collections.<EditRecord>emptyList()));
        assertTrue(!pdf.exists());
    }
}
