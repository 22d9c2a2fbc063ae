/*
 * Creates the app's folders under the public Downloads directory on demand and holds one
 * ConvertOptions for the process. The folder name and the page limit both depend on the app type
 * that AppUtil reports for the ContextHolder context, so that context must be set before any
 * static method runs. The only instance state lives in the lazy-holder singleton: setModuleConfig
 * stores the options, and getModuleConfig fails until that has happened.
 */
package app.config;

import android.os.Environment;

import app.config.module.ConvertOptions;
import app.context.BuildConfig;
import app.context.ContextHolder;
import app.log.FileUtils;
import check.Preconditions;
import cn.norvavio.pdf.share.util.AppUtil;
import pdf.document.DocumentManager;

import java.io.File;

/**
 * app paths
 *
 */
public class AppPaths {
    private static final boolean debug = BuildConfig.DEBUG;
    private ConvertOptions moduleConfig = null;
    private AppPaths() {
    }




    /**
     * Returns a "picture" folder inside getDownloadDir, creating it if it is missing, with a
     * trailing separator on the path.
     */
    public static String getPictureDir() {
        File f = new File(getDownloadDir(), "picture");
        if (!FileUtils.fileExists(f.getPath())) {
            f.mkdirs();
        }
        return f.getPath() + File.separator;
    }

    /**
     * EDITOR gets its own folder name, and every other app type shares the converter folder.
     */
    private static String getProductFolderName() {
        AppUtil.AppType appType = AppUtil.getAppType(ContextHolder.getContext());
        switch (appType) {
            case EDITOR:
                return "pdf_editor";
            default:
                return "pdf_converter";
        }
    }

    /**
     * Editor builds allow 100 pages and any other app type allows 10.
     */
    public static int getPageLimit() {
        AppUtil.AppType appType = AppUtil.getAppType(ContextHolder.getContext());
        switch (appType) {
            case EDITOR:
                return 100;
            default:
                return 10;
        }
    }

    /**
     * Each call resolves Downloads/<product folder>, creates it when it is absent and returns the
     * path ending in "/".
     */
    public static String getDownloadDir() {
        File downloadFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File f = new File(downloadFile, getProductFolderName());
        if (!FileUtils.fileExists(f.getPath())) {
            f.mkdirs();
        }
        return f.getPath() + "/";
    }

    /**
     * The holder class is loaded on first use, so the single instance is built lazily and without
     * explicit locking.
     */
    public static AppPaths getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ConvertOptions getModuleConfig() {
        Preconditions.checkNotNull("AppModuleBuildConfig is null", moduleConfig);
        if (moduleConfig == null) {
            throw new IllegalStateException("please init AppModuleBuildConfig first");
        }


        return moduleConfig;
    }

    /**
     * Storing the config also calls DocumentManager.getInstance(), so that singleton is brought up
     * at this point.
     */
    public void setModuleConfig(ConvertOptions config) {
        this.moduleConfig = config;
        DocumentManager.getInstance();
    }

    private static class InstanceHolder {
        private static final AppPaths INSTANCE = new AppPaths();
    }
}
