package cn.norvavio.pdf.document.settings;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import com.ixveno.pdf.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import testing.MainLoop;
import testing.TestPdfs;

/** Settings: "clear reading records", confirmed, empties the recent documents list. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clearReadingRecordsEmptiesTheRecentList() throws Exception {
        File pdf = TestPdfs.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Report.pdf"), "report");
        RecentReadingManager.putReadingRecordsToHistory(pdf.getPath().hashCode(), pdf.getName(), pdf.getPath());
        MainLoop.await(() -> !RecentReadingManager.getReadingHistoryData().isEmpty());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(settings.findViewById(R.id.label_view).performClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLoop.await(() -> RecentReadingManager.getReadingHistoryData().isEmpty());
    }
}
