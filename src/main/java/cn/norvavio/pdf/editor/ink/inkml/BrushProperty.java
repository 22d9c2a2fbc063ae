/*
 * Renders one brush property as a self-closing brushProperty element, either as a string or
 * through PDFInkMLWriter.
 */
package cn.norvavio.pdf.editor.ink.inkml;

import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

import java.util.HashMap;

/**
 * One property of an InkML brush, such as width, color or tip, with optional units.
 */
public class BrushProperty {
    private final String name;
    private final String value;
    private final String units;

    public BrushProperty(String name, String value, String units) {
        this.name = name;
        this.value = value;
        this.units = units;
    }

    public String toInkML() {
        // For example, width, 2 and mm give <brushProperty name="width" value="2" units="mm" />.
        // With null units the units attribute is left out.
        return units == null
                ? String.format("<brushProperty name=\"%s\" value=\"%s\" />", name, value)
                : String.format("<brushProperty name=\"%s\" value=\"%s\" units=\"%s\" />", name, value, units);
    }

    public void writeXML(PDFInkMLWriter writer) {
        HashMap<String, String> attribs = new HashMap<String, String>();
        attribs.put("name", name);
        attribs.put("value", value);
        // A null units value is still put in the map; PDFInkMLWriter skips null-valued attributes,
        // so this path also omits it.
        attribs.put("units", units);
        writer.writeEmptyStartTag("brushProperty", attribs);
    }
}
