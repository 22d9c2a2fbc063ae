/*
 * Keeps brush properties as ordered name/value pairs, with units held in a separate map under the
 * same name, and turns them into brush XML or BrushProperty objects. A property with no unit has
 * no entry in the units map. clone copies both maps, so the copy can change on its own.
 */
package com.hp.hpl.inkml;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.norvavio.pdf.editor.ink.IBrush;
import cn.norvavio.pdf.editor.ink.inkml.Annotation;
import cn.norvavio.pdf.editor.ink.inkml.AnnotationXML;
import cn.norvavio.pdf.editor.ink.inkml.BrushProperty;
import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

/** An InkML brush: named properties such as color, width, height and tip. */
public class Brush implements IBrush {

    private String id;
    /**
     * LinkedHashMap keeps properties in first-added order, which fixes the order of the written
     * brushProperty elements; re-adding a name keeps its place.
     */
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, String> units = new HashMap<>();

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getInkElementType() {
        return "Brush";
    }

    public void addProperty(String name, String value) {
        addProperty(name, value, null);
    }

    public void addProperty(String name, String value, String unit) {
        values.put(name, value);
        // A null unit removes any unit left by an earlier call, so the property is then written
        // without a unit.
        if (unit == null) {
            units.remove(name);
        } else {
            units.put(name, unit);
        }
    }

    @Override
    public void setBrushProperty(String name, String value, String unit) {
        addProperty(name, value, unit);
    }

    @Override
    public String getBrushProperty(String name) {
        return values.get(name);
    }

    @Override
    public HashMap<String, BrushProperty> getProperties() {
        // Builds a fresh map on every call, so changing the result leaves the brush alone; its
        // order follows HashMap, not insertion order.
        HashMap<String, BrushProperty> map = new HashMap<>();
        for (Map.Entry<String, String> e : values.entrySet()) {
            map.put(e.getKey(), new BrushProperty(e.getKey(), e.getValue(), units.get(e.getKey())));
        }
        return map;
    }

    /** The brushProperty elements alone; two brushes with the same text draw alike. */
    public String propertiesToInkML() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append(new BrushProperty(e.getKey(), e.getValue(), units.get(e.getKey())).toInkML());
        }
        return sb.toString();
    }

    @Override
    public String toInkML() {
        // The xml:id attribute is written only when an id is set; for example, id b1 with no
        // properties gives <brush xml:id="b1"></brush>.
        return "<brush" + (id == null ? "" : " xml:id=\"" + id + "\"") + ">" + propertiesToInkML() + "</brush>";
    }

    @Override
    public void writeXML(PDFInkMLWriter writer) {
        writer.writeXML(toInkML());
    }

    @Override
    public boolean isDefault() {
        // A brush with no properties counts as default, whatever its id.
        return values.isEmpty();
    }

    @Override
    public Brush clone() {
        Brush b = new Brush();
        b.id = id;
        b.values.putAll(values);
        b.units.putAll(units);
        return b;
    }

    @Override
    public Annotation getAnnotation() {
        return null;
    }

    @Override
    public AnnotationXML getAnnotationXML() {
        return null;
    }
}
