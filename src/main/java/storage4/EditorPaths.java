/*
 * The pdf_editor folder under the public Downloads directory, fixed when the class loads.
 */
package storage4;

import android.os.Environment;

import java.io.File;

public class EditorPaths {
    /**
     * edited文件默认放在download里
     */
    public static final String editorDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            + File.separator + "pdf_editor";
}
