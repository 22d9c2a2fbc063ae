/*
 * Immutable value holding a kind, a start and an end position, and flags.
 */
package cn.norvavio.moffice.pdf.core.std;

public class PageSpan {
    private int kind;
    private long start;
    private long end;
    private int flags;

    /**
     * flags is unboxed here, so passing null throws a NullPointerException.
     */
    public PageSpan(int kind, long start, long end, Integer flags) {
        this.kind = kind;
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    public long getEnd() {
        return this.end;
    }

    public long getStart() {
        return this.start;
    }

    public int getKind() {
        return this.kind;
    }

    public int getFlags() {
        return this.flags;
    }
}
