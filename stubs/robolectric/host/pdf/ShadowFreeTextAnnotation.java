// Stands in for the maker's native PDF engine, which is not rebuilt: the free text (typewriter)
// annotation natives, read with Apache PDFBox.
package host.pdf;

import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.norvavio.moffice.pdf.core.annot.FreeTextAnnotation", isInAndroidSdk = false)
public class ShadowFreeTextAnnotation extends ShadowPDFAnnotation {

    /** The box of the text in page space. */
    @Implementation
    protected void native_getFreeTextRect(long page, long h, RectF rect) {
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(h);
        if (a != null && a.pd.getRectangle() != null) {
            rect.set(a.pd.getRectangle().getLowerLeftX(), a.pd.getRectangle().getLowerLeftY(),
                    a.pd.getRectangle().getUpperRightX(), a.pd.getRectangle().getUpperRightY());
        }
    }

    /** The annotation takes the page editor's focus. */
    @Implementation
    protected boolean native_onTouchOnAnnotation(long page, long h) {
        return ShadowPDFPageEditor.touchAnnotation(page, h);
    }
}
