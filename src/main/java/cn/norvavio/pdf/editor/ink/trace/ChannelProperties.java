/*
 * Holds an ordered list of channel property entries and serialises them as an InkML
 * channelProperties element, with each entry writing its own child element. Entries are appended,
 * looked up by channel, and updated or removed by channel and name. toInkML builds a string while
 * writeXML streams through the writer, and clone copies every entry.
 */
package cn.norvavio.pdf.editor.ink.trace;

import cn.norvavio.pdf.editor.ink.write.PDFInkMLWriter;

import java.util.ArrayList;
import java.util.Iterator;

public class ChannelProperties implements Cloneable {
    /**
     * Kept in insertion order; several entries may share a channel and name, and the lookups below
     * decide which ones are affected.
     */
    private ArrayList<ChannelProperty> ChannelPropertyList = new ArrayList<ChannelProperty>();

    public void addChannelProperty(ChannelProperty channelProperty) {
        if (ChannelPropertyList == null) {
            ChannelPropertyList = new ArrayList<ChannelProperty>();
        }
        ChannelPropertyList.add(channelProperty);
    }

    /**
     * Returns the first entry whose channel equals the name exactly (case-sensitive), or null when
     * none matches; the argument must be non-null since equals is called on it.
     */
    public ChannelProperty getChannelPropertyByChannel(String sChanelName) {
        int i = 0;
        int nCount = ChannelPropertyList.size();
        ChannelProperty chanelProperty;
        String channel;
        for (i = 0; i < nCount; i++) {
            chanelProperty = ChannelPropertyList.get(i);
            channel = chanelProperty.channel;
            if (sChanelName.equals(channel)) {
                return ChannelPropertyList.get(i);
            }
        }
        return null;
    }

    /**
     * Drops every entry that matches both channel and name, ignoring case, and a null argument
     * makes the call a no-op. Removal goes through the iterator so the list can shrink while it is
     * being walked.
     */
    public void removeChannelProperty(String ChannelId, String ChannelPropertyName) {
        if (ChannelPropertyList != null && ChannelId != null && ChannelPropertyName != null) {
            Iterator iterator = ChannelPropertyList.iterator();

            while (iterator.hasNext()) {
                ChannelProperty ChannelProperty = (ChannelProperty) iterator.next();
                if (ChannelId.equalsIgnoreCase(ChannelProperty.getChannel()) && ChannelPropertyName.equalsIgnoreCase(ChannelProperty.getName())) {
                    iterator.remove();// remove
                }
            }
        }
    }

    /**
     * Updates the value of every entry that matches channel and name case-insensitively; when none
     * matches nothing is added, so the entry has to exist first.
     */
    public void setChannelProperty(String ChannelId, String ChannelPropertyName, double ChannelPropertyValue) {
        if (ChannelPropertyList != null && ChannelId != null && ChannelPropertyName != null) {
            Iterator iterator = ChannelPropertyList.iterator();

            while (iterator.hasNext()) {
                ChannelProperty ChannelProperty = (ChannelProperty) iterator.next();
                if (ChannelId.equalsIgnoreCase(ChannelProperty.getChannel()) && ChannelPropertyName.equalsIgnoreCase(ChannelProperty.getName())) {
                    ChannelProperty.setValue(ChannelPropertyValue);// set value
                }
            }
        }
    }


    /**
     * Always emits the wrapping element, so an empty list yields an opening tag directly followed
     * by the closing one.
     */
    public String toInkML() {
        Iterator iterator = ChannelPropertyList.iterator();
        String strChannelProperty = "<channelProperties>";
        String strEnd = "</channelProperties>";

        while (iterator.hasNext()) {
            ChannelProperty chanpro = (ChannelProperty) iterator.next();
            strChannelProperty += chanpro.toInkML();
        }
        strChannelProperty += strEnd;
        return strChannelProperty;

    }

    public void writeXML(PDFInkMLWriter writer) {
        // Unlike toInkML, an empty list writes nothing at all. The tag level is raised around the
        // children so they are written one level deeper, and it is lowered again before the end
        // tag.
        if (ChannelPropertyList.size() != 0) {
            writer.writeStartTag("channelProperties", null);
            writer.incrementTagLevel();
            Iterator iterator = ChannelPropertyList.iterator();
            while (iterator.hasNext()) {
                ChannelProperty channelProperty = (ChannelProperty) iterator.next();
                channelProperty.writeXML(writer);
            }
            writer.decrementTagLevel();
            writer.writeEndTag("channelProperties");
        }
    }

    @Override
    public ChannelProperties clone() {
        ChannelProperties chanpas = new ChannelProperties();
        if (this.ChannelPropertyList == null)
            return chanpas;

        chanpas.ChannelPropertyList = new ArrayList<ChannelProperty>();
        int n = this.ChannelPropertyList.size();
        for (int i = 0; i < n; i++) {
            ChannelProperty channel = this.ChannelPropertyList.get(i);
            chanpas.ChannelPropertyList.add(channel.clone());
        }
        return chanpas;
    }
}
