/*
 * Immutable holder for one long value, fixed at construction and read through getValue.
 */
package cn.norvavio.moffice.kfs.tools;

public class KfsLong {
    private final long value;

    public KfsLong(long value) {
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }
}
