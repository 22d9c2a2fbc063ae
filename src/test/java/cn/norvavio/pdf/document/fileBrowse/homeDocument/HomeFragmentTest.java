/*
 * Writes a one-page PDF into the downloads folder and records it in the reading history by routing
 * it to the reader. It then hosts HomeFragment in a plain FragmentActivity, waits for the file's
 * name to appear, and checks that the radar row and the Recent header are shown. Tapping the name
 * must start PDFReader with the file's path in its FILEPATH extra.
 */
package cn.norvavio.pdf.document.fileBrowse.homeDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.PDFReader;
import com.ixveno.pdf.editor.Launch;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testing.MainLoop;
import testing.Views;

/**
 * The document home tab lists the recently read PDF under its radar row and "Recent" header,
 * and a tap on the PDF opens it in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void listsRecentPdfAndOpensIt() throws Exception {
        File dir = Launch.downloads();
        File pdf = new File(dir, "Minutes.pdf");
        // PDFBox builds a real one-page document; try-with-resources closes it once it is saved.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        // Read once, the file is in the reading history that the tab lists.
        RecentReadingManager.routeToPdfReader(pdf.getPath(), Robolectric.buildActivity(Activity.class).setup().get());
        // The history is written in the background, so the test waits until it has a record before
        // the tab is built.
        MainLoop.await(() -> !RecentReadingManager.getReadingHistoryData().isEmpty());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the wait below
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();

        MainLoop.await(() -> Views.find(host.getWindow().getDecorView(), pdf.getName()) != null);
        assertTrue(Views.find(host.getWindow().getDecorView(), host.getString(R.string.home_radar_file_item_name)) != null);
        assertTrue(Views.find(host.getWindow().getDecorView(), host.getString(R.string.home_recent)) != null);

        // Launch.tap returns the activity that the tap started.
        Activity reader = Launch.tap(host, pdf.getName());
        assertEquals(PDFReader.class, reader.getClass());
        assertEquals(pdf.getPath(), reader.getIntent().getStringExtra("FILEPATH"));
    }
}
