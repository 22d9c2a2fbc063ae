/*
 * Like Annotation, except that content goes in without escaping, so it must already be well-formed
 * XML. Null content gives an empty element.
 */
package cn.norvavio.pdf.editor.ink.inkml;

import cn.norvavio.pdf.editor.ink.AnnotationElement;
import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

import java.util.HashMap;

/**
 * An InkML XML annotation: a type and its content, which is XML written as it is.
 */
public class AnnotationXML implements AnnotationElement {
    private final String type;
    private final String content;

    public AnnotationXML(String type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public String toInkML() {
        return String.format("<annotationXML type=\"%s\">%s</annotationXML>", type, content == null ? "" : content);
    }

    @Override
    public void writeXML(PDFInkMLWriter writer) {
        HashMap<String, String> attribs = new HashMap<String, String>();
        attribs.put("type", type);
        // On this path type is escaped by PDFInkMLWriter, while content reaches writeXML raw, with
        // no indent.
        writer.writeStartTag("annotationXML", attribs);
        writer.writeXML(content == null ? "" : content);
        writer.writeEndTag("annotationXML");
    }
}
