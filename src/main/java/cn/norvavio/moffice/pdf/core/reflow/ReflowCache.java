package cn.norvavio.moffice.pdf.core.reflow;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The page layouts most recently used, at most a fixed number; the least recently used one goes
 * first.
 */
public class ReflowCache {
    private final LinkedHashMap<String, PDFPageReflow> entries;

    public ReflowCache(final int capacity) {
        entries = new LinkedHashMap<String, PDFPageReflow>(capacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, PDFPageReflow> eldest) {
                return size() > capacity;
            }
        };
    }

    public synchronized PDFPageReflow get(String key) {
        return entries.get(key);
    }

    public synchronized void put(String key, PDFPageReflow reflow) {
        entries.put(key, reflow);
    }

    /** The most recently used layout of the page, or null. */
    public synchronized PDFPageReflow findPage(int page) {
        PDFPageReflow found = null;
        for (PDFPageReflow reflow : entries.values()) {
            if (reflow.getPage() == page) {
                found = reflow;
            }
        }
        return found;
    }

    public synchronized void clear() {
        entries.clear();
    }
}
