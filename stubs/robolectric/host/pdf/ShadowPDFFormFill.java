// Stands in for the maker's native PDF engine, which is not rebuilt: the form-field lookup of
// PDFFormFill, read from the page's widgets with Apache PDFBox. The form-fill handle is the
// document's handle.
package host.pdf;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "cn.norvavio.moffice.pdf.core.formfill.PDFFormFill", isInAndroidSdk = false)
public class ShadowPDFFormFill {
    /** The touch target PdfTouchController hands a form field to. */
    private static final int FORM_FIELD = 6;

    @Implementation
    protected static int native_getFieldTypeAt(long form, long page, float x, float y) {
        PdfEngine.Page p = ShadowPDFPage.page(page);
        if (p == null || p.doc != ShadowPDFDocument.doc(form)) {
            return 0;
        }
        synchronized (p.doc) {
            try {
                for (PDAnnotation a : p.pd.getAnnotations()) {
                    PDRectangle r = a.getRectangle();
                    if (a instanceof PDAnnotationWidget && !a.isHidden() && r != null && r.contains(x, y)) {
                        return FORM_FIELD;
                    }
                }
            } catch (IOException ignored) {
            }
        }
        return 0;
    }
}
