/*
 * Robolectric tests of SettingActivity act as a user would. They feed a folder result, press rows
 * and dialog buttons, and reach the screen from MineActivity. Then they read back what the app
 * stored (PrefsUtils, CloudFileUtil, PathStore, RecentReadingManager, AppSettings) or what the
 * views show. MainLoop.await polls for results that settle after queued or background work.
 * ShadowLooper.idleMainLooper runs pending main-thread tasks before a view's state is read.
 */
package cn.norvavio.pdf.document.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.data.PathStore;
import com.ixveno.pdf.editor.R;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import pdf.cloud.files.CloudFileUtil;
import settings.AppSettings;
import cn.norvavio.pdf.document.widget.SettingSwitchLayout;
import storage.prefs.PrefsUtils;
import android.widget.TextView;
import com.ixveno.pdf.editor.Launch;
import com.ixveno.pdf.editor.ui.main.mine.MineActivity;
import app.databinding.DetailListBinding;
import testing.MainLoop;
import testing.Views;
import testing.TestPdfs;

/**
 * Settings: the save folder picked in the chooser is stored once and read back by the save code; "clear reading records",
 * confirmed, empties the recent documents list; the volume key row turns the reader's volume key paging on and off;
 * opened from the account page, the screen shows its title and each cloud drive row its sign-in text in the row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void pickedFolderIsTheDefaultSavePath() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The extras DirDocumentActivity.confirmSelection returns.
        Intent picked = new Intent()
                .putExtra("save_as_dir_name", "Invoices")
                .putExtra("local_select_dir_path", "/sdcard/Documents/Invoices");
        // The result is delivered directly with request code 1501, as the folder chooser's answer
        // would arrive, without opening the chooser.
        activity.onActivityResult(1501, Activity.RESULT_OK, picked);

        // The raw preference is a JSON string. Checking the SaveParam_dstPath entry pins the
        // stored form, not just the round trip through the loaders.
        assertTrue(PrefsUtils.get("default_path_key", "").contains("\"SaveParam_dstPath\":\"/sdcard/Documents/Invoices\""));
        // CloudFileUtil takes dstPath from the full path extra and rootDir from the folder name
        // extra.
        assertEquals("/sdcard/Documents/Invoices", CloudFileUtil.loadDefaultPath().dstPath);
        assertEquals("Invoices", CloudFileUtil.loadDefaultPath().rootDir);
        // PathStore reads the same stored choice, so both save paths agree on the folder.
        assertEquals("/sdcard/Documents/Invoices", PathStore.loadDefaultPath().path);
    }

    @Test
    public void clearReadingRecordsEmptiesTheRecentList() throws Exception {
        File pdf = TestPdfs.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Report.pdf"), "report");
        // The record is keyed by the path's hashCode, and adding it may finish asynchronously.
        RecentReadingManager.putReadingRecordsToHistory(pdf.getPath().hashCode(), pdf.getName(), pdf.getPath());
        // Without this wait, the final emptiness check could pass only because the insert had not
        // landed yet.
        MainLoop.await(() -> !RecentReadingManager.getReadingHistoryData().isEmpty());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Pressing label_view opens a confirmation AlertDialog, whose positive button performs the
        // clear.
        Views.press(settings.findViewById(R.id.label_view));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Views.press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The clear may complete off the main thread, so the test polls until the history is
        // empty.
        MainLoop.await(() -> RecentReadingManager.getReadingHistoryData().isEmpty());
    }

    @Test
    public void volumeKeyRowTogglesTheReaderSetting() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Queued setup work that sets the switch from the stored value must run before its
        // unchecked state is asserted.
        ShadowLooper.idleMainLooper();
        SettingSwitchLayout row = settings.findViewById(R.id.second_setting_layout);
        assertFalse(row.switchControl.isChecked());
        Views.press(row);
        // The setting is written during the press itself, so it is read back without idling.
        assertTrue(AppSettings.isVolumeKeyEnabled(settings));
        // The switch's checked state is updated by queued main-thread work, so the looper is idled
        // before reading it.
        ShadowLooper.idleMainLooper();
        assertTrue(row.switchControl.isChecked());
        Views.press(row);
        assertFalse(AppSettings.isVolumeKeyEnabled(settings));
    }

    @Test
    public void titleAndEachDriveRowsSignInShow() throws Exception {
        // Settings is reached the user's way: MineActivity is opened, then the row labelled
        // mine_row_settings is tapped.
        Activity mine = Launch.opened(Robolectric.buildActivity(MineActivity.class).setup());
        Activity settings = Launch.tap(mine, mine.getString(R.string.mine_row_settings));
        assertEquals(SettingActivity.class, settings.getClass());
        TextView title = (TextView) Launch.findText(settings.findViewById(R.id.toolbar), settings.getString(R.string.mine_row_settings));
        // A nonzero size shows the title is laid out, not only present in the hierarchy.
        assertTrue(title.getWidth() > 0 && title.getHeight() > 0);
        DetailListBinding rows = ((SettingActivity) settings).binding.inlineBinding;
        String signIn = settings.getString(R.string.home_setting_cloud_sign_in);
        // subtitleText, dateText and typeText are the three drive rows' status texts. Each must
        // show the same sign-in string and be laid out.
        for (TextView status : new TextView[]{rows.subtitleText, rows.dateText, rows.typeText}) {
            assertEquals(signIn, status.getText().toString());
            assertTrue(status.getWidth() > 0 && status.getHeight() > 0);
        }
        // These parent checks tie dateText to itemLayout2 and typeText to itemLayout3, the rows
        // CloudDriveRowsTest presses for Google and OneDrive.
        assertEquals(rows.itemLayout2, rows.dateText.getParent());
        assertEquals(rows.itemLayout3, rows.typeText.getParent());
    }
}
