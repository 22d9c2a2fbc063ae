package cn.norvavio.moffice.pdf.core.std;

/**
 * A Pauser backed by a native atomic flag. destroy frees it; later calls do nothing.
 */
public class AtomPause implements Pauser {
    private long handle;

    public AtomPause() {
        handle = native_create();
    }

    @Override
    public synchronized long getHandle() {
        return handle;
    }

    @Override
    public synchronized void pause() {
        if (handle != 0) {
            native_pause(handle);
        }
    }

    @Override
    public synchronized void destroy() {
        if (handle != 0) {
            native_destroy(handle);
            handle = 0;
        }
    }

    private static native long native_create();

    private static native void native_pause(long handle);

    private static native void native_destroy(long handle);
}
