// Stand-in for the maker's native "cu" library wrapper (libcu.so is not rebuilt): events it is
// given go to the log instead of to native code; the library lookups are real.
package nativesupport;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DeviceTypeUtil {
    private DeviceTypeUtil() {
    }

    public static String getLibraryName() {
        return "cu";
    }

    public static void reportEvent(String eventName) {
        Log.i("DeviceTypeUtil", "event " + eventName);
    }

    /** The .so files in the app's native library folder; null when it cannot be read. */
    public static List<String> listSoFile(Context context) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        String[] names = dir == null ? null : new File(dir).list();
        if (names == null) {
            return null;
        }
        List<String> libs = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(".so")) {
                libs.add(name);
            }
        }
        return libs;
    }
}
