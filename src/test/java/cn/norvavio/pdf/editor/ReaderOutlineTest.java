package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.binding.MoreMenuBinding;
import app.pdf.session.DocumentManager;
import app.toolbar.binding.RecyclerListBinding;
import app.toolbar.binding.SideMenuBinding;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.editor.shell.more.EditMoreActivity;
import cn.norvavio.pdf.viewer.shell.outline.OutlineFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testing.MainLoop;
import testing.TestPdfs;

/** The reader's contents panel, opened from the More sheet: outline entries jump to their page; an added bookmark is listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderOutlineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<PDFReader> controller;

    @After
    public void close() {
        if (controller != null) {
            controller.get().finish();
            controller.pause().stop().destroy();
            idle();
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Draws the window frame by frame for a second: the drawer slides as it is drawn (computeScroll). */
    private static void frames(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(bitmap));
        }
        idle();
    }

    /** Three pages, with the outline "Part one" (page 1) and "Part three" (page 3). */
    private File outlinedPdf() throws Exception {
        File file = TestPdfs.write(tmp.newFile("book.pdf"), "alpha", "bravo", "charlie");
        try (PDDocument doc = PDDocument.load(file)) {
            PDDocumentOutline outline = new PDDocumentOutline();
            String[] titles = {"Part one", null, "Part three"};
            for (int i = 0; i < titles.length; i++) {
                if (titles[i] != null) {
                    PDOutlineItem item = new PDOutlineItem();
                    item.setTitle(titles[i]);
                    PDPageFitDestination dest = new PDPageFitDestination();
                    dest.setPage(doc.getPage(i));
                    item.setDestination(dest);
                    outline.addLast(item);
                }
            }
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.save(file);
        }
        return file;
    }

    private PDFReader open(File file) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentReadingManager.routeToPdfReader(true, file.getPath(), home, "main_home", "");
        Intent[] next = new Intent[1];
        MainLoop.await(() -> next[0] != null || (next[0] = Shadows.shadowOf(home).getNextStartedActivity()) != null);
        controller = Robolectric.buildActivity(PDFReader.class, next[0]).setup();
        idle();
        return controller.get();
    }

    /** The reader's More sheet, as the title bar's More button opens it for the open file. */
    private static MoreMenuBinding more() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMoreActivity.class)
                .putExtra("fill_path", DocumentManager.getInstance().getSourcePath());
        EditMoreActivity sheet = Robolectric.buildActivity(EditMoreActivity.class, intent).setup().get();
        Field field = EditMoreActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (MoreMenuBinding) field.get(sheet);
    }

    /** Taps the row that holds the view labelled {@code labelId}. */
    private static void tap(MoreMenuBinding sheet, int labelId) {
        ArrayList<View> found = new ArrayList<>();
        sheet.getRoot().findViewsWithText(found, sheet.getRoot().getResources().getString(labelId), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(!found.isEmpty());
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }

    private static List<TextView> rows(RecyclerListBinding list) {
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.recyclerList.getChildCount(); i++) {
            rows.add(list.recyclerList.getChildAt(i).findViewById(cn.norvavio.pdf.viewer.R.id.title_text));
        }
        return rows;
    }

    private static int currentPage(PDFReader reader) {
        return reader.getReaderComponent().getRenderView().getReadMgr().getCurrentPageNum();
    }

    @Test
    public void outlineEntryTurnsThePageAndAddedBookmarkIsListed() throws Exception {
        PDFReader reader = open(outlinedPdf());
        MainLoop.await(() -> currentPage(reader) == 1);
        // Go to page 2 first, from the page button's dialog.
        View render = reader.getReaderComponent().getRenderView();
        android.widget.Button pageButton = ofType((View) render.getParent(), android.widget.Button.class);
        pageButton.performClick();
        idle();
        Dialog go = ShadowDialog.getLatestDialog();
        ofType(go.getWindow().getDecorView(), android.widget.EditText.class).setText("2");
        go.findViewById(android.R.id.button1).performClick();
        frames(reader);
        assertEquals(2, currentPage(reader));

        more().firstActionIcon.performClick();
        idle();
        OutlineFragment panel = reader.findFragment(OutlineFragment.class);
        assertNotNull(panel);
        SideMenuBinding side = panel.getBinding();
        frames(reader);
        assertTrue(side.drawerLayout.isDrawerOpen(side.topLayout));
        RecyclerListBinding outline = (RecyclerListBinding) side.bookmarkStub.getBinding();
        List<TextView> rows = rows(outline);
        assertEquals(2, rows.size());
        assertEquals("Part one", rows.get(0).getText().toString());
        assertEquals("Part three", rows.get(1).getText().toString());

        ((View) rows.get(1).getParent().getParent()).performClick();
        frames(reader);
        assertEquals(3, currentPage(reader));
        assertEquals("3/3", pageButton.getText().toString());

        tap(more(), R.string.edit_more_add_bookmark);
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        more().firstActionIcon.performClick();
        frames(reader);
        side = reader.findFragment(OutlineFragment.class).getBinding();
        ((View) side.menuButton.getParent()).performClick();
        frames(reader);
        RecyclerListBinding bookmarks = (RecyclerListBinding) side.catalogStub.getBinding();
        assertNotNull(bookmarks);
        rows = rows(bookmarks);
        assertEquals(1, rows.size());
        String name = RuntimeEnvironment.getApplication().getString(cn.norvavio.pdf.viewer.R.string.pdf_bookmark_add_default, 3);
        assertEquals(name, rows.get(0).getText().toString());
    }

    private static <T extends View> T ofType(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            T found = ofType(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
