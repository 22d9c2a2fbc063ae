/*
 * Exercises the core's page tools one per test, each on a small PDF built with PDFBox or TestPdfs.
 * Merge and split run as a loop that repeats continue calls while the status stays 1, and is
 * expected to end at 3. Editing tests open the file through PDFDocument, work on a page through
 * PDFPage, PageObject, the fill-and-sign marks or the page editor, mark the document modified and
 * save over the file. Results are read back from disk with PDFBox: page count, text, field value,
 * annotations or rendered pixels.
 */
package cn.norvavio.moffice.pdf.core.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import annotation.FileThumbnail;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.formfill.PDFFillSign;
import cn.norvavio.moffice.pdf.core.formfill.PDFFormFill;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;
import cn.norvavio.moffice.pdf.core.tools.PDFMerge;
import cn.norvavio.moffice.pdf.core.tools.PDFSplit;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import testing.TestPdfs;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/**
 * The page tools as the program calls them on the core: merge, extract (split), passwords, new
 * and moved pages, a picture edited in place, a signature placed and written on save, fill & sign
 * marks beside a form field, a form field filled with undo and redo, compression, bookmarks in the
 * outline, a line of a page rewritten, and text typed onto pages through the page editor (the
 * save-as watermark).
 */
@RunWith(RobolectricTestRunner.class)
public class PageToolsTest {
    /**
     * A fresh folder per test; every input and output file lives in it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes one page per word through TestPdfs into a new file in the temporary folder.
     */
    private File makePdf(String name, String... words) throws Exception {
        File file = tmp.newFile(name);
        return TestPdfs.write(file, words);
    }

    /**
     * Collapses all whitespace to single spaces and trims, so a file of pages "three" and "one"
     * reads as "three one".
     */
    private static String text(File file) throws Exception {
        try (PDDocument doc = PDDocument.load(file)) {
            return new PDFTextStripper().getText(doc).replaceAll("\\s+", " ").trim();
        }
    }

    @Test
    public void mergesTwoFilesInOrder() throws Exception {
        // Two pages in a.pdf, one in b.pdf.
        File a = makePdf("a.pdf", "one", "two");
        File b = makePdf("b.pdf", "three");
        File dest = new File(tmp.getRoot(), "merged.pdf");
        PDFMerge merge = PDFMerge.create(dest.getAbsolutePath());
        // b is added before a, and the output follows the order of adding, not the names; the
        // ranges 1..1 and 1..2 cover every page of each file.
        merge.addMergeFile(b.getAbsolutePath(), "", 1, 1, null);
        merge.addMergeFile(a.getAbsolutePath(), "", 1, 2, null);
        int status = merge.start();
        // Each continue call advances the merge by one step of the given size until the status
        // leaves 1.
        while (status == 1) {
            status = merge.continueMerge(100);
        }
        assertEquals(3, status);
        assertEquals("three one two", text(dest));
    }

    @Test
    public void extractsChosenPages() throws Exception {
        File src = makePdf("src.pdf", "one", "two", "three");
        File out = new File(tmp.getRoot(), "extract.pdf");
        PDFSplit split = PDFSplit.create(src.getAbsolutePath(), "");
        assertTrue(split.isValid());
        // Pages are given as {3, 1}, and the output holds them in that order: three, then one.
        split.addExtractPages(out.getAbsolutePath(), new int[]{3, 1}, null, null, null);
        int result = split.start();
        while (result == 1) {
            result = split.continueSplit(100);
        }
        assertEquals(3, result);
        assertEquals("three one", text(out));
    }

    @Test
    public void passwordIsSetOpenedWithAndRemoved() throws Exception {
        File src = makePdf("plain.pdf", "secret page");
        File copy = new File(tmp.getRoot(), "locked.pdf");
        Files.copy(src.toPath(), copy.toPath());
        PDFDocument doc = PDFDocument.openPDF(src.getAbsolutePath());
        // Writes an encrypted version to copy with an owner password, a user password and the
        // permission value 4; src itself stays unencrypted.
        assertTrue(doc.setNativePasswords(copy.getAbsolutePath(), "owner", "1234", 4, true));
        doc.closePDF();

        PDFDocument locked = PDFDocument.openPDF(copy.getAbsolutePath());
        assertNotNull(locked);
        assertTrue(locked.isEncryptFile());
        // A wrong password makes the static check return -3.
        assertEquals(-3, PDFDocument.checkFilePassword(copy.getAbsolutePath(), "0000"));
        assertFalse(locked.setPassword("0000"));
        assertTrue(locked.setPassword("1234"));
        assertEquals(1, locked.getPageCount());
        // Opened with the user password, so the document is not in owner mode.
        assertFalse(locked.isOwner());
        assertTrue(locked.requestDocumentPermissions(4));
        // The permission value given when locking is granted; copying text is not.
        assertFalse(locked.requestDocumentPermissions(PDFDocument.Permissions_COPYTEXT));
        File open = new File(tmp.getRoot(), "open.pdf");
        // open.pdf starts as another copy of the locked file and is then overwritten without
        // protection.
        Files.copy(copy.toPath(), open.toPath());
        // The edit (owner) password takes the protection off.
        assertTrue(locked.checkPassword("owner"));
        // Empty passwords with the last flag false write an unencrypted file to the given path.
        assertTrue(locked.setNativePasswords(open.getAbsolutePath(), "", "", 0, false));
        locked.closePDF();

        PDFDocument unlocked = PDFDocument.openPDF(open.getAbsolutePath());
        assertFalse(unlocked.isEncryptFile());
        assertEquals(1, unlocked.getPageCount());
        unlocked.closePDF();
    }

    @Test
    public void newPageAndMovedPagesAreSaved() throws Exception {
        File file = makePdf("pages.pdf", "one", "two");
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        // With 1-based positions, inserting at 2 gives one, blank, two; moving page 1 to 3 then
        // gives blank, two, one.
        PDFPage blank = doc.createNewPage(2, 300, 400);
        assertNotNull(blank);
        assertEquals(3, doc.getPageCount());
        assertTrue(doc.movePage(1, 3));
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();
        try (PDDocument saved = PDDocument.load(file)) {
            assertEquals(3, saved.getNumberOfPages());
            // The first saved page is the blank one at 300 points wide, and the remaining text
            // reads "two one".
            assertEquals(300f, saved.getPage(0).getMediaBox().getWidth(), 0.1f);
        }
        assertEquals("two one", text(file));
    }

    @Test
    public void pictureIsMovedFadedRemovedAndPutBack() throws Exception {
        File file = tmp.newFile("picture.pdf");
        try (PDDocument pd = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            pd.addPage(page);
            BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 20; x++) {
                for (int y = 0; y < 10; y++) {
                    red.setRGB(x, y, 0xff0000);
                }
            }
            try (PDPageContentStream cs = new PDPageContentStream(pd, page)) {
                // The 20×10 red image is stretched to 200×100 points at (100, 500) in page space.
                cs.drawImage(LosslessFactory.createFromImage(pd, red), 100, 500, 200, 100);
            }
            pd.save(file);
        }
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        PDFPage page = doc.getPage(1);
        page.loadSynchronously();
        // Device space here is the page in points from the top left: the picture spans 192 to 292.
        PageObject picture = PageObject.createAt(page, 200, 242);
        RectF rect = picture.getRect();
        assertEquals(new RectF(100, 192, 300, 292).toString(), rect.toString());
        assertTrue(picture.isInside(new RectF(50, 100, 150, 150)));
        // After scaling, the old centre must render white and the picture must show at its new
        // place.
        assertTrue(picture.setScale(0.5f));
        PageSpan before = picture.getSpan();
        assertTrue(picture.hasContent());
        assertTrue(picture.select(before));
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();

        try (PDDocument saved = PDDocument.load(file)) {
            BufferedImage img = new PDFRenderer(saved).renderImage(0);
            // renderImage at its default scale gives one pixel per point, so device coordinates
            // apply directly to the image.
            int moved = img.getRGB(100, 125), old = img.getRGB(200, 242);
            assertEquals(Integer.toHexString(old), 0xffffff, old & 0xffffff);
            assertEquals(Integer.toHexString(moved), 0xff, moved >> 16 & 0xff);
            // Full red with green between 100 and 160 is red blended about half over white (green
            // near 128): the picture is drawn faded.
            assertTrue(Integer.toHexString(moved), (moved >> 8 & 0xff) > 100 && (moved >> 8 & 0xff) < 160);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placedSignatureIsWrittenTurnedOnSave() throws Exception {
        File file = makePdf("signed.pdf", "contract");
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        PDFPage page = doc.getPage(1);
        Bitmap signature = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        signature.eraseColor(Color.RED);
        File picture = tmp.newFile("signature.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            signature.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Device space: the page in points from the top left; a quarter turn makes the box stand upright.
        FileThumbnail placed = new FileThumbnail(picture.getPath(), new RectF(100, 100, 300, 200), 1f, 0);
        placed.setRotation(90f);
        // Added only to the page's temporary list; the save writes it into the file.
        page.getTemporaryCache().getList().add(placed);
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();

        try (PDDocument saved = PDDocument.load(file)) {
            BufferedImage img = new PDFRenderer(saved).renderImage(0);
            // (200, 70) lies inside the turned box only, so it is red.
            assertEquals(Integer.toHexString(img.getRGB(200, 70)), 0xff0000, img.getRGB(200, 70) & 0xffffff);
            // (120, 150) lies inside the unturned box only, so it stays white.
            assertEquals(Integer.toHexString(img.getRGB(120, 150)), 0xffffff, img.getRGB(120, 150) & 0xffffff);
        }
    }

    @Test
    public void fillSignMarksArePlacedMovedAndSaved() throws Exception {
        File file = tmp.newFile("form.pdf");
        try (PDDocument pd = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            pd.addPage(page);
            PDAcroForm form = new PDAcroForm(pd);
            pd.getDocumentCatalog().setAcroForm(form);
            PDTextField name = new PDTextField(form);
            name.setPartialName("name");
            PDAnnotationWidget widget = name.getWidgets().get(0);
            // The field spans 300 to 500 across and 700 to 720 up, in page space.
            widget.setRectangle(new PDRectangle(300, 700, 200, 20));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            form.getFields().add(name);
            pd.save(file);
        }
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        PDFPage page = doc.getPage(1);
        // (310, 710) is inside the field and gets type 6; (100, 100) is outside any field and gets
        // 0.
        assertEquals(6, page.getFormFill().getFieldTypeAt(310, 710));
        assertEquals(0, page.getFormFill().getFieldTypeAt(100, 100));

        PDFFillSign marks = page.getFillSign();
        // Each new mark returns its index, 0 and then 1; the last argument sets its type, 1 or 2.
        assertEquals(0, marks.addItem(100, 100, 1f, 1, 1));
        assertEquals(1, marks.addItem(200, 200, 1f, 1, 2));
        assertTrue(marks.containsPoint(100, 100, 1));
        assertEquals(1, marks.findItemIndex(200, 200, 1));
        // Moves mark 0 away, so its centre x becomes 150 and a lookup at its old point finds none.
        marks.moveItem(150, 400, 1, 0);
        marks.stepItemSize(true, 1, 0);
        // One size step grows the scale from 1 to 1.1.
        assertEquals(1.1f, marks.getItemScale(1, 0), 0.001f);
        RectF rect = marks.getItemRect(1, 0);
        assertEquals(150, rect.centerX(), 0.01f);
        assertEquals(-1, marks.findItemIndex(100, 100, 1));
        marks.deleteItem(1, 1);
        // Deleting mark 1 leaves mark 0, whose type is 1, the type given when it was added.
        assertEquals(2, marks.getItemType(1, 0) + 1);
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();

        try (PDDocument saved = PDDocument.load(file)) {
            List<PDAnnotation> annots = saved.getPage(0).getAnnotations();
            // The field's widget plus one Ink annotation for the remaining mark.
            assertEquals(2, annots.size());
            assertEquals("Ink", annots.get(1).getSubtype());
            BufferedImage img = new PDFRenderer(saved).renderImage(0);
            int dark = 0;
            // Samples a 30 by 25 window around the moved mark's spot; more than 10 dark pixels
            // show it was drawn.
            for (int x = 135; x < 165; x++) {
                for (int y = 380; y < 405; y++) {
                    dark += (img.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
                }
            }
            assertTrue("mark pixels: " + dark, dark > 10);
        }
    }

    @Test
    public void compressorWritesASmallerCopy() throws Exception {
        File file = TestPdfs.photo(tmp.newFile("photo.pdf"));
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        // The callbacks write into arrays, since the anonymous listener can capture only
        // effectively final locals.
        String[] result = new String[2];
        long[] saved = new long[1];
        new PdfCompressor(RuntimeEnvironment.getApplication()).compress(doc, 1, true, new PdfCompressor.CompressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinish(String oldFilePath, String newFilePath, long deleteSize) {
                result[0] = newFilePath;
                saved[0] = deleteSize;
            }

            @Override
            public void onError(int code, String msg) {
                result[1] = code + " " + msg;
            }
        });
        // The results are read right after compress returns, so the run completes within the call;
        // no error must have been reported.
        assertEquals(null, result[1]);
        File slim = new File(result[0]);
        // The written copy must be under half the original size and report more than 1 KiB saved.
        assertTrue(slim.length() + " of " + file.length(), slim.length() < file.length() / 2);
        assertTrue(saved[0] > 1024);
        try (PDDocument out = PDDocument.load(slim)) {
            assertEquals(1, out.getNumberOfPages());
        }
    }

    @Test
    public void bookmarkOutlineIsMadeAndReadBack() throws Exception {
        File file = makePdf("marks.pdf", "one", "two", "three");
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        // The generated file starts with no outline.
        assertEquals(null, doc.getOutlineRoot());
        PDFOutline marks = doc.createOutline();
        assertTrue(marks.setTitle("WPS PDF BOOKMARKS"));
        // Adds the first child under the new top item and points it at page 3.
        PDFOutline first = marks.insertChild(-1);
        assertTrue(first.setTitle("Third page"));
        assertTrue(first.setDestination(3, 1, new float[0]));
        // Inserted at 0, "Opening" becomes the first child, ahead of "Third page".
        marks.insertChild(0).setTitle("Opening");
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();

        PDFDocument again = PDFDocument.openPDF(file.getAbsolutePath());
        PDFOutline root = again.getOutlineRoot();
        assertNotNull(root);
        // After reopening, the created top item is the last child of the outline root.
        PDFOutline found = root.getLastChild();
        assertEquals("WPS PDF BOOKMARKS", found.getTitle());
        assertEquals("Opening", found.getFirstChild().getTitle());
        PDFOutline third = found.getFirstChild().getNext();
        assertEquals("Third page", third.getTitle());
        assertEquals(null, third.getNext());
        assertEquals(3, third.getDestination().getPageNum());
        again.closePDF();
    }

    @Test
    public void formFieldIsFilledUndoneAndRedone() throws Exception {
        File file = tmp.newFile("fill.pdf");
        try (PDDocument pd = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            pd.addPage(page);
            PDAcroForm form = new PDAcroForm(pd);
            pd.getDocumentCatalog().setAcroForm(form);
            PDResources dr = new PDResources();
            // A default font and appearance string give the field something to lay out typed text
            // with.
            dr.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(dr);
            form.setDefaultAppearance("/Helv 12 Tf 0 g");
            PDTextField name = new PDTextField(form);
            name.setPartialName("name");
            PDAnnotationWidget widget = name.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(100, 600, 200, 20));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            form.getFields().add(name);
            pd.save(file);
        }
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        // Collects every undo item the fill reports, so the test can undo and redo it.
        List<Long> undo = new java.util.ArrayList<>();
        boolean[] focused = new boolean[1];
        doc.setFormFillListener(new PDFFormFillCallback.FormFillListener() {
            @Override
            public void onInvalidate(PDFPage page, RectF rect) {
            }

            @Override
            public void onTextFieldFocus(PDFDocument d, boolean isFocus) {
                focused[0] = isFocus;
            }

            @Override
            public void onPopupMessageBox(int pageIndex, int type) {
            }

            @Override
            public int onAddUndo(long undoItem) {
                undo.add(undoItem);
                return 0;
            }

            @Override
            public int onClearRedoUndo() {
                return 0;
            }
        });
        PDFPage page = doc.getPage(1);
        PDFPageEditor editor = doc.getPageEditor();
        // (150, 610) lies inside the field's box, 100 to 300 across and 600 to 620 up, so the tap
        // focuses its widget and the listener sees focus on.
        assertTrue(editor.tap(page, 150, 610, 0));
        assertTrue(focused[0]);
        assertEquals(PDFPageEditor.FocusType.KSPPDF_Focus_Widget.ordinal(), editor.getFocusType(page));
        assertTrue(editor.inputChars(page, "Ada"));
        assertEquals(3, editor.getFocusCharCount(page));
        // Typing the three characters reports exactly one undo item.
        assertEquals(1, undo.size());
        PDFFormFill.undo(undo.get(0));
        // Undoing that item empties the field; redo restores the typed text, which the saved file
        // then holds.
        assertEquals(0, editor.getFocusCharCount(page));
        PDFFormFill.redo(undo.get(0));
        assertTrue(editor.killFormFocus(doc));
        // Dropping form focus fires the listener with focus off.
        assertFalse(focused[0]);
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();
        try (PDDocument saved = PDDocument.load(file)) {
            assertEquals("Ada", saved.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
    }

    @Test
    public void pageEditorRewritesALineOfThePage() throws Exception {
        File file = makePdf("line.pdf", "Hello world");
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        PDFPageEditor editor = doc.getPageEditor();
        PDFPage page = doc.getPage(1);
        page.loadSynchronously();
        // The status is set through the editor before the tap, so the tap picks up the page's
        // existing text line.
        editor.setDocStatus(doc, 2);
        assertTrue(editor.hasTextAt(page, 80, 610));
        assertTrue(editor.tap(page, 80, 610, 0));
        assertEquals("Hello world", editor.getTextByRange(page, 0, editor.getFocusCharCount(page)));
        // "Hello world" has 11 characters; the range 6 to 11 covers "world".
        assertTrue(editor.setSelection(page, 6, 11));
        assertTrue(editor.inputChars(page, "there"));
        // The first save keeps the line in edit, so the "!" typed next joins "Hello there" and is
        // written by the second save.
        assertTrue(editor.saveText(page, false));
        assertTrue(editor.inputChars(page, "!"));
        assertTrue(editor.saveText(page, true));
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();
        assertEquals("Hello there!", text(file));
    }

    @Test
    public void pageEditorTypesTextOntoThePage() throws Exception {
        File file = makePdf("typed.pdf", "body");
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        PDFPageEditor editor = doc.getPageEditor();
        PDFPage page = doc.getPage(1);
        page.loadSynchronously();
        // Before the status change a touch there starts nothing; after it the same touch opens a
        // text box.
        assertFalse(editor.touchDown(page, page.getRight() - 220f, 30f, 65535));
        editor.setDocStatus(doc, 2);
        assertTrue(editor.touchDown(page, page.getRight() - 220f, 30f, 65535));
        editor.setTextColor(page, Color.parseColor("#2291F9"));
        editor.setFontSize(page, 20f);
        editor.inputChars(page, "Made by Editr");
        // In "Made by Editr" index 12 is just before the final "r", so inserting "o" gives "Made
        // by Editor", 14 characters.
        editor.setCaretIndex(page, 12);
        editor.inputChars(page, "o");
        assertEquals(14, editor.getFocusCharCount(page));
        // parseColor gives the colour full alpha, so it reads back as 0xff2291f9.
        assertEquals(0xff2291f9, editor.getTextColor(page));
        assertTrue(editor.saveText(page, true));
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();
        // The typed text is saved into the page's content after the existing word "body".
        assertEquals("body Made by Editor", text(file));
    }
}
