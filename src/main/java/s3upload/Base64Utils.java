/*
 * Base64 text of the bytes on a single line with no line breaks.
 */
package s3upload;

import android.util.Base64;

final class Base64Utils {
    private Base64Utils() {
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
