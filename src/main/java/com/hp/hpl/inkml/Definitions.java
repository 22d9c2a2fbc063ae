/*
 * Keeps contexts and brushes in the order they were added and finds them by reference. Each lookup
 * scans its list and returns the first match or null, so with duplicate ids the earlier entry
 * wins. The lists are handed out directly, so a caller that changes them changes the definitions.
 * Output puts all contexts before all brushes.
 */
package com.hp.hpl.inkml;

import java.util.ArrayList;
import java.util.List;

/** The contexts and brushes of an ink document, found by id from a trace's references. */
public class Definitions implements Cloneable {

    private final List<Context> contexts = new ArrayList<>();
    private final List<Brush> brushes = new ArrayList<>();

    public void addContext(Context context) {
        contexts.add(context);
    }

    public void addBrush(Brush brush) {
        brushes.add(brush);
    }

    public List<Context> getContexts() {
        return contexts;
    }

    public List<Brush> getBrushes() {
        return brushes;
    }

    /** Finds a context by id; a leading '#' of a reference is ignored. */
    public Context getContext(String ref) {
        String id = stripRef(ref);
        for (Context c : contexts) {
            // The stripped id is never null, so equals can be called on it even for a context
            // whose id is null; such a context never matches.
            if (id.equals(c.getId())) {
                return c;
            }
        }
        return null;
    }

    public Brush getBrush(String ref) {
        String id = stripRef(ref);
        for (Brush b : brushes) {
            if (id.equals(b.getId())) {
                return b;
            }
        }
        return null;
    }

    /**
     * Sets color on every brush, overwriting any earlier color and clearing its unit, since the
     * two-argument addProperty passes a null unit.
     */
    public void setBrushColor(String color) {
        for (Brush b : brushes) {
            b.addProperty("color", color);
        }
    }

    public void setBrushSize(String brushId, String name, String value, String units) {
        Brush b = getBrush(brushId);
        // An unknown brush id is ignored without raising an error.
        if (b != null) {
            b.addProperty(name, value, units);
        }
    }

    private static String stripRef(String ref) {
        if (ref == null) {
            return "";
        }
        return ref.startsWith("#") ? ref.substring(1) : ref;
    }

    public String toInkML() {
        StringBuilder sb = new StringBuilder("<definitions>");
        for (Context c : contexts) {
            sb.append(c.toInkML());
        }
        for (Brush b : brushes) {
            sb.append(b.toInkML());
        }
        return sb.append("</definitions>").toString();
    }

    @Override
    public Definitions clone() {
        Definitions d = new Definitions();
        for (Context c : contexts) {
            d.addContext(c.clone());
        }
        for (Brush b : brushes) {
            d.addBrush(b.clone());
        }
        return d;
    }
}
