package testing;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;

/** PDFs for the tests, made with PDFBox: one Letter page a word, the word in Helvetica 36. */
public final class TestPdfs {
    private TestPdfs() {
    }

    public static File write(File file, String... words) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (String word : words) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 36);
                    cs.newLineAtOffset(72, 600);
                    cs.showText(word);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }
}
