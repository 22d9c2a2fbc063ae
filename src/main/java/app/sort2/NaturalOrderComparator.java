/*
 * Compares strings so that runs of digits are ordered by numeric value and the text between them
 * by the collator, e.g. file9 before file10. compare walks both strings in step: selectChunk
 * narrows each buffer to its next run of digits or non-digits, compareChunks compares the two
 * runs, and skipChunk moves past them. The first pair of runs that differs decides the result; if
 * none differs, length decides.
 */
package app.sort2;

import java.nio.Buffer;
import java.nio.CharBuffer;
import java.text.Collator;
import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<CharSequence> {

    private Collator collator;

    public NaturalOrderComparator(Collator collator){
        this.collator = collator;
    }

    private int compareChunks(CharBuffer buf1, CharBuffer buf2) {
        boolean isDigit1 = startsWithDigit(buf1);
        boolean isDigit2 = startsWithDigit(buf2);

        return (isDigit1 && isDigit2) ? compareDigitRuns(buf1, buf2) : compareAsText(buf1, buf2);
    }

    private int compareAsText(CharBuffer buf1, CharBuffer buf2) {
        if (collator != null) {
            return collator.compare(buf1.toString(), buf2.toString());
        }
        return buf1.toString().compareTo(buf2.toString());
    }

    /**
     * selectChunk has already skipped leading zeros, so a longer run is the larger number: 42 vs
     * 100 gives 2 - 3 = -1. Runs of equal length are compared digit by digit.
     */
    private int compareDigitRuns(CharBuffer buf1, CharBuffer buf2) {
        // terminate early if buffers differ in length
        int lengthDiff = buf1.length() - buf2.length();
        if (lengthDiff != 0) return lengthDiff;

        // compare digit characters
        for (int i = 0; i < buf1.remaining() && i < buf2.remaining(); i++) {
            int diff = buf1.charAt(i) - buf2.charAt(i);
            if (diff != 0) return diff;
        }

        return 0;
    }

    /**
     * With a collator any Unicode digit counts; without one, only ASCII 0 to 9 does.
     */
    private boolean isDigitChar(char c) {
        if (collator == null) {
            return c >= '0' && c <= '9';
        } else {
            return Character.isDigit(c);
        }
    }

    private boolean startsWithDigit(CharBuffer buf) {
        return isDigitChar(buf.charAt(0));
    }

    private boolean isZeroChar(char c) {
        return c == '0';
    }

    /**
     * Sets position and limit around the run that starts at the current position. For a digit run,
     * start moves past each zero that is followed by another digit, so 007 becomes 7 and 000
     * becomes 0.
     */
    private void selectChunk(CharBuffer buffer) {
        int start = buffer.position();
        int end = buffer.position();

        boolean isDigit = isDigitChar(buffer.get(start));
        while (end < buffer.limit() && isDigit == isDigitChar(buffer.get(end))) {
            end++;

            // skip leading zeros of a digit run
            if (isDigit && start + 1 < buffer.limit() && isZeroChar(buffer.get(start)) && isDigitChar(buffer.get(end))) {
                start++;
            }
        }
        ((Buffer) buffer).position(start).limit(end);
    }

    /**
     * Moves to the end of the run and restores the limit to the whole buffer, whose capacity
     * equals the wrapped text's length.
     */
    private void skipChunk(CharBuffer buffer) {
        ((Buffer) buffer).position(buffer.limit()).limit(buffer.capacity());
    }

    @Override
    public int compare(CharSequence left, CharSequence right) {
        CharBuffer leftBuf = CharBuffer.wrap(left);
        CharBuffer rightBuf = CharBuffer.wrap(right);

        while (leftBuf.hasRemaining() && rightBuf.hasRemaining()) {
            selectChunk(leftBuf);
            selectChunk(rightBuf);

            int diff = compareChunks(leftBuf, rightBuf);
            if (diff != 0) return diff;

            skipChunk(leftBuf);
            skipChunk(rightBuf);
        }
        // One side ran out with all runs equal, so the longer input sorts later; this also places
        // a7 before a007.
        return left.length() - right.length();
    }
}
