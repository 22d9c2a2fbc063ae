/*
 * Lazily creates one instance holding two base directories, the disk cache directory behind the
 * bitmap folder and the disk file directory behind the log folder. It hands out subfolder paths
 * that are created on demand.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;

import app.log.FileUtils;

import java.io.File;
import java.util.HashMap;

public class StoragePaths {
    private static StoragePaths instance;

    private static HashMap<String,String> pathCache =  new HashMap<String,String>();

    private final String rootPath;
    private final String logRootPath;


    private StoragePaths(String rootPath,String logPath) {
        this.rootPath = rootPath;
        this.logRootPath = logPath;
    }

    public static StoragePaths getInstance(Context context) {

        // Only the first call uses the context, and later calls return the existing instance
        // whatever context is passed.
        if (null == instance) {
            synchronized (StoragePaths.class) {
                if (null == instance) {
                    init(context);
                }
            }
        }

        return instance;
    }

    private static void init(Context context) {

        File cacheDir = FileUtils.getDiskCacheDir(context);
        File filesDir = FileUtils.getDiskFileDir(context);

        StoragePaths.instance = new StoragePaths(cacheDir.getAbsolutePath(),filesDir.getAbsolutePath());

    }
    //创建完整路径
    private void ensureDir(String path){
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
    public String getRootPath() {
        return rootPath;
    }
    public String getBmpPath(){
        // Returned paths end with a slash, and mkdirs runs on any call that finds the folder
        // absent.
        String temp  = rootPath+"/bmp/";
        ensureDir(temp);
        return temp;
    }

    public String getLogPath(){
        String temp = logRootPath+"/log/";
        ensureDir(temp);
        return temp;
    }

}
