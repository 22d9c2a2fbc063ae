package app.filetype;

import cn.norvavio.moffice.MimeTypes;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * File types by extension. A "type" argument is an extension such as "pdf", in any case.
 */
public final class FileTypes {

    public static final String[] PDF_EXTENSIONS = {"pdf"};
    public static final String[] WORD_EXTENSIONS = {"doc", "docx", "dot", "dotx", "docm", "dotm", "wps", "wpt", "rtf"};
    public static final String[] SPREADSHEET_EXTENSIONS = {"xls", "xlsx", "xlt", "xltx", "xlsm", "et", "ett", "csv"};
    public static final String[] PRESENTATION_EXTENSIONS = {"ppt", "pptx", "pps", "ppsx", "pot", "potx", "pptm", "dps", "dpt"};
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "bmp", "gif", "webp", "heic"};
    // The scan's categories 2, 3 and 4 (KeywordSetFactory): presentations, spreadsheets and PDFs, as
    // ConvertTypeUtil.getConversionCode numbers them; RadarFileLoader.isPdfFile reads isMediaFile.
    public static final String[] ARCHIVE_EXTENSIONS = SPREADSHEET_EXTENSIONS;
    public static final String[] AUDIO_EXTENSIONS = PRESENTATION_EXTENSIONS;
    public static final String[] MEDIA_EXTENSIONS = PDF_EXTENSIONS;

    private FileTypes() {
    }

    /** The text after the last dot of the file name, or "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        String fileName = new File(name).getName();
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }

    /** The type of the file at a path or of a file name: its lowercase extension. */
    public static String getFileType(String name) {
        return getExtension(name).toLowerCase(Locale.ROOT);
    }

    /** The MIME type of the file at a path (ConvertStatusViewModel's open-with intent), or null when unknown. */
    public static String getFileTypeName(String path) {
        return MimeTypes.getMimeType(getFileType(path));
    }

    private static boolean in(String[] types, String type) {
        return type != null && Arrays.asList(types).contains(type.toLowerCase(Locale.ROOT));
    }

    public static boolean isPdf(String type) {
        return in(PDF_EXTENSIONS, type);
    }

    public static boolean isDocx(String type) {
        return in(WORD_EXTENSIONS, type);
    }

    public static boolean isWord(String type) {
        return isDocx(type);
    }

    public static boolean isDocType(String type) {
        return isDocx(type);
    }

    public static boolean isDocument(String type) {
        return isDocx(type);
    }

    /** A document that the Open file screen takes from another app: a PDF or a Word file. */
    public static boolean isDocumentType(String type) {
        return isPdf(type) || isDocx(type);
    }

    public static boolean isXlsx(String type) {
        return in(SPREADSHEET_EXTENSIONS, type);
    }

    public static boolean isExcel(String type) {
        return isXlsx(type);
    }

    public static boolean isSpreadsheet(String type) {
        return isXlsx(type);
    }

    public static boolean isPptx(String type) {
        return in(PRESENTATION_EXTENSIONS, type);
    }

    public static boolean isPpt(String type) {
        return isPptx(type);
    }

    public static boolean isPresentation(String type) {
        return isPptx(type);
    }

    public static boolean isImage(String type) {
        return in(IMAGE_EXTENSIONS, type);
    }
}
