/*
 * Writes small PDF files for tests through PDFBox and returns the given File, so a call can wrap
 * tmp.newFile; each method builds a fresh document, saves over the file and closes it.
 */
package testing;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

/** PDFs for the tests, made with PDFBox: words, one Letter page each in Helvetica 36, or a photo-like picture. */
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
                    // In points from the page's lower-left corner: 72 is one inch in, and 600 of
                    // Letter's 792 leaves 192 points above the line.
                    cs.newLineAtOffset(72, 600);
                    // A character outside the standard Helvetica font's encoding makes showText
                    // throw.
                    cs.showText(word);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /** One Letter page with a 400 x 400 picture of colour ramps and noise, which compresses well as JPEG. */
    public static File photo(File file) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(PDRectangle.LETTER);
            doc.addPage(page);
            BufferedImage photo = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
            Random random = new Random(1);
            for (int x = 0; x < 400; x++) {
                for (int y = 0; y < 400; y++) {
                    // Red rises with x and green with y, e.g. x = 200 gives 200*255/400 = 127,
                    // while blue is noise from 0 to 63; the fixed seed above makes the picture the
                    // same on each run.
                    photo.setRGB(x, y, (x * 255 / 400) << 16 | (y * 255 / 400) << 8 | random.nextInt(64));
                }
            }
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.drawImage(LosslessFactory.createFromImage(doc, photo), 50, 50, 400, 400);
            }
            doc.save(file);
        }
        return file;
    }
}
