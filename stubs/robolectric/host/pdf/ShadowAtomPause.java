// Stands in for the maker's native PDF engine, which is not rebuilt: the pause flags that a render
// step polls (AtomPause).
package host.pdf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicBoolean;

@Implements(className = "cn.norvavio.moffice.pdf.core.std.AtomPause", isInAndroidSdk = false)
public class ShadowAtomPause {

    static boolean isPaused(long h) {
        AtomicBoolean flag = PdfEngine.get(h, AtomicBoolean.class);
        return flag != null && flag.get();
    }

    @Implementation
    protected static long native_create() {
        return PdfEngine.put(new AtomicBoolean());
    }

    @Implementation
    protected static void native_pause(long h) {
        AtomicBoolean flag = PdfEngine.get(h, AtomicBoolean.class);
        if (flag != null) {
            flag.set(true);
        }
    }

    @Implementation
    protected static void native_destroy(long h) {
        PdfEngine.remove(h);
    }
}
