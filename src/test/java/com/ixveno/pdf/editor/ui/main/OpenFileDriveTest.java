/*
 * Registers a fake drive app with Robolectric's package manager: a package labelled "My Drive" and
 * a picker activity that answers a GET_CONTENT request for openable files of any type. It also
 * writes a one-page PDF into the cache folder, then goes splash → home → Open file and taps the
 * drive row. That tap starts FileSelectorJumpActivity. The test delivers the picker's result to it
 * by hand, forwards the jump screen's own result to Open file, and expects the reader to start
 * with the file's path.
 */
package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.norvavio.pdf.document.tooldocument.FileSelectorJumpActivity;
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

import java.io.File;

import testing.MainLoop;

/**
 * The Open file screen's drive rows (home -> Open file -> a drive app): the file that the drive app returns
 * opens in the reader. Apart from HomeDocumentListTest, whose storage index the home screen's scans of this
 * test's storage would share in one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenFileDriveTest {

    /** A PDF that a drive app returns to the Open file screen's drive row opens in the reader. */
    @Test
    public void opensPdfReturnedByDriveApp() throws Exception {
        String drive = "com.google.android.apps.docs";
        PackageInfo info = new PackageInfo();
        info.packageName = drive;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = drive;
        // The Open file row is tapped by this label, so it must equal the text passed to
        // Launch.tap below.
        info.applicationInfo.nonLocalizedLabel = "My Drive";
        ComponentName picker = new ComponentName(drive, drive + ".Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("*/*");
        org.robolectric.shadows.ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // The activity is registered before its filter because Robolectric rejects a filter for an
        // unknown component.
        pm.addActivityIfNotPresent(picker);
        pm.addIntentFilterForActivity(picker, filter);
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "drive/Minutes.pdf");
        // PDFBox's save does not create folders, so the "drive" subfolder is made first.
        pdf.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }

        Activity screen = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity openFile = Launch.tap(screen, screen.getString(R.string.wps_main_tools_open_main));
        Activity jump = Launch.tap(openFile, "My Drive");
        assertEquals(FileSelectorJumpActivity.class, jump.getClass());
        // The authority must match the app's declared FileProvider, or getUriForFile throws
        // IllegalArgumentException.
        Uri picked = FileProvider.getUriForFile(jump, "com.ixveno.pdf.editor.fileProvider", pdf);
        Intent pick = Shadows.shadowOf(jump).getNextStartedActivityForResult().intent;
        // This plays the picker: RESULT_OK with the content Uri as data, delivered to the request
        // the jump screen made.
        Shadows.shadowOf(jump).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The jump screen finishes once it has handled the pick, so its result code and intent are
        // set before they are read.
        MainLoop.await(jump::isFinishing);
        // Robolectric does not pass a finished activity's result back to its caller, so the jump
        // screen's result is delivered to Open file's pending request here.
        Shadows.shadowOf(openFile).receiveResult(Shadows.shadowOf(openFile).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(jump).getResultCode(), Shadows.shadowOf(jump).getResultIntent());
        Intent reader = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PDFReader.class.getName(), reader.getComponent().getClassName());
        // Only the file name is compared, not the full path that the reader receives.
        assertEquals("Minutes.pdf", new File(reader.getStringExtra("FILEPATH")).getName());
    }
}
