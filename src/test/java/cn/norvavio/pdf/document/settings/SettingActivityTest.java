package cn.norvavio.pdf.document.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.pdf.share.data.PathStore;
import pdf.cloud.files.CloudFileUtil;
import storage.prefs.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The save folder setting: a folder picked in the chooser is stored once and read back by the save code. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void pickedFolderIsTheDefaultSavePath() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The extras DirDocumentActivity.confirmSelection returns.
        Intent picked = new Intent()
                .putExtra("save_as_dir_name", "Invoices")
                .putExtra("local_select_dir_path", "/sdcard/Documents/Invoices");
        activity.onActivityResult(1501, Activity.RESULT_OK, picked);

        assertTrue(PrefsUtils.get("default_path_key", "").contains("\"SaveParam_dstPath\":\"/sdcard/Documents/Invoices\""));
        assertEquals("/sdcard/Documents/Invoices", CloudFileUtil.loadDefaultPath().dstPath);
        assertEquals("Invoices", CloudFileUtil.loadDefaultPath().rootDir);
        assertEquals("/sdcard/Documents/Invoices", PathStore.loadDefaultPath().path);
    }
}
