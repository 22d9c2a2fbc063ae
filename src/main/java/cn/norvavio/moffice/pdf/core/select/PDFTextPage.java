package cn.norvavio.moffice.pdf.core.select;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The text layer of a page; the page keeps one until it is unloaded. Positions are in page space
 * (y up); a character's box is left, bottom, right, top, and separators between words and lines
 * have none.
 */
public class PDFTextPage {
    private final PDFPage page;

    public PDFTextPage(PDFPage page) {
        this.page = page;
    }

    public PDFPage getPage() {
        return page;
    }

    private String text;
    private float[] boxes;

    /** Read from the engine once, until release. */
    private synchronized void read() {
        if (text == null) {
            String t = native_getText(page.getHandle());
            float[] b = native_getCharBoxes(page.getHandle());
            text = t == null ? "" : t;
            boxes = b == null ? new float[0] : b;
        }
    }

    /** Drops the text read, so the next use reads the page again. */
    public synchronized void release() {
        text = null;
        boxes = null;
    }

    public synchronized String getText() {
        read();
        return text;
    }

    private synchronized float[] boxes() {
        read();
        return boxes;
    }

    private static boolean hasBox(float[] boxes, int i) {
        return !Float.isNaN(boxes[i * 4]);
    }

    /**
     * The character whose box holds (x, y); with nearest, else the character nearest to it.
     * -1 when there is none.
     */
    public int getCharIndexAt(float x, float y, boolean nearest) {
        float[] boxes = boxes();
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < boxes.length / 4; i++) {
            if (!hasBox(boxes, i)) {
                continue;
            }
            float l = boxes[i * 4], b = boxes[i * 4 + 1], r = boxes[i * 4 + 2], t = boxes[i * 4 + 3];
            float dx = x < l ? l - x : (x > r ? x - r : 0);
            float dy = y < b ? b - y : (y > t ? y - t : 0);
            float dist = dx * dx + dy * dy;
            if (dist == 0) {
                return i;
            }
            if (dist < bestDist) {
                bestDist = dist;
                best = i;
            }
        }
        return nearest ? best : -1;
    }

    /** The first and last character of the word around index (letters and digits), or index alone. */
    public int[] getWordRange(int index) {
        String text = getText();
        if (index < 0 || index >= text.length()) {
            return null;
        }
        int start = index, end = index;
        if (Character.isLetterOrDigit(text.charAt(index))) {
            while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
                start--;
            }
            while (end + 1 < text.length() && Character.isLetterOrDigit(text.charAt(end + 1))) {
                end++;
            }
        }
        return new int[]{start, end};
    }

    /** The text of the characters first..last, both included. */
    public String getText(int first, int last) {
        String text = getText();
        int from = Math.max(0, Math.min(first, last));
        int to = Math.min(text.length(), Math.max(first, last) + 1);
        return from < to ? text.substring(from, to) : null;
    }

    /** One rect per line for the characters first..last, both included. */
    public List<RectF> getRects(int first, int last) {
        float[] boxes = boxes();
        String text = getText();
        List<RectF> lines = new ArrayList<>();
        RectF cur = null;
        int to = Math.min(boxes.length / 4 - 1, Math.max(first, last));
        for (int i = Math.max(0, Math.min(first, last)); i <= to; i++) {
            if (!hasBox(boxes, i)) {
                if (i < text.length() && text.charAt(i) == '\n') {
                    cur = null;
                }
                continue;
            }
            RectF box = new RectF(boxes[i * 4], boxes[i * 4 + 1], boxes[i * 4 + 2], boxes[i * 4 + 3]);
            if (cur == null) {
                cur = box;
                lines.add(cur);
            } else {
                cur.union(box);
            }
        }
        return lines;
    }

    /** The first and last character whose box centre lies in one of rects; null when none does. */
    public int[] getCharRange(List<RectF> rects) {
        float[] boxes = boxes();
        int first = -1, last = -1;
        for (int i = 0; i < boxes.length / 4; i++) {
            if (!hasBox(boxes, i)) {
                continue;
            }
            float cx = (boxes[i * 4] + boxes[i * 4 + 2]) / 2, cy = (boxes[i * 4 + 1] + boxes[i * 4 + 3]) / 2;
            for (RectF r : rects) {
                if (cx >= Math.min(r.left, r.right) && cx <= Math.max(r.left, r.right)
                        && cy >= Math.min(r.top, r.bottom) && cy <= Math.max(r.top, r.bottom)) {
                    if (first < 0) {
                        first = i;
                    }
                    last = i;
                    break;
                }
            }
        }
        return first < 0 ? null : new int[]{first, last};
    }

    private static native String native_getText(long pageHandle);

    /** Four floats a character (left, bottom, right, top), NaN for a separator. */
    private static native float[] native_getCharBoxes(long pageHandle);
}
