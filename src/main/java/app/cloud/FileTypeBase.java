package app.cloud;

import app.filetype.FileTypes;

public abstract class FileTypeBase {

    /** Whether some conversion takes the file: a PDF, a picture or an Office file. */
    public static boolean isConvertible(String path) {
        String type = FileTypes.getFileType(path);
        return FileTypes.isPdf(type) || FileTypes.isImage(type) || FileTypes.isDocx(type)
                || FileTypes.isXlsx(type) || FileTypes.isPptx(type);
    }
}
