/*
 * Holds one InkML annotation and renders it either as a string or through PDFInkMLWriter. Both
 * paths escape the text the same way and emit type as an attribute.
 */
package cn.norvavio.pdf.editor.ink.inkml;

import cn.norvavio.pdf.editor.ink.AnnotationElement;
import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

import java.util.HashMap;

/**
 * An InkML text annotation: a type, such as "description", and its text.
 */
public class Annotation implements AnnotationElement {
    private final String type;
    private final String text;

    public Annotation(String type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public String toInkML() {
        return String.format("<annotation type=\"%s\">%s</annotation>", type, escapedText());
    }

    @Override
    public void writeXML(PDFInkMLWriter writer) {
        HashMap<String, String> attribs = new HashMap<String, String>();
        attribs.put("type", type);
        writer.writeStartTag("annotation", attribs);
        writer.writeXML(escapedText());
        writer.writeEndTag("annotation");
    }

    private String escapedText() {
        // & is replaced first so the &lt; and &gt; added after it are not escaped again. For
        // example, a<b&c becomes a&lt;b&amp;c, and null text gives an empty element.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
