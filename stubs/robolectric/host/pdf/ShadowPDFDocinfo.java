// Stands in for the maker's native PDF engine, which is not rebuilt: the document information
// natives of PDFDocinfo, read with Apache PDFBox.
package host.pdf;

import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.norvavio.moffice.pdf.core.tools.PDFDocinfo", isInAndroidSdk = false)
public class ShadowPDFDocinfo {

    @Implementation
    protected static String native_getTitle(long h) {
        PDDocumentInformation info = PdfEngine.get(h, PDDocumentInformation.class);
        return info == null ? null : info.getTitle();
    }
}
