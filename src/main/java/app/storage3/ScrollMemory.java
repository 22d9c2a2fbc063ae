/*
 * Saves and restores a per-document ViewState as JSON in a scroll-memory directory taken from the
 * OfficePathManager config; the directory is created if it is missing. The file name comes from
 * StringUtils.md5 of the document path, so each path always maps to the same file. Loading returns
 * null when no file exists, and also when PageStateManager reports edit state and the stored mode
 * is not 0.
 */
package app.storage3;

import java.io.File;

import storage3.OfficePathManager;
import app.log.FileNameUtil;
import app.log.JsonUtil;
import app.log.Logger;
import app.log.StringUtils;
import pdf.render.state.PageStateManager;
import pdf.viewstate.ViewState;

public class ScrollMemory {
    static final String TAG = null;

    public ScrollMemory() {
    }

    public static String scrollFilePath(String filePath) {
        Logger.log(TAG, "generateScrollMemeryFilePath file:" + filePath);
        String fileMd5 = StringUtils.md5(filePath);
        File directory = new File(OfficePathManager.getInstance().getConfig().getScrollMemoryDir());
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The directory string and the file name are joined with no separator in between, so
        // getScrollMemoryDir must already end with one.
        return OfficePathManager.getInstance().getConfig().getScrollMemoryDir() + FileNameUtil.toFileName(fileMd5);
    }

    public static ViewState loadScrollMemory(String filePath) {
        String path = scrollFilePath(filePath);
        if (new File(path).exists()) {
            ViewState scrollPrams = JsonUtil.readFromFile(path, ViewState.class);
            if (PageStateManager.getInstance().isEditState() && scrollPrams.mode != 0) {
                return null;
            }
            return scrollPrams;
        }
        return null;
    }

    public static void saveScrollMemory(String filePath, ViewState scrollParams) {
        // A null state writes nothing and leaves any earlier file as it was.
        if (scrollParams != null) {
            String jsonPath = scrollFilePath(filePath);
            JsonUtil.writeToFile(scrollParams, jsonPath);
        }
    }
}
