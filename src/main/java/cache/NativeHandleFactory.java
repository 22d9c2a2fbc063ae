/*
 * Creates a fresh NativeHandle on each call.
 */
package cache;

import cn.norvavio.moffice.pdf.core.NativeHandle;

public class NativeHandleFactory {
    public static NativeHandle createHandle(){
        return new NativeHandle();
    }
}
