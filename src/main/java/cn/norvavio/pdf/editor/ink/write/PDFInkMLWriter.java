/*
 * Wraps the stream in an OutputStreamWriter and turns each tag call into one indented line ending
 * in a newline. Nesting depth lives only in tagLevel. Callers raise it after a start tag and lower
 * it before an end tag, since the tag methods never change it. writeXML adds neither indent nor
 * newline.
 */
package cn.norvavio.pdf.editor.ink.write;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes InkML markup to a stream in the given encoding, indenting each tag by the current tag
 * level. Every write is flushed, and the stream is left open for its owner.
 */
public class PDFInkMLWriter {
    private final Writer out;
    private int tagLevel;

    public PDFInkMLWriter(OutputStream os, String encoding) throws UnsupportedEncodingException {
        // An unknown encoding name fails here with UnsupportedEncodingException.
        this.out = new OutputStreamWriter(os, encoding);
    }

    /** Writes ready-made InkML text as it is. */
    public void writeXML(String xml) {
        write(xml);
    }

    public void writeStartTag(String name, Map<String, String> attributes) {
        write(indent() + "<" + name + attributes(attributes) + ">\n");
    }

    public void writeEmptyStartTag(String name, Map<String, String> attributes) {
        write(indent() + "<" + name + attributes(attributes) + " />\n");
    }

    public void writeEndTag(String name) {
        write(indent() + "</" + name + ">\n");
    }

    public void incrementTagLevel() {
        tagLevel++;
    }

    public void decrementTagLevel() {
        // Extra decrements stop at 0 instead of going negative.
        if (tagLevel > 0) {
            tagLevel--;
        }
    }

    private String indent() {
        StringBuilder sb = new StringBuilder();
        // Two spaces per level, so level 2 gives four spaces.
        for (int i = 0; i < tagLevel; i++) {
            sb.append("  ");
        }
        return sb.toString();
    }

    private static String attributes(Map<String, String> attributes) {
        if (attributes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            // A null value drops that attribute entirely; the rest follow the map's iteration
            // order.
            if (e.getValue() != null) {
                sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
            }
        }
        return sb.toString();
    }

    private static String escape(String value) {
        // & goes first so the entities added after it are not escaped again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void write(String text) {
        try {
            out.write(text);
            // Flushing after every write pushes the text to the stream at once. An IOException is
            // rethrown unchecked, so callers need no throws clause.
            out.flush();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
