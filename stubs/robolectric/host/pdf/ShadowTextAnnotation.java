// Stands in for the maker's native PDF engine, which is not rebuilt: the note annotation native
// that gives a note the handle of an earlier one.
package host.pdf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.norvavio.moffice.pdf.core.annot.TextAnnotation", isInAndroidSdk = false)
public class ShadowTextAnnotation extends ShadowMarkupAnnotation {

    @Implementation
    protected static void native_setAnnotationId(long h, long id) {
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(h);
        if (a != null && id != 0) {
            ShadowPDFAnnotation.rename(a, id);
        }
    }
}
