package com.hp.hpl.inkml;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import ink.brush.StrokeTrace;

/** An InkML document: definitions (contexts and brushes) and the traces drawn with them. */
public class Ink implements Cloneable {

    private String key = UUID.randomUUID().toString();
    private Definitions definitions = new Definitions();
    private List<Trace> traces = new ArrayList<>();
    /** Drawable form of the traces, built by prepareStrokes. */
    private ArrayList<StrokeTrace> strokes;

    /** Identifies the drawing, e.g. as the cache key of its rendered bitmap. */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Definitions getDefinitions() {
        return definitions;
    }

    /** The most recently defined context, or an empty one when none is defined. */
    public Context getCurrentContext() {
        List<Context> contexts = definitions.getContexts();
        if (contexts.isEmpty()) {
            Context ctx = new Context();
            definitions.addContext(ctx);
            return ctx;
        }
        return contexts.get(contexts.size() - 1);
    }

    public void addTrace(Trace trace) {
        traces.add(trace);
        strokes = null;
    }

    /** Resolves each trace's brush and scale for drawing. */
    public void prepareStrokes() {
        ArrayList<StrokeTrace> list = new ArrayList<>(traces.size());
        Context current = getCurrentContext();
        for (Trace t : traces) {
            list.add(StrokeTrace.create(t, current));
        }
        strokes = list;
    }

    public ArrayList<StrokeTrace> getStrokes() {
        if (strokes == null) {
            prepareStrokes();
        }
        return strokes;
    }

    /** Scale that maps bounds onto a w by h area: x for width, y for height. */
    public static PointF getFitScale(RectF bounds, float w, float h) {
        float sx = bounds.width() > 0 ? w / bounds.width() : 1f;
        float sy = bounds.height() > 0 ? h / bounds.height() : 1f;
        return new PointF(sx, sy);
    }

    public Iterator<Trace> getTraceIterator() {
        return traces.iterator();
    }

    public List<Trace> getTraces() {
        return traces;
    }

    /** Union of the bounds of all traces in pixels (points are stored at the trace scale); empty when there are none. */
    public RectF getBoundingRect() {
        RectF bounds = new RectF();
        boolean first = true;
        for (Trace t : traces) {
            RectF r = t.getBounds();
            r = new RectF(r.left / t.scaleX, r.top / t.scaleY, r.right / t.scaleX, r.bottom / t.scaleY);
            if (first) {
                bounds.set(r);
                first = false;
            } else {
                bounds.union(r);
            }
        }
        return bounds;
    }

    public String toInkML() {
        StringBuilder sb = new StringBuilder("<ink xmlns=\"http://www.w3.org/2003/InkML\" documentID=\"")
                .append(key).append("\">");
        sb.append(definitions.toInkML());
        for (Trace t : traces) {
            sb.append(t.toInkML());
        }
        return sb.append("</ink>").toString();
    }

    @Override
    public Ink clone() {
        Ink ink = new Ink();
        ink.key = key;
        ink.definitions = definitions.clone();
        for (Trace t : traces) {
            ink.traces.add(t.clone());
        }
        return ink;
    }
}
