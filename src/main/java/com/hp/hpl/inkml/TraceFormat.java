/*
 * Keeps an ordered list of channels that describes each point of a trace, finds a channel by name
 * and writes the list out as one traceFormat element with the channels in insertion order.
 */
package com.hp.hpl.inkml;

import java.util.ArrayList;
import java.util.List;

/** The ordered channels that each point of a trace holds. */
public class TraceFormat implements Cloneable {

    private final List<Channel> channels = new ArrayList<>();

    public void addChannel(Channel channel) {
        channels.add(channel);
    }

    /**
     * Returns the first channel whose name equals the argument, or null when none matches; with
     * duplicate names, later channels are never returned.
     */
    public Channel getChannel(String name) {
        for (Channel c : channels) {
            if (c.getName().equals(name)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Returns the backing list itself, so changes made through it change this format and its
     * toInkML output.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public String toInkML() {
        StringBuilder sb = new StringBuilder("<traceFormat>");
        for (Channel c : channels) {
            sb.append(c.toInkML());
        }
        return sb.append("</traceFormat>").toString();
    }

    @Override
    public TraceFormat clone() {
        // The copy gets a new list filled with each channel's own clone(), so adding or removing
        // channels on the copy leaves this format's list unchanged.
        TraceFormat f = new TraceFormat();
        for (Channel c : channels) {
            f.addChannel(c.clone());
        }
        return f;
    }
}
