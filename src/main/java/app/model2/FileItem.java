/*
 * Holds a file's name, local path and type, each assigned once by the constructor.
 */
package app.model2;

public class FileItem {

    private String fileName;
    private String filePath;
    private String fileType;

    public FileItem(String fileName, String fileLocalPath, String fileType) {
        this.fileName = fileName;
        this.filePath = fileLocalPath;
        this.fileType = fileType;
    }
}
