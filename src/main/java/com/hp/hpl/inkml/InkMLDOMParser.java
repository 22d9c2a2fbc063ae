/*
 * Parses InkML text or a file with the platform DOM parser and rebuilds an Ink in two passes:
 * first every context and brush into the definitions, then each trace's attributes, context and
 * points. Definitions must come first because each trace resolves its contextRef and brushRef
 * against them. The result is built in a fresh Ink and stored only after the whole document is
 * read. An unknown reference or a non-numeric value counts as a failure just like malformed XML.
 */
package com.hp.hpl.inkml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

import cn.norvavio.pdf.editor.ink.InkMLParser;
import cn.norvavio.pdf.editor.ink.exception.InkMLException;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperties;
import cn.norvavio.pdf.editor.ink.trace.ChannelProperty;

/**
 * Reads an InkML document (as Ink.toInkML writes it) into an {@link Ink}: contexts with their
 * ink source, trace format and channel properties, brushes, and traces. A document that cannot
 * be read leaves an empty Ink.
 */
public class InkMLDOMParser implements InkMLParser {

    private Ink ink = new Ink();

    public Ink getInk() {
        return ink;
    }

    @Override
    public void parseInkMLString(String inkMLString) {
        try {
            parse(builder().parse(new InputSource(new StringReader(inkMLString))));
        } catch (Exception e) {
            ink = new Ink();
        }
    }

    @Override
    public void parseInkMLFile(String inkMLFilePath) {
        try {
            parse(builder().parse(new File(inkMLFilePath)));
        } catch (Exception e) {
            ink = new Ink();
        }
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        return factory.newDocumentBuilder();
    }

    private void parse(Document doc) throws InkMLException {
        Ink result = new Ink();
        Element root = doc.getDocumentElement();
        String id = root.getAttribute("documentID");
        // getAttribute returns an empty string when the attribute is absent, so the random key of
        // a new Ink is kept unless the document supplies a documentID.
        if (!id.isEmpty()) {
            result.setKey(id);
        }
        Definitions definitions = result.getDefinitions();
        // Only definitions elements directly under the root are read, and within each one all
        // contexts are added before its brushes.
        for (Element defs : children(root, "definitions")) {
            for (Element c : children(defs, "context")) {
                definitions.addContext(readContext(c));
            }
            for (Element b : children(defs, "brush")) {
                definitions.addBrush(readBrush(b));
            }
        }
        for (Element t : children(root, "trace")) {
            Trace trace = new Trace();
            for (int i = 0; i < t.getAttributes().getLength(); i++) {
                Node a = t.getAttributes().item(i);
                trace.setAttribute(a.getNodeName(), a.getNodeValue());
            }
            // getCurrentContext gives the last context defined so far, or adds an empty one when
            // none exists, so a document without contexts ends up with one.
            trace.resolveAssociatedContext(result.getCurrentContext(), definitions);
            // Points are read after the context is resolved, because the context's trace format
            // decides the value type and the pressure channel index.
            trace.setTraceChannels(readPoints(t.getTextContent(), trace.getAssociatedContext()));
            result.addTrace(trace);
        }
        ink = result;
    }

    private static Context readContext(Element e) {
        Context ctx = new Context();
        ctx.setId(attr(e, "xml:id"));
        for (Element s : children(e, "inkSource")) {
            InkSource source = new InkSource();
            source.setId(attr(s, "xml:id"));
            for (Element f : children(s, "traceFormat")) {
                TraceFormat format = new TraceFormat();
                for (Element ch : children(f, "channel")) {
                    Channel channel = new Channel(ch.getAttribute("name"), channelType(ch.getAttribute("type")));
                    channel.setUnits(attr(ch, "units"));
                    channel.setMax(attr(ch, "max"));
                    format.addChannel(channel);
                }
                // Several traceFormat elements overwrite one another, so the last one wins; the
                // same holds for channelProperties, inkSource and brush.
                source.setTraceFormat(format);
            }
            for (Element cp : children(s, "channelProperties")) {
                ChannelProperties props = new ChannelProperties();
                for (Element p : children(cp, "channelProperty")) {
                    // Double.parseDouble throws on a missing or non-numeric value, which fails the
                    // whole parse and leaves an empty Ink.
                    props.addChannelProperty(new ChannelProperty(p.getAttribute("channel"), p.getAttribute("name"),
                            Double.parseDouble(p.getAttribute("value")), attr(p, "units")));
                }
                source.setChannelProperties(props);
            }
            ctx.setInkSource(source);
        }
        for (Element b : children(e, "brush")) {
            ctx.setBrush(readBrush(b));
        }
        return ctx;
    }

    private static Brush readBrush(Element e) {
        Brush brush = new Brush();
        brush.setId(attr(e, "xml:id"));
        for (Element p : children(e, "brushProperty")) {
            brush.addProperty(p.getAttribute("name"), p.getAttribute("value"), attr(p, "units"));
        }
        return brush;
    }

    /** Points are separated by commas and their channel values by white space. */
    private static TraceChannels readPoints(String text, Context ctx) {
        // Without a context or trace format, values are read as decimals and no pressure channel
        // is set.
        TraceFormat format = ctx == null ? null : ctx.getTraceFormat();
        Channel.ChannelDataType type = Channel.ChannelDataType.DECIMAL;
        int fIndex = -1;
        if (format != null && !format.getChannels().isEmpty()) {
            type = format.getChannels().get(0).getType();
            fIndex = format.getChannels().indexOf(format.getChannel("F"));
        }
        TraceChannels channels = new TraceChannels(type, 0, 1, fIndex);
        // For example, "10 20 0.5, 11 21 0.6" gives two points of three floats each; values within
        // a point are split on any run of white space.
        for (String point : text.split(",")) {
            String[] values = point.trim().split("\\s+");
            // Fragments with fewer than two values, such as the empty one after a trailing comma,
            // are skipped.
            if (values.length < 2 || values[0].isEmpty()) {
                continue;
            }
            Object[] p = new Object[values.length];
            for (int i = 0; i < values.length; i++) {
                if (type == Channel.ChannelDataType.BOOLEAN) {
                    // For boolean channels only the exact text T is true; anything else, including
                    // t, is false.
                    p[i] = "T".equals(values[i]);
                } else {
                    p[i] = Float.parseFloat(values[i]);
                }
            }
            channels.add(p);
        }
        return channels;
    }

    private static Channel.ChannelDataType channelType(String name) {
        for (Channel.ChannelDataType t : Channel.ChannelDataType.values()) {
            if (t.name().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return Channel.ChannelDataType.DECIMAL;
    }

    private static String attr(Element e, String name) {
        // Separates an absent attribute (null) from getAttribute's empty string, so optional units
        // and max stay unset when they are missing.
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
                list.add((Element) n);
            }
        }
        return list;
    }
}
