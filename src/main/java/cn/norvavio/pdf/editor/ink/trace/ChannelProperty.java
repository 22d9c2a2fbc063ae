/*
 * Describes one property of a named trace channel, such as its resolution: a name, a numeric value
 * and optional units, serialised either as an InkML string or through the writer's empty-element
 * call.
 */
package cn.norvavio.pdf.editor.ink.trace;

import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

import java.util.HashMap;

public class ChannelProperty implements Cloneable {
    protected String channel;
    private String name;
    private double value;
    private String units;

    public ChannelProperty() {
    }

    public String getChannel() {
        return this.channel;
    }

    public String getName() {
        return this.name;
    }

    public String getUnits() {
        return this.units;
    }

    public double getValue() {
        return this.value;
    }

    /**
     * Exact, case-sensitive match on the name.
     */
    public boolean isResolution() {
        return "resolution".equals(this.name);
    }

    public void setChannel(String id) {
        this.channel = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public String toInkML() {
        // The units attribute is left out only when units is null; the double goes through %s, so
        // a value of 2 appears as 2.0.
        return this.units == null ? String.format("<channelProperty channel=\"%s\" name=\"%s\" value=\"%s\" />", new Object[]{this.channel, this.name, this.value}) : String.format("<channelProperty channel=\"%s\" name=\"%s\" value=\"%s\" units=\"%s\" />", new Object[]{this.channel, this.name, this.value, this.units});
    }

    public void writeXML(PDFInkMLWriter writer) {
        HashMap<String, String> attribs = new HashMap<String, String>();
        attribs.put("channel", this.channel);
        attribs.put("name", this.name);
        attribs.put("value", String.valueOf(this.value));
        // Here units is omitted only when it is the empty string, which is a different test from
        // the one toInkML uses.
        if (!"".equals(this.units)) {
            attribs.put("units", this.units);
        }
        writer.writeEmptyStartTag("channelProperty", attribs);
    }

    public ChannelProperty(String id, String name, double value) {
        // Units default to the string unknown when they are not given.
        this(id, name, value, "unknown");
    }

    /**
     * Copies every field into a new instance, and null strings stay null.
     */
    @Override
    public ChannelProperty clone() {
        ChannelProperty channel = new ChannelProperty();
        if (this.channel != null) {
            channel.channel = new String(this.channel);
        }

        if (this.name != null) {
            channel.name = new String(this.name);
        }

        if (this.units != null) {
            channel.units = new String(this.units);
        }

        channel.value = this.value;
        return channel;
    }

    public ChannelProperty(String id, String name, double value, String units) {
        this.channel = id;
        this.name = name;
        this.value = value;
        this.units = units;
    }
}
