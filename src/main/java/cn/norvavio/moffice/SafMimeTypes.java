package cn.norvavio.moffice;

/**
 * MIME type filters for the SAF document picker.
 */
public final class SafMimeTypes {
    private SafMimeTypes() {
    }

    /** Office and text files that can be converted to PDF. */
    public static final String[] CONVERT_TYPES = of("doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

    /** Every document the reader opens: PDF and the convertible files. */
    public static final String[] DOCUMENT_TYPES = of("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

    /** The PDFs that can be combined into one. */
    public static final String[] COMBINE_TYPES = of("pdf");

    private static String[] of(String... extensions) {
        String[] types = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            types[i] = MimeTypes.getMimeType(extensions[i]);
        }
        return types;
    }
}
