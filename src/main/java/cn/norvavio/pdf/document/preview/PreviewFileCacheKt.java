/*
 * Keeps one process-wide list of preview file paths and deletes those files from disk on request.
 * Every method that touches the list is synchronized on the class, and getPathList creates the
 * list lazily, so all callers share one instance. Paths are registered once each by addPath. They
 * are removed either all together by reset or by file-name prefix through removeFilesWithPrefix,
 * and deletePreviewDir also wipes a whole preview folder under the configured temp directory.
 */
package cn.norvavio.pdf.document.preview;

import android.text.TextUtils;

import app.log.FileUtils;
import util.StringUtils;
import cn.norvavio.pdf.document.preview.server.PreviewTask;
import storage3.OfficePathManager;

import java.util.ArrayList;

public final class PreviewFileCacheKt {
    private static ArrayList<String> filePaths;
    /**
     * Duplicate paths are skipped by an equals-based contains check, so registering the same path
     * twice leaves one entry.
     */
    public static synchronized void addPath(String path){
        if(!getPathList().contains(path)){
            getPathList().add(path);
        }
    }

    /**
     * Files are deleted before the list is cleared because deleteAllCachedFiles finds them by
     * walking the list; setting the field to null makes the next getPathList call start a fresh
     * list.
     */
    public static synchronized void reset(){
        deleteAllCachedFiles();
        clearList();
        filePaths = null;
    }

    /**
     * Only removes the file on disk; a registered entry for it stays in the list. Null or empty
     * paths are ignored.
     */
    public static synchronized void deleteFile(String path){
        if(!TextUtils.isEmpty(path)){
            FileUtils.deleteFile(path);
        }
    }

    public static void deletePreviewDir(PreviewTask.ConverterType converterType){
        PreviewFileCacheKt.reset();
        String previewDir;
        // MAIN_ENTER selects main_preview_dir and every other type selects pdf_preview_dir; the
        // name is appended to the temp dir text with no separator inserted.
        if(converterType == PreviewTask.ConverterType.MAIN_ENTER){
            previewDir = OfficePathManager.getInstance().getConfig().getTempDir() + "main_preview_dir";
        }else{
            previewDir = OfficePathManager.getInstance().getConfig().getTempDir() + "pdf_preview_dir";
        }
        if(FileUtils.pathExists(previewDir)){
            FileUtils.deleteDir(previewDir);
        }
    }

    private static synchronized void deleteAllCachedFiles(){
        ArrayList<String> filePaths = getPathList();
        if(!filePaths.isEmpty()){
            for(String filePath : filePaths){
                FileUtils.deleteFile(filePath);
            }
        }
    }

    private static synchronized void clearList(){
        if(filePaths != null){
            filePaths.clear();
        }
    }

    /**
     * Walks backwards so removing by index never shifts an entry that has not been visited yet.
     * The prefix is tested against the file name.
     */
    private static synchronized void removePathsWithPrefix(String prefix){
        ArrayList<String> filePaths = getPathList();
        if(filePaths == null || filePaths.isEmpty()){
            return;
        }
        for(int i=filePaths.size() -1;i >= 0;i--){
            String path = filePaths.get(i);
            String fileName = StringUtils.getFileName(path);
            if(!TextUtils.isEmpty(fileName) && fileName.startsWith(prefix)){
                filePaths.remove(i);
            }
        }
    }

    public static void removeFilesWithPrefix(String prefix){
        // Deletion must come first, since both steps find their matches by scanning the same list
        // and the second step empties those entries.
        deleteFilesWithPrefix(prefix);
        removePathsWithPrefix(prefix);
    }

    private static synchronized void deleteFilesWithPrefix(String prefix){
        ArrayList<String> filePaths = getPathList();
        if(filePaths == null || filePaths.isEmpty()){
            return;
        }
        for(String path : filePaths){
            String fileName = StringUtils.getFileName(path);
            if(!TextUtils.isEmpty(fileName) && fileName.startsWith(prefix)){
                FileUtils.deleteFile(path);
            }
        }
    }

    /**
     * Returns the shared list itself, not a copy, so changes a caller makes to it change the
     * cache.
     */
    public static synchronized ArrayList<String> getPathList(){
        if(filePaths == null){
            filePaths = new ArrayList<>();
        }
        return filePaths;
    }

    public static synchronized ArrayList<String> getPathsWithPrefix(String prefix){
        ArrayList<String> preList = new ArrayList<>();
        if(filePaths == null || filePaths.isEmpty()){
            return preList;
        }
        for(String path : filePaths){
            String fileName = StringUtils.getFileName(path);
            if(fileName.startsWith(prefix)){
                preList.add(path);
            }
        }
        return preList;
    }
}
