/*
 * Maps a few lowercase file extensions, without the dot, to MIME type strings in a static table
 * filled once at class load.
 */
package cn.norvavio.moffice;

import java.util.HashMap;
import java.util.Map;

public final class MimeTypes {
    private static final Map<String, String> mimeTypes = new HashMap<>();
    static {
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put("xml", "text/xml");
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put("csv", "text/csv");
        mimeTypes.put("et", "application/et");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put("ps", "application/postscript");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("mp4", "video/mp4");
    }

    public static String getMimeType(String extension) {
        // Lookup is exact and case-sensitive: docx gives its wordprocessingml type, while DOCX,
        // .docx, unknown extensions and null all give null.
        return mimeTypes.get(extension);
    }
}
