// Stands in for the maker's native PDF engine, which is not rebuilt: the text layer natives of
// PDFTextPage, served from the page text that Apache PDFBox extracts.
package host.pdf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "cn.norvavio.moffice.pdf.core.select.PDFTextPage", isInAndroidSdk = false)
public class ShadowPDFTextPage {

    private static PdfEngine.TextLayer text(long h) {
        PdfEngine.Page p = ShadowPDFPage.page(h);
        try {
            return p == null ? null : p.text();
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected static String native_getText(long h) {
        PdfEngine.TextLayer t = text(h);
        return t == null ? null : t.chars.toString();
    }

    @Implementation
    protected static float[] native_getCharBoxes(long h) {
        PdfEngine.TextLayer t = text(h);
        if (t == null) {
            return null;
        }
        float[] out = new float[t.boxes.size() * 4];
        for (int i = 0; i < t.boxes.size(); i++) {
            float[] b = t.boxes.get(i);
            for (int k = 0; k < 4; k++) {
                out[i * 4 + k] = b == null ? Float.NaN : b[k];
            }
        }
        return out;
    }
}
