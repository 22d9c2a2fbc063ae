package com.ixveno.pdf.editor.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import app.search.cache.PathPoolCache;
import app.search.cache.SearchResultCache;
import cn.norvavio.pdf.document.common.db.engine.FileScanEngine;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.shares.NewShareActionActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import testing.MainLoop;
import testing.TestPdfs;
import testing.Views;

import java.io.File;
import java.util.HashSet;

/**
 * From the home screen, "Open file" and then "All documents" list a PDF in the primary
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
        // The list is loaded once the rescan that it starts has ended, so every file is in it.
        for (File file : pdfs) {
            assertNotNull(file.getName(), Launch.findText(screen.getWindow().getDecorView(), file.getName()));
        }
        screen = Launch.tap(screen, pdf.getName());
        assertEquals(PDFReader.class, screen.getClass());
        assertEquals(pdf.getPath(), screen.getIntent().getStringExtra("FILEPATH"));
        // The reader opened from the list draws its first page (its text's dark pixels).
        View render = ((PDFReader) screen).getReaderComponent().getRenderView();
        MainLoop.await(() -> testing.Views.ink(render) > 0);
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

    /**
     * A file deleted and another renamed from their row menus are not listed again when All documents
     * opens anew, and the new name is; the index saved meanwhile reads back as a second start reads it (no full
     * rebuild), without the old names and with the new one.
     */
    @Test
    public void rowMenuDeleteAndRenameLeaveNoOldNames() throws Exception {
        File dir = Launch.downloads();
        File deleted = TestPdfs.write(new File(dir, "Minutes.pdf"), "minutes");
        File draft = TestPdfs.write(new File(dir, "Draft.pdf"), "draft");
        File renamed = new File(dir, "Final.pdf");
        Launch.indexStorage();

        Activity screen = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        screen = Launch.tap(screen, screen.getString(R.string.wps_main_tools_open_main));
        screen = Launch.tap(screen, screen.getString(R.string.home_all_documents));
        screen = Launch.tap(rowMenu(screen, deleted.getName()), "Delete");
        screen = Launch.tap(screen, "OK");
        assertFalse(deleted.exists());
        screen = Launch.tap(rowMenu(screen, draft.getName()), "Rename");
        screen = Launch.tap(screen, "#alert_input");
        screen = Launch.tap(screen, "#alert_input=Final");
        screen = Launch.tap(screen, "OK");
        assertTrue(renamed.exists());
        screen = Launch.tap(screen, "back");
        screen = Launch.tap(screen, screen.getString(R.string.home_all_documents));
        assertEquals(ToolDocumentActivity.class, screen.getClass());
        View list = screen.getWindow().getDecorView();
        assertNull(Launch.findText(list, deleted.getName()));
        assertNull(Launch.findText(list, draft.getName()));
        assertNotNull(Launch.findText(list, renamed.getName()));

        MainLoop.await(() -> {
            PathPoolCache saved = SearchResultCache.getPathPool();
            return saved != null && saved.mCachePathPool != null && saved.mCachePathPool.values().stream().anyMatch(paths -> paths.contains(renamed.getPath()));
        });
        FileScanEngine secondStart = new FileScanEngine();
        assertFalse(secondStart.checkNeedReload());
        HashSet<String> indexed = secondStart.getPathsByTypes(new int[] {0, 1, 2, 3, 4, 5, 6, 7});
        assertTrue(indexed.contains(renamed.getPath()));
        assertFalse(indexed.contains(deleted.getPath()));
        assertFalse(indexed.contains(draft.getPath()));
    }

    /** A file starred from its row menu shows the star's mark in its row, and a tap on the row still opens it. */
    @Test
    public void starredRowOpensReader() throws Exception {
        File pdf = TestPdfs.write(new File(Launch.downloads(), "Quarterly report.pdf"), "quarterly");
        Launch.indexStorage();

        Activity screen = Launch.follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        screen = Launch.tap(screen, screen.getString(R.string.wps_main_tools_open_main));
        screen = Launch.tap(screen, screen.getString(R.string.home_all_documents));
        screen = Launch.tap(rowMenu(screen, pdf.getName()), screen.getString(R.string.main_starred));
        screen = Launch.tap(screen, "back");
        View mark = screen.findViewById(R.id.cb_favorite);
        assertTrue(mark.isShown() && mark.getWidth() > 0);
        screen = Launch.tap(screen, pdf.getName());
        assertEquals(PDFReader.class, screen.getClass());
        // The reader is closed, as a user leaves it: the next test's reader opens anew.
        Launch.tap(screen, "back");
    }

    /** Touches the More button of the list's row that shows the name, and returns the row menu it opens. */
    private static Activity rowMenu(Activity list, String name) {
        View row = Launch.findText(list.getWindow().getDecorView(), name);
        while (row.findViewById(R.id.more) == null) row = (View) row.getParent();
        Views.press(row.findViewById(R.id.more));
        Intent menu = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(NewShareActionActivity.class.getName(), menu.getComponent().getClassName());
        return Launch.opened(Robolectric.buildActivity(NewShareActionActivity.class, menu).setup());
    }

    /** The phone storage browser opened at a folder still shows that folder after the screen is recreated (a rotation). */
    @Test
    public void phoneBrowserKeepsItsFolderWhenRecreated() throws Exception {
        File folder = new File(Launch.downloads(), "Reports");
        folder.mkdirs();
        File pdf = TestPdfs.write(new File(folder, "q1.pdf"), "q1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneDocumentActivity.class).putExtra("_converter_path", pdf.getPath());
        ActivityController<PhoneDocumentActivity> screen = Robolectric.buildActivity(PhoneDocumentActivity.class, intent).setup();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(Launch.findText(screen.get().getWindow().getDecorView(), "Reports"));

        screen.recreate();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(Launch.findText(screen.get().getWindow().getDecorView(), "Reports"));
    }
}
