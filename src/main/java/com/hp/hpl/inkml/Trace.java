/*
 * Holds one stroke: its attributes as read, the context it resolves to, its points and two scale
 * factors, and writes them back as a trace element. getChannelProperties returns null until
 * resolveAssociatedContext has set the context. Attributes keep the order they were set in.
 */
package com.hp.hpl.inkml;

import android.graphics.RectF;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.norvavio.pdf.editor.ink.exception.InkMLException;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperties;

/** One pen stroke: its points, the context and brush it refers to, and the ink scale. */
public class Trace implements Cloneable {

    private final Map<String, String> attributes = new LinkedHashMap<>();
    private Context associatedContext;
    /**
     * Starts as an empty TraceChannels instead of null, so getBounds and toInkML need no null
     * check.
     */
    private TraceChannels traceChannels = new TraceChannels();
    /** Ink units per pixel; InkWriter stores points at this scale. */
    public float scaleX = 26.458334f;
    /**
     * Ink.getBoundingRect divides bounds by both scales, so a width of 264.58334 becomes 10
     * pixels; the scales are not part of the XML, so a parsed trace keeps these defaults.
     */
    public float scaleY = 26.458334f;

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Resolves contextRef and brushRef against the definitions. Without a contextRef the current
     * context is used; the referenced brush replaces the context's own.
     */
    public void resolveAssociatedContext(Context current, Definitions definitions) throws InkMLException {
        Context ctx = current;
        String contextRef = attributes.get("contextRef");
        // A contextRef that names no defined context is an error; it does not fall back to the
        // current context.
        if (contextRef != null && definitions != null) {
            ctx = definitions.getContext(contextRef);
            if (ctx == null) {
                throw new InkMLException("context not found: " + contextRef);
            }
        }
        // The context is cloned so that the brush swap below cannot alter the shared definition,
        // and an empty context is used when there is none.
        ctx = ctx == null ? new Context() : ctx.clone();
        String brushRef = attributes.get("brushRef");
        if (brushRef != null && definitions != null) {
            Brush brush = definitions.getBrush(brushRef);
            if (brush == null) {
                throw new InkMLException("brush not found: " + brushRef);
            }
            // The brush object is shared with the definitions, not cloned, so later changes such
            // as Definitions.setBrushColor reach this trace.
            ctx.setBrush(brush);
        }
        associatedContext = ctx;
    }

    public Context getAssociatedContext() {
        return associatedContext;
    }

    public void setTraceChannels(TraceChannels channels) {
        this.traceChannels = channels;
    }

    public TraceChannels getTraceChannels() {
        return traceChannels;
    }

    public ChannelProperties getChannelProperties() {
        if (associatedContext == null || associatedContext.getInkSource() == null) {
            return null;
        }
        return associatedContext.getInkSource().getChannelProperties();
    }

    public RectF getBounds() {
        return traceChannels.getRect();
    }

    public String toInkML() {
        StringBuilder sb = new StringBuilder("<trace");
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(e.getValue()).append('"');
        }
        sb.append('>');
        boolean first = true;
        // Points are joined with ", " and values with single spaces, so two points give "1.0 2.0,
        // 3.0 4.0"; booleans are written as T or F.
        for (Object[] point : traceChannels) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            for (int i = 0; i < point.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                Object v = point[i];
                sb.append(v instanceof Boolean ? (((Boolean) v) ? "T" : "F") : String.valueOf(v));
            }
        }
        return sb.append("</trace>").toString();
    }

    @Override
    public Trace clone() {
        Trace t = new Trace();
        t.attributes.putAll(attributes);
        t.associatedContext = associatedContext == null ? null : associatedContext.clone();
        t.traceChannels = traceChannels.clone();
        t.scaleX = scaleX;
        t.scaleY = scaleY;
        return t;
    }
}
