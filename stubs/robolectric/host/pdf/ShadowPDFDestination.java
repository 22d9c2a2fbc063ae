// Stands in for the maker's native PDF engine, which is not rebuilt: the destination natives of
// PDFDestination, reading what the outline or link shadows found with Apache PDFBox.
package host.pdf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.norvavio.moffice.pdf.core.outline.PDFDestination", isInAndroidSdk = false)
public class ShadowPDFDestination {

    @Implementation
    protected static int native_getPageNum(long h) {
        ShadowPDFOutline.Dest d = PdfEngine.get(h, ShadowPDFOutline.Dest.class);
        return d == null ? 0 : d.pageNum;
    }

    @Implementation
    protected static int native_getType(long h) {
        ShadowPDFOutline.Dest d = PdfEngine.get(h, ShadowPDFOutline.Dest.class);
        return d == null ? -1 : d.type;
    }

    @Implementation
    protected static float[] native_getParams(long h) {
        ShadowPDFOutline.Dest d = PdfEngine.get(h, ShadowPDFOutline.Dest.class);
        return d == null ? new float[0] : d.params.clone();
    }
}
