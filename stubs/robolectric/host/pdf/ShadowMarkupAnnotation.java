// Stands in for the maker's native PDF engine, which is not rebuilt: the markup annotation natives
// (dates, author, replies), doing the work with Apache PDFBox.
package host.pdf;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(className = "cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation", isInAndroidSdk = false)
public class ShadowMarkupAnnotation extends ShadowPDFAnnotation {

    static String dateOf(ShadowPDFAnnotation.Annot a, COSName key) {
        String d = a == null ? null : a.pd.getCOSObject().getString(key);
        return d == null ? "" : d;
    }

    private static final java.util.regex.Pattern ZONED = java.util.regex.Pattern.compile("(D:\\d{14})([+-])(\\d{2})'?(\\d{2})'?");

    /** Stored as a PDF date: a zone such as +0800 is written +08'00'. */
    static void setDate(ShadowPDFAnnotation.Annot a, COSName key, String date) {
        if (a != null && date != null) {
            java.util.regex.Matcher m = ZONED.matcher(date.trim());
            String pdf = m.matches() ? m.group(1) + m.group(2) + m.group(3) + "'" + m.group(4) + "'" : date;
            a.pd.getCOSObject().setString(key, pdf);
        }
    }

    @Implementation
    protected String native_CreationDate(long h) {
        return dateOf(ShadowPDFAnnotation.annot(h), COSName.CREATION_DATE);
    }

    @Implementation
    protected String native_ModificationDate(long h) {
        return dateOf(ShadowPDFAnnotation.annot(h), COSName.M);
    }

    @Implementation
    protected void native_setCreationDate(long h, String date) {
        setDate(ShadowPDFAnnotation.annot(h), COSName.CREATION_DATE, date);
    }

    @Implementation
    protected void native_setModificationDate(long h, String date) {
        setDate(ShadowPDFAnnotation.annot(h), COSName.M, date);
    }

    @Implementation
    protected String native_getTitle(long h) {
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(h);
        String t = a != null && a.pd instanceof PDAnnotationMarkup ? ((PDAnnotationMarkup) a.pd).getTitlePopup() : null;
        return t == null ? "" : t;
    }

    /** The annotations of the page that answer this one (their /IRT names it). */
    @Implementation
    protected long[] native_getReply(long pageHandle, long h) {
        PdfEngine.Page p = ShadowPDFPage.page(pageHandle);
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(h);
        if (p == null || a == null) {
            return new long[0];
        }
        List<Long> out = new ArrayList<>();
        for (PDAnnotation x : ShadowPDFPage.annotations(p)) {
            if (x instanceof PDAnnotationMarkup && x.getCOSObject().getCOSDictionary(COSName.getPDFName("IRT")) == a.pd.getCOSObject()) {
                out.add(ShadowPDFAnnotation.handleOf(p, x));
            }
        }
        long[] arr = new long[out.size()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = out.get(i);
        }
        return arr;
    }

    @Implementation
    protected void native_addReply(long pageHandle, long h, long reply) {
        ShadowPDFAnnotation.Annot a = ShadowPDFAnnotation.annot(h);
        ShadowPDFAnnotation.Annot r = ShadowPDFAnnotation.annot(reply);
        if (a != null && r != null && r.pd instanceof PDAnnotationMarkup) {
            ((PDAnnotationMarkup) r.pd).setInReplyTo(a.pd);
        }
    }
}
