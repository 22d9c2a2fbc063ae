/*
 * Describes one channel of a trace format and writes it as a self-closing channel element, adding
 * units and max only when they are set. Name and type are fixed at construction, and clone copies
 * all four fields.
 */
package com.hp.hpl.inkml;

/**
 * One channel of a trace format, e.g. X, Y or F (pressure), with its data type, units and
 * optional maximum value.
 */
public class Channel implements Cloneable {

    public enum ChannelDataType {
        INTEGER, DECIMAL, BOOLEAN
    }

    private final String name;
    private final ChannelDataType type;
    private String units;
    /**
     * Kept as text rather than a number, so it is written back exactly as the parser read it.
     */
    private String max;

    public Channel(String name, ChannelDataType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ChannelDataType getType() {
        return type;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String toInkML() {
        StringBuilder sb = new StringBuilder("<channel name=\"").append(name)
                .append("\" type=\"").append(type.name().toLowerCase()).append('"');
        if (units != null) {
            sb.append(" units=\"").append(units).append('"');
        }
        if (max != null) {
            sb.append(" max=\"").append(max).append('"');
        }
        return sb.append("/>").toString();
    }

    @Override
    public Channel clone() {
        Channel c = new Channel(name, type);
        c.units = units;
        c.max = max;
        return c;
    }
}
