package watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import testing.TestPdfs;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The save-as watermark: the text is typed onto the first pages of the open document, up to the limit. */
@RunWith(RobolectricTestRunner.class)
public class TextWatermarkTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void stampsTheFirstPagesUpToTheLimit() throws Exception {
        File file = TestPdfs.write(tmp.newFile("doc.pdf"), "one", "two", "three");
        PDFDocument doc = PDFDocument.openPDF(file.getAbsolutePath());
        // As DocumentManager.onOpened hands an opened document to the reader's services.
        DocumentManager.getInstance().setDocument(doc);
        PdfPageService.getInstance().setDocument(doc);
        assertTrue(new TextWatermarkTask("Made by Editor", "", 2).execute());
        doc.setModified(true);
        assertTrue(doc.save(file.getAbsolutePath()));
        doc.closePDF();
        // Handed back as the reader does on close, so later tests find no open document.
        DocumentManager.getInstance().setDocument(null);
        PdfPageService.getInstance().setDocument(null);

        try (PDDocument saved = PDDocument.load(file)) {
            PDFTextStripper strip = new PDFTextStripper();
            StringBuilder pages = new StringBuilder();
            for (int i = 1; i <= 3; i++) {
                strip.setStartPage(i);
                strip.setEndPage(i);
                pages.append(strip.getText(saved).replaceAll("\\s+", " ").trim()).append('|');
            }
            assertEquals("one Made by Editor|two Made by Editor|three|", pages.toString());
        }
    }
}
