/*
 * Bundles an optional id, trace format and channel properties, writes them as an inkSource element
 * in that order with absent parts left out, and clones both parts on clone.
 */
package com.hp.hpl.inkml;

import cn.norvavio.pdf.editor.ink.trace.ChannelProperties;

/** The device the ink came from: its trace format and the channel resolutions. */
public class InkSource implements Cloneable {

    private String id;
    /**
     * Read through Context.getTraceFormat, which lets the parser pick the value type and the
     * pressure channel for each trace.
     */
    private TraceFormat traceFormat;
    /**
     * Reached from a trace through Trace.getChannelProperties, and stays null when the document
     * gives none.
     */
    private ChannelProperties channelProperties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TraceFormat getTraceFormat() {
        return traceFormat;
    }

    public void setTraceFormat(TraceFormat traceFormat) {
        this.traceFormat = traceFormat;
    }

    public ChannelProperties getChannelProperties() {
        return channelProperties;
    }

    public void setChannelProperties(ChannelProperties channelProperties) {
        this.channelProperties = channelProperties;
    }

    public String toInkML() {
        StringBuilder sb = new StringBuilder("<inkSource");
        if (id != null) {
            sb.append(" xml:id=\"").append(id).append('"');
        }
        sb.append('>');
        if (traceFormat != null) {
            sb.append(traceFormat.toInkML());
        }
        if (channelProperties != null) {
            sb.append(channelProperties.toInkML());
        }
        return sb.append("</inkSource>").toString();
    }

    @Override
    public InkSource clone() {
        InkSource s = new InkSource();
        s.id = id;
        s.traceFormat = traceFormat == null ? null : traceFormat.clone();
        s.channelProperties = channelProperties == null ? null : channelProperties.clone();
        return s;
    }
}
