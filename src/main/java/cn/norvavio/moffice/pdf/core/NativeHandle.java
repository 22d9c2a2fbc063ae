package cn.norvavio.moffice.pdf.core;

/**
 * Out-parameter for native calls: the engine stores the handle it created or found here.
 */
public final class NativeHandle {
    private long value;

    public long value() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
