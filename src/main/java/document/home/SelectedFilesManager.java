/*
 * Holds one process-wide, ordered list of selected file paths without duplicates. addFile and
 * removeFile ignore paths that no longer exist, and in converter builds they start or undo a
 * ConverterHelper permission check. getFiles hands out copies, openWifiSend sends a copy and then
 * clears the list, and release discards the instance so the next getInstance builds a new one.
 */
package document.home;

import android.content.Context;

import app.context.ContextHolder;
import app.converter.ConverterHelper;
import app.log.FileUtils;
import app.analytics.EventLogger;
import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.util.AppUtil;

import java.util.ArrayList;

public class SelectedFilesManager {
    private ArrayList<String> files = new ArrayList<>();

    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile SelectedFilesManager instance;

    private void startUpload(Context activity, ArrayList<String> files, boolean appending, ConverterHelper.PermissionCallback callback) {
        ConverterHelper.checkPermission(activity, files, appending, callback);
    }

    private SelectedFilesManager() {
    }


    public static SelectedFilesManager getInstance() {
        if (instance == null) {
            synchronized (SelectedFilesManager.class) {
                if (instance == null) {
                    instance = new SelectedFilesManager();
                }
            }
        }
        return instance;
    }

    private void cancelUpload(Context context) {
        ConverterHelper.undoPermission(context);
    }

    /**
     * Missing files and paths already selected are ignored. The permission check receives the
     * manager's own list, not a copy.
     */
    public void addFile(Context context, String path, boolean appending) {
        if (!FileUtils.fileExists(path)) {
            return;
        }

        if (files.contains(path)) {
            return;
        }

        files.add(path);

        if (AppUtil.isConverter(ContextHolder.getContext())) {
            startUpload(context, files, appending, new FileSelectCallback(this, path));
        }
    }

    public void clearFiles() {
        files.clear();
    }

    public boolean containsFile(String path) {
        return files.contains(path);
    }

    /**
     * The undo runs only when the path was actually in the list.
     */
    public void removeFile(Context context, String path) {
        if (!FileUtils.fileExists(path)) {
            return;
        }

        boolean remove = files.remove(path);

        if (!remove) {
            return;
        }

        cancelUpload(context);
    }

    /**
     * Once this runs, this object's list is gone; the next getInstance creates a fresh, empty
     * manager.
     */
    public void release() {
        if (files != null) {
            files.clear();
        }
        files = null;
        instance = null;
    }

    /**
     * Returns a new list, so callers cannot change the selection through it; an empty selection
     * yields an empty list.
     */
    public ArrayList<String> getFiles() {
        ArrayList<String> result = new ArrayList<String>(files.size());
        if (files.isEmpty()) {
            return result;
        }
        result.addAll(files);
        return result;
    }

    public void openWifiSend(Context activity) {
        EventLogger.getInstance().logQuickShare("tool");

        ArrayList<String> files = getFiles();

        ARouter.getInstance().build("/wifi/wifiShare/WifiSendActivity").withStringArrayList("EXTRA_FILE_PATHS", files).withTransition(R.anim.file_redar_activity_anim_enter, R.anim.file_redar_activity_anim_exit).navigation(activity);

        // The selection is cleared only after navigation, since the copied paths are already in
        // the extras.
        clearFiles();
    }
}
