/*
 * Builds a three-page PDF with a two-entry outline, opens it in the reader and drives the contents
 * panel from the More sheet. The test first goes to page 2 through the page button's dialog. It
 * then checks the outline rows and taps the second row to jump to page 3. Next it adds a bookmark
 * from More, confirms the dialog, and reopens the panel's Bookmarks tab to find one row with the
 * default bookmark name for page 3. rows() and currentPage() are the only readers of state: the
 * list's attached title views and the render view's page number.
 */
package cn.norvavio.pdf.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Readers.frames;
import static testing.Readers.idle;
import static testing.Readers.more;
import static testing.Readers.tap;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.toolbar.binding.RecyclerListBinding;
import app.toolbar.binding.SideMenuBinding;
import cn.norvavio.pdf.viewer.shell.outline.OutlineFragment;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import testing.Readers;
import testing.TestPdfs;
import testing.Views;

/** The reader's contents panel, opened from the More sheet: outline entries jump to their page; an added bookmark is listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderOutlineTest {
    /**
     * Each test gets this folder, and outlinedPdf writes book.pdf into it.
     */
    @Rule
    public Readers.Folder tmp = new Readers.Folder();

    /** Three pages, with the outline "Part one" (page 1) and "Part three" (page 3). */
    private File outlinedPdf() throws Exception {
        // Three words give three pages, so the getPage(i) calls below for i up to 2 stay in range.
        File file = TestPdfs.write(tmp.newFile("book.pdf"), "alpha", "bravo", "charlie");
        try (PDDocument doc = PDDocument.load(file)) {
            PDDocumentOutline outline = new PDDocumentOutline();
            // The null keeps each title's index equal to its page index, so "Part three" at index
            // 2 links to the third page and page 2 gets no entry.
            String[] titles = {"Part one", null, "Part three"};
            for (int i = 0; i < titles.length; i++) {
                if (titles[i] != null) {
                    PDOutlineItem item = new PDOutlineItem();
                    item.setTitle(titles[i]);
                    PDPageFitDestination dest = new PDPageFitDestination();
                    // getPage is zero-based: i 0 is page 1 and i 2 is page 3.
                    dest.setPage(doc.getPage(i));
                    item.setDestination(dest);
                    // addLast keeps array order, and the row order asserted later (Part one, then
                    // Part three) depends on it.
                    outline.addLast(item);
                }
            }
            // The outline must be set on the catalog before saving, or the saved file carries
            // none.
            doc.getDocumentCatalog().setDocumentOutline(outline);
            doc.save(file);
        }
        return file;
    }


    /**
     * Only children the RecyclerView has attached are read, and a child without a title_text view
     * would add a null row.
     */
    private static List<TextView> rows(RecyclerListBinding list) {
        List<TextView> rows = new ArrayList<>();
        for (int i = 0; i < list.recyclerList.getChildCount(); i++) {
            rows.add(list.recyclerList.getChildAt(i).findViewById(cn.norvavio.pdf.viewer.R.id.title_text));
        }
        return rows;
    }

    /**
     * The value is one-based here: 2 after going to page 2, 3 after the Part three row.
     */
    private static int currentPage(PDFReader reader) {
        return reader.getReaderComponent().getRenderView().getReadMgr().getCurrentPageNum();
    }

    @Test
    public void outlineEntryTurnsThePageAndAddedBookmarkIsListed() throws Exception {
        PDFReader reader = Readers.open(outlinedPdf()).get();
        // Go to page 2 first, from the page button's dialog.
        Button pageButton = Readers.goToPage(reader.getReaderComponent().getRenderView(), 2);
        frames(reader);
        assertEquals(2, currentPage(reader));

        // The contents entry opens OutlineFragment in a drawer, and the drawer must be open on
        // topLayout before its rows are read.
        tap(more(), R.string.edit_more_contents);
        OutlineFragment panel = reader.findFragment(OutlineFragment.class);
        assertNotNull(panel);
        SideMenuBinding side = panel.getBinding();
        frames(reader);
        assertTrue(side.drawerLayout.isDrawerOpen(side.topLayout));
        // The outline list comes from bookmarkStub, while the bookmarks list later comes from
        // catalogStub.
        RecyclerListBinding outline = (RecyclerListBinding) side.bookmarkStub.getBinding();
        List<TextView> rows = rows(outline);
        // Two rows, not three, because the null title made no entry for page 2.
        assertEquals(2, rows.size());
        assertEquals("Part one", rows.get(0).getText().toString());
        assertEquals("Part three", rows.get(1).getText().toString());

        // The title view sits two levels inside the touchable row, so the touch goes to its
        // grandparent.
        Views.touch((View) rows.get(1).getParent().getParent());
        frames(reader);
        assertEquals(3, currentPage(reader));
        // The page button shows current/total, so the jump from page 2 to the last of three pages
        // reads 3/3.
        assertEquals("3/3", pageButton.getText().toString());

        // The bookmark is added while page 3 is showing, and the positive button accepts the name
        // the dialog offers.
        tap(more(), R.string.edit_more_add_bookmark);
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        Views.touch(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE));
        idle();

        tap(more(), R.string.edit_more_contents);
        frames(reader);
        // The binding is fetched again after the panel is reopened, not reused from the first
        // opening.
        side = reader.findFragment(OutlineFragment.class).getBinding();
        Views.touch(com.ixveno.pdf.editor.Launch.findLabel(side.getRoot(), "Bookmarks"));
        frames(reader);
        RecyclerListBinding bookmarks = (RecyclerListBinding) side.catalogStub.getBinding();
        assertNotNull(bookmarks);
        rows = rows(bookmarks);
        assertEquals(1, rows.size());
        // The expected name is pdf_bookmark_add_default formatted with 3, the page the bookmark
        // was added on.
        String name = RuntimeEnvironment.getApplication().getString(cn.norvavio.pdf.viewer.R.string.pdf_bookmark_add_default, 3);
        assertEquals(name, rows.get(0).getText().toString());
    }
}
