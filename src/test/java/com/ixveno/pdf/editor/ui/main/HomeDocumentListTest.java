package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.editor.PDFReader;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.SplashActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import testing.MainLoop;
import testing.TestPdfs;

import java.io.File;

/**
 * Issues 11 and 12: from the home screen, "Open file" and then "All documents" list a PDF in the primary
 * storage (every one of the PDFs there), found by the program's own scan, and a tap on it opens the reader through the program's route.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeDocumentListTest {

    @Test
    public void opensPdfOnStorageFromHome() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File storage = Environment.getExternalStorageDirectory();
        File pdf = new File(storage, "Download/Quarterly report.pdf");
        File[] pdfs = {pdf, new File(storage, "Download/Budget.pdf"), new File(storage, "Documents/Work/Plan.pdf")};
        for (File file : pdfs) {
            file.getParentFile().mkdirs();
            try (PDDocument doc = new PDDocument()) {
                doc.addPage(new PDPage());
                doc.save(file);
            }
        }
        TestPdfs.write(pdf, "Alpha", "Bravo", "Charlie");
        Launch.indexStorage();

        Activity screen = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, screen.getClass());
        screen = Launch.tap(screen, screen.getString(R.string.wps_main_tools_open_main));
        screen = Launch.tap(screen, screen.getString(R.string.home_all_documents));
        assertEquals(ToolDocumentActivity.class, screen.getClass());
        // Issue 23.1: the list is loaded once the rescan that it starts has ended, so every file is in it.
        for (File file : pdfs) {
            assertNotNull(file.getName(), Launch.findText(screen.getWindow().getDecorView(), file.getName()));
        }
        screen = Launch.tap(screen, pdf.getName());
        assertEquals(PDFReader.class, screen.getClass());
        assertEquals(pdf.getPath(), screen.getIntent().getStringExtra("FILEPATH"));
        // Issue 28.6: the reader opened from the list draws its first page (its text's dark pixels).
        View render = ((PDFReader) screen).getReaderComponent().getRenderView();
        MainLoop.await(() -> dark(render));
        // The reader takes its screen size from the page area it is told of, not the one it had before (which, on the
        // first update, left it 0 x 0 and the page grey when the document opened in between): a bar that grows
        // (the top edge moves, as the bars report it) gives the new height at once.
        float[] told = {-1};
        app.viewport.ViewportManager.getInstance().addListener((type, now, before) ->
                told[0] = Math.abs(now.height() - cn.norvavio.pdf.share.DisplayConfig.getScreenHeight()));
        app.viewport.ViewportManager.getInstance().updateEdge(3, new android.graphics.RectF(0, 0, render.getWidth(), 150));
        MainLoop.await(() -> told[0] >= 0);
        assertEquals(0, told[0], 1);
    }

    private static boolean dark(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int c = bitmap.getPixel(x, y);
                if (Color.alpha(c) > 200 && Color.red(c) < 90 && Color.green(c) < 90 && Color.blue(c) < 90) {
                    return true;
                }
            }
        }
        return false;
    }
}
