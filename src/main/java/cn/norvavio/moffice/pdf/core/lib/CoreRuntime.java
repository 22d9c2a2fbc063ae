package cn.norvavio.moffice.pdf.core.lib;

/**
 * The engine's process-wide caches (fonts, decoded images); release frees them when the last
 * reader closes its document.
 */
public final class CoreRuntime {
    private CoreRuntime() {
    }

    public static void release() {
        native_release();
    }

    private static native void native_release();
}
