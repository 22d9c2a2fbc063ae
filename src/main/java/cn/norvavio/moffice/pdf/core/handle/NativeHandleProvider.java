package cn.norvavio.moffice.pdf.core.handle;

import cn.norvavio.moffice.pdf.core.NativeHandle;

public final class NativeHandleProvider {
    private NativeHandleProvider() {
    }

    /**
     * A fresh handle each time, so a value left by an earlier native call is never read back.
     */
    public static NativeHandle obtain() {
        return new NativeHandle();
    }
}
