package cn.norvavio.pdf.document.fileBrowse.homeDocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import testing.MainLoop;

/**
 * Issue 9: the document home tab lists the recently read PDF under its radar row and "Recent" header,
 * and a tap on the PDF opens it in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void listsRecentPdfAndOpensIt() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File pdf = new File(dir, "Minutes.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        // Read once, the file is in the reading history that the tab lists.
        RecentReadingManager.routeToPdfReader(pdf.getPath(), Robolectric.buildActivity(Activity.class).setup().get());
        MainLoop.await(() -> !RecentReadingManager.getReadingHistoryData().isEmpty());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();

        MainLoop.await(() -> shows(host.getWindow().getDecorView(), pdf.getName()));
        assertTrue(shows(host.getWindow().getDecorView(), host.getString(R.string.home_radar_file_item_name)));
        assertTrue(shows(host.getWindow().getDecorView(), host.getString(R.string.home_recent)));

        Activity reader = Launch.tap(host, pdf.getName());
        assertEquals(PDFReader.class, reader.getClass());
        assertEquals(pdf.getPath(), reader.getIntent().getStringExtra("FILEPATH"));
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
