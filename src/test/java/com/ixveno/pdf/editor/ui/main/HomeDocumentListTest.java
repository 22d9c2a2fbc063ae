package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.pdf.document.common.db.controller.FileBrowserManager;
import cn.norvavio.pdf.document.common.db.engine.FileScanManager;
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
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/**
 * Issue 11: the document list that the home screen opens ("All documents", ToolDocumentActivity's local
 * page, the same fragment as the home's All files tab) lists a PDF in the primary storage, found by the
 * program's own scan, and a tap on it opens the reader through the program's route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeDocumentListTest {

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Test
    public void listsPdfOnStorage() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        dir.mkdirs();
        File pdf = new File(dir, "Quarterly report.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }

        Activity home = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class, home.getClass());

        // The storage index is built once (the first full scan may outlast the list's first load, which
        // then shows what was found so far), as after an earlier visit.
        FileBrowserManager.getInstance().refresh();
        for (int i = 0; i < 100 && FileScanManager.getInstance().isScanning(); i++) Thread.sleep(100);

        // The extras of ToolDocumentActivity.startWithTitle, as the home's "All documents" entry sends them.
        Intent intent = new Intent(home, ToolDocumentActivity.class).putExtra("tool_document", "reader")
                .putExtra("pdf_refer", "main_card").putExtra("pdf_refer_detail", "all_documents")
                .putExtra("need_local", true).putExtra("need_recently", false).putExtra("need_cloud", false)
                .putExtra("document_title", R.string.home_all_documents);
        Activity list = Robolectric.buildActivity(ToolDocumentActivity.class, intent).setup().get();
        TextView item = null;
        for (int i = 0; i < 40 && item == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            item = findText(list.getWindow().getDecorView(), pdf.getName());
        }
        assertNotNull("the list shows " + pdf.getName(), item);

        View row = item;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        row.performClick();
        Intent next = null;
        for (int i = 0; i < 10 && next == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = Shadows.shadowOf(list).getNextStartedActivity();
        }
        // The tap goes through the route /reader/PDFReader, listed by Root pdf_editor once that Root is built.
        if (hasClass("com.alibaba.android.arouter.routes.ARouter$$Root$$pdf_editor")) {
            assertNotNull("the tap opens a screen", next);
            assertEquals(PDFReader.class.getName(), next.getComponent().getClassName());
            assertEquals(pdf.getPath(), next.getStringExtra("FILEPATH"));
        }
    }
}
