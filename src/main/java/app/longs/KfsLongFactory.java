/*
 * Creates a KfsLong holding 0L, a new instance on every call.
 */
package app.longs;

import cn.norvavio.moffice.kfs.tools.KfsLong;

public class KfsLongFactory {
    public static KfsLong newKfsLong() {
        return new KfsLong(0L);
    }
}
