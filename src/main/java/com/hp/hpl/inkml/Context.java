/*
 * Bundles an optional id, ink source and brush, writes each part into a context element only when
 * it is present, and deep-copies them on clone. getTraceFormat reaches through the ink source and
 * gives null when there is no ink source.
 */
package com.hp.hpl.inkml;

/** The setting a trace was written in: its ink source (trace format) and brush. */
public class Context implements Cloneable {

    private String id;
    private InkSource inkSource;
    private Brush brush;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public InkSource getInkSource() {
        return inkSource;
    }

    public void setInkSource(InkSource inkSource) {
        this.inkSource = inkSource;
    }

    public Brush getBrush() {
        return brush;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public TraceFormat getTraceFormat() {
        return inkSource == null ? null : inkSource.getTraceFormat();
    }

    public String toInkML() {
        StringBuilder sb = new StringBuilder("<context");
        if (id != null) {
            sb.append(" xml:id=\"").append(id).append('"');
        }
        sb.append('>');
        if (inkSource != null) {
            sb.append(inkSource.toInkML());
        }
        if (brush != null) {
            sb.append(brush.toInkML());
        }
        return sb.append("</context>").toString();
    }

    @Override
    public Context clone() {
        Context c = new Context();
        c.id = id;
        // The ink source and brush are cloned, not shared, so when a trace swaps the brush on its
        // copy, the defined context stays unchanged.
        c.inkSource = inkSource == null ? null : inkSource.clone();
        c.brush = brush == null ? null : brush.clone();
        return c;
    }
}
