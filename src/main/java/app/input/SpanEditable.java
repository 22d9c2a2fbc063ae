/*
 * Holds a window of a larger document as an Editable: text is the slice from offset to anchor
 * fetched through extractText, and local index i is document position offset + i. Each replace is
 * first passed to the subclass in document positions (handleNewline for a lone "\n", acceptText
 * otherwise); only when it is accepted are the spans and local text updated. Spans live in four
 * parallel arrays indexed together up to spanCount, in local positions, and are moved on each edit
 * according to the start and end bits of their Android span flags. After an edit or a
 * scheduleUpdate call, notifySelectionChange decides whether to reload the window around the
 * selection and then re-places the selection span. The replacing flag keeps that reload from
 * running while an edit is still in progress.
 */
package app.input;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.lang.reflect.Array;

import app.log.Logger;
import cn.norvavio.pdf.share.util.ObjectArrayPool;

/**
 * Helper class for implementing Editable interface.
 */
public abstract class SpanEditable implements Editable {
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0];
    /**
     * Document position just past the window; reset to offset + length() after each replace and
     * each selection update.
     */
    protected int anchor;
    /**
     * Document position of local index 0; every document position passed to the subclass is a
     * local position plus this.
     */
    protected int offset;
    private final char nullChar = '\0';
    private boolean replacing;
    /**
     * Whether the last updateOffsets kept offset and anchor as computed, without remapping; read
     * by canRetreat and canAdvance.
     */
    private boolean offsetUnchanged = true;
    private boolean anchorUnchanged = true;
    /**
     * When set at the end of a replace, a forced update runs instead of the asynchronous one, and
     * the flag is cleared.
     */
    private boolean pendingUpdate = false;
    /**
     * Set by replace whenever a lone "\n" is handled, whether the subclass accepted it or not;
     * cleared by clearNewlineFlag.
     */
    private boolean newlinePending = false;
    private InputFilter[] filters = EMPTY_FILTERS;
    private int spanCount = 0;
    /**
     * spans, spanStarts, spanEnds and spanFlags describe one span per index; entries at or beyond
     * spanCount are ignored by every reader.
     */
    private Object[] spans;
    private int[] spanStarts;
    private int[] spanEnds;
    private int[] spanFlags;
    private StringBuffer text;

    public SpanEditable() {
        // Arrays start at the pool's rounded size for zero spans and grow in setSpan.
        int i = ObjectArrayPool.roundToElementCount(spanCount);
        spans = new Object[i];
        spanStarts = new int[i];
        spanEnds = new int[i];
        spanFlags = new int[i];
        text = new StringBuffer();
    }

    public void clearNewlineFlag() {
        newlinePending = false;
    }

    /**
     * Updates cursor.
     *
     * @param force forces update.
     */
    public void scheduleUpdate(boolean force) {
        // Synchronous path: the selection is read from the subclass rather than from the selection
        // span.
        notifySelectionChange(force, false);
    }

    /**
     * Updates cursor.
     */
    protected synchronized void notifySelectionChange(boolean force, boolean async) {
        if (!replacing && !isLocked()) {
            int newSelectionStart;
            int newSelectionEnd;

            if (async) {
                newSelectionStart = Selection.getSelectionStart(this) + offset;
                newSelectionEnd = Selection.getSelectionEnd(this) + offset;

            } else {
                newSelectionStart = getSelectionStart();
                newSelectionEnd = getSelectionEnd();
            }

            if (force
                    || isRefreshEnabled()
                        && (anchor == 0
                            || canRetreat(newSelectionStart)
                            || canAdvance(newSelectionEnd))) {
                // When the subclass reports the selection as needing a fresh read, its values
                // replace the ones taken above.
                if (isSelectionStable(newSelectionStart, newSelectionEnd)) {
                    newSelectionStart = getSelectionStart();
                    newSelectionEnd = getSelectionEnd();
                }

                int max = getMaxOffset();

                // The window is reset to the whole document, so s1 and e1 below equal the document
                // selection while s0 and e0 are still relative to the old window.
                offset = 0;
                anchor = max;
                int s0 = Selection.getSelectionStart(this);
                int e0 = Selection.getSelectionEnd(this);
                int s1 = newSelectionStart - offset;
                int e1 = newSelectionEnd - offset;

                // Shift the window start when the selection barely moved.
                if ((!force || !anchorUnchanged)
                        && Math.abs(s0 - s1) < 6
                        && Math.abs(e0 - e1) < 6) {
                    // Because s1 equals newSelectionStart here, this gives 6 when the old local
                    // start lies after the new one and 0 otherwise: s0 12, s1 10 gives 10 - 4 = 6;
                    // s0 8, s1 10 gives -6, clamped to 0.
                    offset = Math.max(newSelectionStart - (s1 + (s0 > s1 ? -6 : 6)), 0);
                    if (offset > newSelectionStart) {
                        offset = 0;
                    }
                }

                // Lets the subclass remap both ends and loads the text between them.
                updateOffsets(max);

                onContentChanged();
            }

            // Runs with or without a reload; a negative local start or end means the selection
            // lies before the window, so no selection span is set.
            anchor = length() + offset;
            int selectionStart = newSelectionStart - offset;
            int selectionEnd = newSelectionEnd - offset;

            if (selectionStart >= 0 && selectionEnd >= 0) {
                SelectionSpans.setSelectionSpan(this, selectionStart, selectionEnd);
            }
        }
    }

    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public char charAt(int index) {
        // Out-of-range reads return '\0' instead of throwing.
        if (index < 0 || index >= text.length()) {
            return nullChar;
        }
        return text.charAt(index);
    }

    @Override
    public void clear() {
        // Goes through replace so the subclass is asked to accept the deletion.
        replace(0, length(), "", 0, 0);
    }

    @Override
    public void clearSpans() {
        // Nulls object slots from the last down, ending with spanCount 0; position and flag slots
        // are left as they are.
        for (int index = spanCount - 1; index >= 0; index--) {
            spanCount = index;
            spans[index] = null;
        }
    }

    @Override
    public Editable delete(int start, int end) {
        return replace(start, end, "", 0, 0);
    }

    @Override
    public void getChars(int start, int end, char[] dest, int destoff) {
        // The range is clamped and logged rather than rejected, so getChars never fails on a bad
        // range.
        int[] range = clampRange("getChars", start, end);
        start = range[0];
        end = range[1];
        text.getChars(start, end, dest, destoff);
    }

    @Override
    public InputFilter[] getFilters() {
        return filters;
    }

    @Override
    public int getSpanEnd(Object tag) {
        int count = spanCount;
        Object[] spans = this.spans;

        // Identity search from the newest entry; -1 when the object is not a span here.
        for (int index = count - 1; index >= 0; index--) {
            if (spans[index] == tag) {
                return spanEnds[index];
            }
        }
        return -1;
    }

    @Override
    public int getSpanFlags(Object tag) {
        int count = spanCount;
        Object[] spans = this.spans;

        for (int index = count - 1; index >= 0; index--) {
            if (spans[index] == tag) {
                return spanFlags[index];
            }
        }
        return 0;
    }

    @Override
    public int getSpanStart(Object tag) {
        int count = spanCount;
        Object[] spans = this.spans;

        for (int j = count - 1; j >= 0; j--) {
            if (spans[j] == tag) {
                return spanStarts[j];
            }
        }
        return -1;
    }

    @Override
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {

        if (kind == null) {
            return ObjectArrayPool.getArray(kind);
        }
        int count = spanCount;
        Object[] spans = this.spans;
        int[] starts = spanStarts;
        int[] ends = spanEnds;
        int[] flags = spanFlags;
        T[] ret = null;
        T ret1 = null;
        int ret1Size = 0;

        for (int index = 0; index < count; index++) {
            int spanStart = starts[index];
            int spanEnd = ends[index];

            if (spanStart > queryEnd) {
                continue;
            }
            if (spanEnd < queryStart) {
                continue;
            }
            if (spanStart != spanEnd && queryStart != queryEnd) {
                if (spanStart == queryEnd) {
                    continue;
                }
                if (spanEnd == queryStart) {
                    continue;
                }
            }
            if (!kind.isInstance(spans[index])) {
                continue;
            }
            // The first match is held alone so a single result needs no oversized array.
            if (ret1Size == 0) {
                ret1 = (T) spans[index];
                ret1Size++;
            } else {
                if (ret1Size == 1) {
                    // Sized for the first match plus every entry not yet scanned, so later inserts
                    // never overflow.
                    ret = (T[]) Array.newInstance(kind, (count - index) + 1);
                    ret[0] = ret1;
                }
                int prio = flags[index] & 0xFF0000;
                if (prio != 0) {
                    int i;
                    for (i = 0; i < ret1Size; i++) {
                        int p = getSpanFlags(ret[i]) & 0xFF0000;
                        if (prio > p) {
                            break;
                        }
                    }
                    System.arraycopy(ret, i, ret, i + 1, ret1Size - i);
                    ret[i] = (T) spans[index];
                    ret1Size++;
                } else {
                    ret[ret1Size++] = (T) spans[index];
                }
            }
        }
        if (ret1Size == 0) {
            return ObjectArrayPool.getArray(kind);
        }
        if (ret1Size == 1) {
            ret = (T[]) Array.newInstance(kind, 1);
            ret[0] = ret1;
            return ret;
        }
        // Trims the working array to the number of matches.
        if (ret1Size == ret.length) {
            return ret;
        }
        T[] ret2 = (T[]) Array.newInstance(kind, ret1Size);
        System.arraycopy(ret, 0, ret2, 0, ret1Size);
        return ret2;
    }

    protected abstract boolean isLocked();

    protected abstract int getMaxOffset();

    protected abstract int getSelectionStart();

    protected abstract int getSelectionEnd();

    public void onContentChanged() {
    }

    /**
     * Returns true when the selection has to be read again before the text is reloaded.
     */
    public boolean isSelectionStable(int start, int end) {
        return false;
    }

    protected abstract String extractText(int start, int end);

    /**
     * Hooks for updateOffsets to move the window end and start; both keep the value as is by
     * default.
     */
    protected int mapCursorOffset(int offset) {
        return offset;
    }

    protected int mapOffset(int offset) {
        return offset;
    }

    /**
     * Records whether each end kept its value; anchor also counts as changed when it reaches max,
     * the end of the document, which stops canAdvance from growing the window further.
     */
    protected void updateOffsets(int max) {
        int mapOffset = mapOffset(offset);

        offsetUnchanged = offset == mapOffset;
        if (!offsetUnchanged) {
            offset = mapOffset;
        }

        mapOffset = mapCursorOffset(anchor);
        anchorUnchanged = anchor == mapOffset && mapOffset < max;
        if (!anchorUnchanged) {
            anchor = mapOffset;
        }

        setNormalizedText(extractText(offset, anchor));
    }

    @Override
    public int length() {
        return text != null ? text.length() : 0;
    }

    @Override
    public int nextSpanTransition(int start, int limit, Class kind) {
        int count = spanCount;
        Object[] spans = this.spans;
        int[] starts = spanStarts;
        int[] ends = spanEnds;

        if (kind == null) {
            kind = Object.class;
        }
        for (int index = 0; index < count; index++) {
            int spanStart = starts[index];
            int spanEnd = ends[index];

            if (spanStart > start && spanStart < limit && kind.isInstance(spans[index])) {
                limit = spanStart;
            }
            if (spanEnd > start && spanEnd < limit && kind.isInstance(spans[index])) {
                limit = spanEnd;
            }
        }
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public void removeSpan(Object what) {
        int i = spanCount - 1;
        while (i >= 0) {
            if (spans[i] == what) {
                removeSpanAt(i);
                return;
            }
            i--;
        }
    }

    @Override
    public synchronized Editable replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        if (!rangeEquals(clampRange("replace", start, end), start, end)) {
            return this;
        }
        InputFilter[] inputFilterArr = filters;
        int nf = inputFilterArr.length;
        CharSequence src = tb;
        int j = nf;

        for (int i = 0; i < j; i++) {
            CharSequence out = inputFilterArr[i].filter(src, tbstart, tbend, this, start, end);
            if (out != null) {
                src = out;
                tbstart = 0;
                tbend = src.length();
            }
        }
        int rangeLen = end - start;
        int tbLen = tbend - tbstart;
        boolean result;

        if (rangeLen == 0 && tbLen == 0 && !hasNonExclusiveSpan(src, tbstart)) {
            return this;
        }
        replacing = true;
        boolean sendSpanned = src instanceof Spanned;
        onSpannedChanged(sendSpanned);

        // Local positions become document positions by adding the window start.
        int docStart = offset + start;
        int docEnd = offset + end;
        String textAdded = src.subSequence(tbstart, tbend).toString();
        if (textAdded.equals("\n")) {
            result = handleNewline(docStart, docEnd);
            newlinePending = true;
        } else {
            result = acceptText(textAdded, docStart, docEnd);
        }

        if (!result) {
            replacing = false;
            scheduleUpdate(true);
            return this;
        }

        Selection.getSelectionStart(this);
        Selection.getSelectionEnd(this);
        // Spans are moved before the text changes, so paragraph boundaries are searched in the old
        // text.
        updateSpansForReplace(start, end, src, tbstart, tbend);
        text.replace(start, end, textAdded);
        replacing = false;

        // Spans of a Spanned source are clipped to the inserted part and shifted to start; spans
        // already present here are left where they are.
        if (sendSpanned) {
            Spanned sp = (Spanned) src;
            Object[] spans = sp.getSpans(tbstart, tbend, Object.class);

            for (int i = 0; i < spans.length; i++) {
                int spanStart = sp.getSpanStart(spans[i]);
                int spanEnd = sp.getSpanEnd(spans[i]);

                if (spanStart < tbstart) {
                    spanStart = tbstart;
                }
                if (spanEnd > tbend) {
                    spanEnd = tbend;
                }
                if (getSpanStart(spans[i]) < 0) {
                    setSpan(spans[i], (spanStart - tbstart) + start, (spanEnd - tbstart) + start, sp.getSpanFlags(spans[i]));
                }
            }
        }
        // Cursor lands after the inserted text: start 4 with 3 inserted chars gives 7.
        int cursor = start + tbLen;
        SelectionSpans.setSelectionSpan(this, cursor, cursor);
        anchor = offset + length();

        if (pendingUpdate) {
            scheduleUpdate(true);
            pendingUpdate = false;
        } else {
            notifySelectionChange(false, true);
        }
        return this;
    }

    public boolean isNewlinePending() {
        return newlinePending;
    }

    @Override
    public Editable insert(int where, CharSequence tb) {
        // All insert and append forms delegate to replace, so each one passes through filters and
        // the subclass.
        return replace(where, where, tb, 0, tb.length());
    }

    @Override
    public Editable insert(int where, CharSequence tb, int start, int end) {
        return replace(where, where, tb, start, end);
    }

    /**
     * Hook called before each edit is sent to the subclass, with whether the source carries spans.
     */
    public void onSpannedChanged(boolean sendSpanned) {
    }

    @Override
    public Editable append(CharSequence text) {
        int length = length();
        // Appends are replacements of the empty range at the current end.
        return replace(length, length, text, 0, text.length());
    }

    @Override
    public Editable append(CharSequence text, int start, int end) {
        int length = length();
        return replace(length, length, text, start, end);
    }

    @Override
    public Editable append(char text) {
        return append(String.valueOf(text));
    }

    @Override
    public Editable replace(int start, int end, CharSequence tb) {
        return replace(start, end, tb, 0, tb.length());
    }


    /**
     * Handles a line break entered over the given range; returns false if it was rejected.
     */
    protected abstract boolean handleNewline(int start, int end);

    /**
     * Adds text to selected range.
     *
     * @param text  text string.
     * @param start start position.
     * @param end   end position.
     */
    protected abstract boolean acceptText(String text, int start, int end);

    /**
     * Replaces the whole buffer and turns every '\r' into '\n', so "a\r\nb" becomes "a\n\nb" and
     * keeps its length.
     */
    private void setNormalizedText(String sb) {
        text.replace(0, text.length(), sb);
        int onePos = text.indexOf("\r");
        while (onePos >= 0) {
            text.replace(onePos, onePos + 1, "\n");
            onePos = text.indexOf("\r");
        }
    }

    private int adjustSpanOffset(int spanOffset, int replacedStart, int replacedBy, int intervalType,
                                 boolean atEnd, boolean replaceAll, int newLen, boolean allowEOB) {
        if (spanOffset < replacedStart || spanOffset > newLen) {
            return spanOffset;
        }
        if (intervalType == 2) {
            if (allowEOB) {
                if (spanOffset > replacedStart) {
                    return spanOffset + replacedBy;
                }
                return spanOffset;
            } else if (spanOffset >= replacedStart) {
                return spanOffset + replacedBy;
            } else {
                return spanOffset;
            }
        } else if (intervalType == 3) {
            if (!atEnd) {
                return spanOffset;
            }
            return newLen;
        } else if (replaceAll || spanOffset < newLen - replacedBy) {
            return replacedStart;
        } else {
            return newLen;
        }
    }

    /**
     * Lets an empty edit proceed when the source has a span at offset flagged other than exactly
     * SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private static boolean hasNonExclusiveSpan(CharSequence text, int offset) {
        if (text instanceof Spanned) {
            Spanned sp = (Spanned) text;
            Object[] spans = sp.getSpans(offset, offset, Object.class);
            for (Object span : spans) {
                if (sp.getSpanFlags(span) != Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canAdvance(int end) {
        // True while the window ends before the document end and either anchor was not remapped
        // last time or the selection end is past it.
        return (anchorUnchanged || end > anchor) && anchor < getMaxOffset();
    }

    private boolean canRetreat(int start) {
        // True while the window does not start at 0 and either offset was not remapped last time
        // or the selection start is before it.
        return offset != 0 && (offsetUnchanged || start < offset);
    }

    private void updateSpansForReplace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        // change is the net length change: replacing 2 chars with 5 gives 3.
        int remOld = end - start;
        int tbLen = tbend - tbstart;
        int change = tbLen - remOld;
        for (int index = spanCount - 1; index >= 0; index--) {
            int spanStart = spanStarts[index];
            int spanEnd = spanEnds[index];
            // 51 is both nibbles set to paragraph. An end inside the replaced range moves forward
            // to the next position after a '\n', or to the text length: in "ab\ncd\nef" with [1,4)
            // replaced, a start at 3 scans from 4 and stops at 6.
            if ((spanFlags[index] & 51) == 51) {
                int textLength = length();
                // Paragraph spans inside the replaced range move to the next paragraph start.
                int newStart;
                if (spanStart > start && spanStart <= end) {
                    for (newStart = end; newStart < textLength && (newStart <= end || charAt(newStart - 1) != '\n'); newStart++) {
                    }
                } else {
                    newStart = spanStart;
                }
                int newEnd;
                if (spanEnd > start && spanEnd <= end) {
                    for (newEnd = end; newEnd < textLength && (newEnd <= end || charAt(newEnd - 1) != '\n'); newEnd++) {
                    }
                } else {
                    newEnd = spanEnd;
                }
                if (newStart != spanStart || newEnd != spanEnd) {
                    setSpan(spans[index], newStart, newEnd, spanFlags[index]);
                }
            }
        }
        boolean replaceAll = tbLen == 0;
        int length = length();

        if (remOld > 0) {
            int index = 0;
            while (index < spanCount) {
                // Spans whose flags contain both bits of 33 (exclusive-exclusive, and also
                // paragraph) lying between start and length are dropped; continue rechecks the
                // same index since the next entry has shifted into it.
                if ((spanFlags[index] & 33) == 33) {
                    int spanStart = spanStarts[index];
                    if (spanStart >= start && spanStart <= length) {
                        int spanEnd = spanEnds[index];
                        if (spanEnd >= start && spanEnd <= length && (replaceAll || spanStart > start || spanEnd <= length)) {
                            removeSpanAt(index);
                            continue;
                        }
                    }
                }
                index++;
            }
        }
        if (remOld > 0) {
            boolean atEnd = end == length;
            for (int r = 0; r < spanCount; r++) {
                // Bits 4-7 give the start type and bits 0-3 the end type.
                int startType = (spanFlags[r] & 240) >> 4;
                spanStarts[r] = adjustSpanOffset(spanStarts[r], start, change, startType, atEnd, replaceAll, length, false);
                int endType = spanFlags[r] & 15;
                spanEnds[r] = adjustSpanOffset(spanEnds[r], start, change, endType, atEnd, replaceAll, length, true);
            }
        } else if (tbLen > 0) {
            // A pure insertion moves offsets after start; one at start moves only if it is a point.
            for (int r = 0; r < spanCount; r++) {
                // Example: 3 chars inserted at 5 move a point start at 5 to 8, while a mark start
                // at 5 stays.
                if (spanStarts[r] > start || spanStarts[r] == start && (spanFlags[r] & 240) >> 4 == 2) spanStarts[r] += tbLen;
                if (spanEnds[r] > start || spanEnds[r] == start && (spanFlags[r] & 15) == 2) spanEnds[r] += tbLen;
            }
        }
    }

    private int[] clampRange(String method, int start, int end) {
        // Negative values become start 0 and end at least 1, reversed ends are swapped, and values
        // past the length are pulled in: with length 10, (12,15) becomes (9,10) and (-2,4) becomes
        // (0,4). Each change is logged.
        if (start < 0 || end < 0) {
            Logger.warn("ppt", method + " " + formatRange(start, end) + " starts before 0");
            if (start < 0) {
                start = 0;
            }
            if (end <= 0) {
                end = 1;
            }
        }
        if (end < start) {
            Logger.warn("ppt", method + " " + formatRange(start, end) + " has end before start");
            int tmp = start;
            start = end;
            end = tmp;
        }
        int length = length();
        if (start > length || end > length) {
            Logger.warn("ppt", formatRange(start, end) + " ends beyond length " + length);
            if (start > length) {
                start = length > 0 ? length - 1 : 0;
            }
            if (end > length) {
                end = length;
            }
        }
        return new int[]{start, end};
    }

    /**
     * Unlike clampRange, only checks and logs: false for reversed, too-long or negative ranges.
     */
    private boolean validateRange(String method, int start, int end) {
        if (end < start) {
            Logger.warn("ppt", method + " " + formatRange(start, end) + " has end before start");
            return false;
        }
        int length = length();
        if (start > length || end > length) {
            Logger.warn("ppt", formatRange(start, end) + " ends beyond length " + length);
            return false;
        } else if (start >= 0 && end >= 0) {
            return true;
        } else {
            Logger.warn("ppt", method + " " + formatRange(start, end) + " starts before 0");
            return false;
        }
    }

    private boolean rangeEquals(int[] range, int start, int end) {
        return range[0] == start && range[1] == end;
    }

    private static String formatRange(int start, int end) {
        return "(" + start + " ... " + end + ")";
    }

    private void removeSpanAt(int index) {
        // Shifts later entries down by one in all four arrays and nulls the freed last slot.
        int size = spanCount - (index + 1);
        System.arraycopy(spans, index + 1, spans, index, size);
        System.arraycopy(spanStarts, index + 1, spanStarts, index, size);
        System.arraycopy(spanEnds, index + 1, spanEnds, index, size);
        System.arraycopy(spanFlags, index + 1, spanFlags, index, size);
        spanCount--;
        spans[spanCount] = null;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        int[] range = clampRange("subSequence", start, end);
        start = range[0];
        end = range[1];
        // The buffer holds plain text, so the copy carries no spans.
        return new SpannableStringBuilder(text, start, end);

    }

    @Override
    public void setFilters(InputFilter[] filters) {
        // Null is rejected because replace iterates the filter array directly.
        if (filters == null) {
            throw new IllegalArgumentException();
        }
        this.filters = filters;
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        validateRange("setSpan", start, end);

        int validAtStart = (flags & 240) >> 4;
        if (validAtStart == 3 && start != 0 && start != length() && charAt(start - 1) != '\n') {
            throw new RuntimeException("PARAGRAPH span must start at paragraph boundary");
        }

        int validAtEnd = flags & 15;
        if (validAtEnd == 3 && end != 0 && end != length() && charAt(end - 1) != '\n') {
            throw new RuntimeException("PARAGRAPH span must end at paragraph boundary");
        }

        if (!(validAtStart == 2 && validAtEnd == 1 && start == end)) {
            int i;
            int count = spanCount;
            Object[] spans = this.spans;

            for (i = 0; i < count; i++) {
                if (spans[i] == what) {
                    spanStarts[i] = start;
                    spanEnds[i] = end;
                    spanFlags[i] = flags;
                    return;
                }
            }

            if (spanCount + 1 >= this.spans.length) {
                i = ObjectArrayPool.roundToElementCount(spanCount + 1);
                Object[] spans1 = new Object[i];
                int[] newSpanStarts = new int[i];
                int[] newSpanEnds = new int[i];
                int[] newSpanFlags = new int[i];
                System.arraycopy(this.spans, 0, spans1, 0, spanCount);
                System.arraycopy(spanStarts, 0, newSpanStarts, 0, spanCount);
                System.arraycopy(spanEnds, 0, newSpanEnds, 0, spanCount);
                System.arraycopy(spanFlags, 0, newSpanFlags, 0, spanCount);
                this.spans = spans1;
                spanStarts = newSpanStarts;
                spanEnds = newSpanEnds;
                spanFlags = newSpanFlags;
            }
            this.spans[spanCount] = what;
            spanStarts[spanCount] = start;
            spanEnds[spanCount] = end;
            spanFlags[spanCount] = flags;
            spanCount++;
        }
    }
}
