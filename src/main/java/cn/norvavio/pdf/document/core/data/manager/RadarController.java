package cn.norvavio.pdf.document.core.data.manager;

import android.os.Environment;
import android.os.FileObserver;

import app.cloud.ConvertTypeUtil;
import app.cloud.DirectoryInfo;
import app.convert4.RadarConfigLoader;
import cn.norvavio.pdf.share.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the radar folders of the server config while the home page lives: a document that
 * arrives in one of them raises the new-radar-file flag that the home radar item shows.
 */
public final class RadarController {
    private static final RadarController INSTANCE = new RadarController();
    private final List<FileObserver> observers = new ArrayList<>();
    private DirectoryInfo[] dirs;

    private RadarController() {
    }

    public static RadarController getInstance() {
        return INSTANCE;
    }

    /** Reads the radar folders; none when the config is off. */
    public synchronized void init() {
        RadarConfigLoader.RadarConfig config = RadarConfigLoader.loadConfig();
        dirs = config != null ? config.paths : null;
    }

    public synchronized void startWatching() {
        stopWatching();
        if (dirs == null) {
            return;
        }
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (DirectoryInfo dir : dirs) {
            FileObserver observer = new FileObserver(root + dir.path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
                @Override
                public void onEvent(int event, String path) {
                    if (path != null && ConvertTypeUtil.isDocType(path)) {
                        AppConfig.getInstance().setHasNewRadarFile(true);
                    }
                }
            };
            observer.startWatching();
            observers.add(observer);
        }
    }

    public synchronized void stopWatching() {
        for (FileObserver observer : observers) {
            observer.stopWatching();
        }
        observers.clear();
    }
}
