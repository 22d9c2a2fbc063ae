/*
 * Copies the bytes of a CFS file into an ordinary file at a destination path. It reads through
 * CfsInputStream in 4096-byte chunks and writes with FileOutputStream. It returns false for null
 * arguments, a missing source, or an IOException such as a destination that cannot be opened.
 */
package file.cfs;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用于将cfs文件导出为真正的物理文件
 */
public class FileExporter {
    public static boolean copyTo(CfsFile cfsFile, String dstFilePath) {
        if (cfsFile == null || !cfsFile.exists() || dstFilePath == null) {
            return false;
        }

        FileOutputStream fileOutputStream = null;
        CfsInputStream cfsInputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dstFilePath);
            // Use InputStream to read the Cfs file.
            cfsInputStream = new CfsInputStream(cfsFile);
            byte[] buffer = new byte[4096];
            int readLen = 0;
            // Stops on any result of 0 or below, including -1 at end of stream.
            while ((readLen = cfsInputStream.read(buffer, 0, buffer.length)) > 0) {
                fileOutputStream.write(buffer, 0, readLen);
            }
            return true;
        } catch (IOException exception) {
        } finally {
            // Both streams are closed on every path, and errors from closing are ignored.
            if (cfsInputStream != null) {
                cfsInputStream.close();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException exception) {
                }
            }
        }
        return false;
    }

}
