package cn.norvavio.pdf.document.entites;

import app.cloud.ConvertTypeUtil;
import app.filetype.FileTypes;

/**
 * Names the kind of a document from its suffix or file name.
 */
public final class DocumentNames {
    private DocumentNames() {
    }

    public static boolean isPdfType(String suffix) {
        return FileTypes.isPdf(suffix);
    }

    public static boolean isWordType(String suffix) {
        return FileTypes.isWord(suffix);
    }

    public static boolean isExcelType(String suffix) {
        return FileTypes.isExcel(suffix);
    }

    public static boolean isPptType(String suffix) {
        return FileTypes.isPpt(suffix);
    }

    /** The conversion an office file gets by default, such as "docx2pdf"; "" for other files. */
    public static String toConvertType(String suffix) {
        return ConvertTypeUtil.getDefaultConversion(suffix);
    }

    /** The type of a file name: its lowercase extension. */
    public static String parseType(String fileName) {
        return FileTypes.getFileType(fileName);
    }
}
