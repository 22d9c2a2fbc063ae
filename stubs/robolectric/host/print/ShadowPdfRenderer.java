// Host stand-in: Android's PdfRenderer (the phone's own PDF renderer, native code that Robolectric does not
// run). It opens the document handed to it with Apache PDFBox: a file that is not a readable PDF fails as the
// phone's renderer fails (IOException), and the page count is the document's.
package host.print;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private int pageCount;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        try (PDDocument doc = PDDocument.load(new FileInputStream(input.getFileDescriptor()))) {
            pageCount = doc.getNumberOfPages();
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected void close() {
    }
}
