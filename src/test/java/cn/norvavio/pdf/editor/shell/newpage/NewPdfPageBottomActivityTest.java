package cn.norvavio.pdf.editor.shell.newpage;

import static org.junit.Assert.assertEquals;
import static testing.MainLoop.await;

import android.content.Intent;

import cn.norvavio.pdf.editor.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import testing.Routes;

import java.io.File;

/** The home screen's new-PDF sheet: "Blank PDF" writes a one-page PDF and opens the save-place chooser with it. */
@RunWith(RobolectricTestRunner.class)
public class NewPdfPageBottomActivityTest {

    @Test
    public void blankPdfIsWrittenAndOfferedForSaving() throws Exception {
        Routes.useThisApplication();
        NewPdfPageBottomActivity sheet = Robolectric.buildActivity(NewPdfPageBottomActivity.class).setup().get();
        sheet.findViewById(R.id.new_page).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = Shadows.shadowOf(sheet.getApplication()).getNextStartedActivity()) != null);
        assertEquals(SavePathChooseActivity.class.getName(), next[0].getComponent().getClassName());
        File blank = new File(next[0].getStringExtra("save_new_page_path"));
        try (PDDocument doc = PDDocument.load(blank)) {
            assertEquals(1, doc.getNumberOfPages());
        }
    }
}
