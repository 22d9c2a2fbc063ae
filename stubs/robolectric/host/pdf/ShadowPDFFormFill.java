// Stands in for the maker's native PDF engine, which is not rebuilt: the form-field lookup of
// PDFFormFill, read from the page's widgets with Apache PDFBox. The form-fill handle is the
// document's handle.
package host.pdf;

import cn.norvavio.moffice.pdf.core.formfill.IPDFFormFillBack;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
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

    /** A change of a field's value that can be undone: the value before and after. */
    static final class Change {
        final PdfEngine.Page page;
        final PDField field;
        final String before, after;

        Change(PdfEngine.Page page, PDField field, String before, String after) {
            this.page = page;
            this.field = field;
            this.before = before;
            this.after = after;
        }
    }

    static String value(PDField field) {
        return field instanceof PDCheckBox ? (((PDCheckBox) field).isChecked() ? ((PDCheckBox) field).getOnValue() : "Off")
                : field.getValueAsString();
    }

    /** Sets the field's value with its appearance, or only its value when the form lacks what the appearance needs. */
    static void setValue(PdfEngine.Page p, PDField field, String value) {
        synchronized (p.doc) {
            try {
                field.setValue(value);
            } catch (IOException | IllegalArgumentException e) {
                field.getCOSObject().setString(COSName.V, value);
                field.getAcroForm().setNeedAppearances(true);
            }
        }
        IPDFFormFillBack cb = p.doc.formCallback;
        if (cb != null) {
            for (PDAnnotationWidget w : field.getWidgets()) {
                PDRectangle r = w.getRectangle();
                if (r != null) {
                    cb.onFormFillInvalidate(p.doc.indexOf(p), r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY());
                }
            }
        }
    }

    /** Changes the field's value and reports the change to the document's callback as an undo entry. */
    static void change(PdfEngine.Page p, PDField field, String value) {
        String before = value(field);
        setValue(p, field, value);
        IPDFFormFillBack cb = p.doc.formCallback;
        if (cb != null) {
            cb.onAddUndo(PdfEngine.put(new Change(p, field, before, value)));
        }
    }

    @Implementation
    protected static void native_undo(long item) {
        Change c = PdfEngine.get(item, Change.class);
        if (c != null && c.page.isValid()) {
            setValue(c.page, c.field, c.before);
        }
    }

    @Implementation
    protected static void native_redo(long item) {
        Change c = PdfEngine.get(item, Change.class);
        if (c != null && c.page.isValid()) {
            setValue(c.page, c.field, c.after);
        }
    }
}
