/*
 * Wraps a native annotation handle as a long, replaceable only from within this package.
 */
package cn.norvavio.moffice.pdf.core.annot;

public class AnnotationHandle {
    long handle;

    public AnnotationHandle(long handle) {
        this.handle = handle;
    }

    void setHandle(long handle) {
        this.handle = handle;
    }

    public long getHandle() {
        return this.handle;
    }
}
