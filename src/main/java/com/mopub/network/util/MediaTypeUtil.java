package com.mopub.network.util;

import java.net.URLConnection;

public final class MediaTypeUtil {
    private MediaTypeUtil() {
    }

    /**
     * The MIME type guessed from the file name, or application/octet-stream.
     */
    public static String fetchFileMediaType(String path) {
        String type = path == null ? null : URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }
}
