/*
 * Represents an InkML timestamp context by its id string alone, with a factory for a default
 * instance and a copy method.
 */
package cn.norvavio.pdf.editor.ink.inkml;

import cn.norvavio.pdf.editor.ink.ContextElement;
import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

public class Timestamp implements ContextElement, Cloneable {
    private static final String TAG = null;
    private String id = "";


    /**
     * Each call builds a new instance, so a caller can change its id without affecting other
     * defaults.
     */
    public static Timestamp getDefaultTimestamp() {
        Timestamp res = new Timestamp();
        res.setId("DefaultTimestamp");

        return res;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Timestamp clone() {
        Timestamp n = new Timestamp();
        // A null id, which setId allows, leaves the copy with its initial empty string rather than
        // null.
        if (this.id != null) {
            n.id = new String(this.id);
        }
        return n;
    }

    @Override
    public String getInkElementType() {
        return "Timestamp";
    }

    @Override
    public void writeXML(PDFInkMLWriter writer) {

    }

    public void override(Timestamp context) {

    }

    @Override
    public String toInkML() {
        return "";
    }

}
