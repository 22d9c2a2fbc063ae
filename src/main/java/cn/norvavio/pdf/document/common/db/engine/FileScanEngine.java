/*
 * Builds and maintains an in-memory index of document file paths grouped by category, by walking
 * storage roots and listed folders. A full rebuild (scanAll) walks listed type-0 folders, then
 * every scan root without entering listed folders, then listed type-2 folders. An incremental pass
 * (refreshCache) replays the recorded directory modification times, rescans only changed or new
 * directories and drops vanished files. Each walk runs a SeekTask tree on its own ForkJoinPool,
 * and every task writes into the shared ScanCache, recording its directory's time and adding
 * classified files. checkNeedReload chooses between the two passes and runs first, and
 * publishCache persists the result afterwards.
 */
package cn.norvavio.pdf.document.common.db.engine;

import android.util.SparseArray;

import java.io.File;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.RecursiveAction;

import app.context.BuildConfig;
import app.log.Logger;
import app.log.StringUtils;
import app.operation.PrefsManager;
import app.search.cache.DirPoolCache;
import app.search.cache.PathPoolCache;
import app.search.cache.RegexListCache;
import app.search.cache.SearchResultCache;
import beltalor.BWListHelper;
import storage4.AppPrefs;
import storage3.OfficePathManager;

public class FileScanEngine {
    private static final boolean debug = BuildConfig.DEBUG;
    /**
     * Shared by every SeekTask running on pool threads; ScanCache guards its path and directory
     * tables with its own locks.
     */
    private ScanCache cache = new ScanCache();

    /**
     * 取出所有需要扫描的根路径
     */
    public static Stack<File> getScanRoots() {
        // A set so that a root string reported by several sources is scanned once; duplicates are
        // found by exact string only, so paths differing by a trailing separator stay separate.
        Set<String> srcRootDirs = new HashSet<>();
        if (OfficePathManager.getInstance().getConfig().getStorageRoot() != null) {
            srcRootDirs.add(OfficePathManager.getInstance().getConfig().getStorageRoot());
        }
        List<String> storagePaths = OfficePathManager.getInstance().getAvailableStoragePaths();
        if (storagePaths != null && !storagePaths.isEmpty()) {
            for (String path : storagePaths) {
                srcRootDirs.add(path);
            }
        }

        String usbPath = OfficePathManager.getInstance().getUsbPath();
        if (!StringUtils.isEmpty(usbPath)) {
            srcRootDirs.add(usbPath);
        }
        // The root path is added unconditionally, while the other sources are added only when
        // present.
        srcRootDirs.add(OfficePathManager.getInstance().getRootPath());

        // Only roots that exist on disk are returned, and the set's iteration order is
        // unspecified, so the order of roots is not stable.
        Stack<File> roots = new Stack<>();
        for (String path : srcRootDirs) {
            File f = new File(path);
            if (f.exists()) {
                roots.add(f);
            }
        }

        return roots;
    }

    /**
     * Compares two category-to-extension tables: the same reference or both null means unchanged,
     * and exactly one null means changed. Only keys in currentRegex are checked, so a category
     * present only in storedRegex does not count as a change, while a category missing from
     * storedRegex compares a set against null and counts as changed.
     */
    private boolean isPathCacheChanged(SparseArray<HashSet<String>> currentRegex,
                                       SparseArray<HashSet<String>> storedRegex) {
        if (currentRegex == storedRegex) {
            return false;
        }
        if (currentRegex == null || storedRegex == null) {
            return true;
        }

        for (int i = 0; i < currentRegex.size(); i++) {
            int type = currentRegex.keyAt(i);
            HashSet<String> currentFormats = currentRegex.valueAt(i);
            HashSet<String> storedFormats = storedRegex.get(type);

            if (!currentFormats.equals(storedFormats)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查格式配置是否改变
     */
    private boolean isFormatChanged() {
        // A missing stored table forces a full rebuild.
        RegexListCache cache = SearchResultCache.getRegexList();
        if (cache == null || cache.mFormatRegex == null) {
            return true;
        }
        SparseArray<HashSet<String>> oldRegex = new SparseArray<>(cache.mFormatRegex.size());
        // 将保存的格式配置转换为SparseArray
        this.cache.copyInto(cache.mFormatRegex, oldRegex);

        // Rebuilds the default table from KeywordSetFactory, so from here on classifyFile uses the
        // freshly built sets whatever this method returns.
        SparseArray<HashSet<String>> formatRegex = this.cache.resetDefaultPathCache();
        return isPathCacheChanged(formatRegex, oldRegex);
    }


    /**
     * 在使用读取配置文件的方式获取dirmap和pathmap时，提供一个方法来判断对象是否合法
     */
    private boolean isCacheEmpty(DirPoolCache dirPool, PathPoolCache pathPool) {
        // 任一cache缺失或为空，放弃增量方案
        if (dirPool == null || dirPool.mCacheDirPool == null || dirPool.mCacheDirPool.size() == 0
                || pathPool == null || pathPool.mCachePathPool == null || pathPool.mCachePathPool.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 先扫描配置目录，再扫描与它不重叠的各个根目录
     */
    private void scanRoots(boolean addWhiteAndGray, boolean seekPicture) {
        AbstractCollection<File> roots = getScanRoots();
        String configPath = OfficePathManager.getInstance().getConfig().getStorageRoot();
        // The config path is scanned first. A root that is the config path itself (with or
        // without its trailing separator) or lies inside it is then skipped, because the check is
        // a substring test. A root that contains it, such as /storage/emulated/0 for config path
        // /storage/emulated/0/Documents, is still scanned.
        if (configPath != null) {
            // Unlike the roots, the config path is not checked for existence; for a missing folder
            // listFiles returns null, so only a modification time of zero is recorded and nothing
            // is classified.
            seekFolder(new File(configPath), addWhiteAndGray, seekPicture);
        }
        for (File root : roots) {
            if (configPath != null
                    && (root.getAbsolutePath() + File.separator).contains(configPath)) {
                continue;
            }
            seekFolder(root, addWhiteAndGray, seekPicture);
        }
    }

    /**
     * 遍历文件夹获取所有的文件
     *
     * @param directory       要遍历的文件夹
     * @param addWhiteAndGray 是否也递归进入名单中（类型不为1）的文件夹
     * @param seekPicture     传给文件分类方法的标记
     */
    private void seekFolder(File directory, boolean addWhiteAndGray, boolean seekPicture) {
        // A fresh pool for each walk; join blocks the caller until the whole subtree is done, so
        // scanAll and refreshCache return only after every walk has finished.
        ForkJoinPool forkJoinPool = new ForkJoinPool();
        SeekTask task = new SeekTask(directory, addWhiteAndGray, seekPicture);
        forkJoinPool.execute(task);
        try {
            task.join();
        } catch (Throwable e) {
            Logger.e("FileScanEngine", "seek folder error", e);
        }
        forkJoinPool.shutdown();
    }

    /**
     * Walks every existing listed folder whose type equals targetType; addWhiteAndGray is true, so
     * nested listed folders of any type but 1 are entered too.
     */
    private void seekFoldersOfType(int targetType) {
        // 遍历名单中的文件夹
        Set<String> folders = BWListHelper.getWhiteMap().keySet();
        for (String folder : folders) {
            File directory = new File(folder);
            if (!directory.exists()) {
                continue;
            }
            // 只扫描和指定类型相同的文件夹
            int type = BWListHelper.getWhiteMap().get(folder);
            if (type != targetType) {
                continue;
            }
            seekFolder(directory, true, false);
        }
    }

    /**
     * 启动重建索引
     */
    public void scanAll() {
        // Listed type-0 folders are walked first, then the roots with addWhiteAndGray false so
        // listed folders under them are skipped, then listed type-2 folders; listed type-1 folders
        // are never walked. A listed folder under a root is thus scanned only through its own
        // pass.
        seekFoldersOfType(0);
        scanRoots(false, false);
        seekFoldersOfType(2);
    }

    /**
     * 增量更新逻辑 更新的文件的类型和路径
     */
    public void refreshCache() {
        // A snapshot is iterated because syncCacheWith and every new SeekTask write into the live
        // map through putDirTime and removeDirTime, which would break iteration over it.
        HashMap<String, Long> dirMods = (HashMap<String, Long>) cache.getDirTimes().clone();
        // 遍历缓存中的所有目录，看它们是否有被删除，被移动或者新添加
        syncCacheWith(dirMods);

        // 对于新添加的目录，要扫描其所有的内容
        AbstractCollection<File> roots = getScanRoots();
        for (File root : roots) {
            // A root absent from the snapshot was never recorded, for example a newly mounted USB
            // path, so it gets a full walk; recorded roots were already handled by syncCacheWith.
            Long tempDirModified = dirMods.get(root.getAbsolutePath());
            if (tempDirModified == null) {
                // 说明这个目录是新添加的目录
                seekFolder(root, true, false);
            }
        }
    }

    public HashSet<String> getPathsByTypes(int[] types) {
        return cache.getPathsByTypes(types);
    }

    public HashSet<String> getPathsByType(int type) {
        return cache.getPathsByType(type);
    }

    /**
     * 检查是否需要重建索引，不需要时从配置文件恢复内存缓存
     *
     * @return true，则需要重建索引
     */
    public boolean checkNeedReload() {
        // The first call ever sets the flag and asks for a full rebuild, since there are no stored
        // tables to restore from.
        if (!PrefsManager.getDefault().getBoolean(AppPrefs.persistPathUpdateKey, false)) {
            PrefsManager.getDefault().putBoolean(AppPrefs.persistPathUpdateKey, true);
            return true;
        }
        DirPoolCache dirPool = SearchResultCache.getDirPool();
        PathPoolCache pathPool = SearchResultCache.getPathPool();

        if (isCacheEmpty(dirPool, pathPool)) {
            return true;
        }
        // isFormatChanged also resets the default extension table, which the following scan then
        // uses.
        if (isFormatChanged()) {
            return true;
        }

        // 如果配置文件没有发生变化，则更新内存缓存，使用内存缓存
        cache.setDirTimes(dirPool.mCacheDirPool);
        cache.setPathCache(pathPool.mCachePathPool);
        return false;
    }

    /**
     * Writes the directory times, the category path sets and the extension table used for this
     * scan to SearchResultCache; checkNeedReload and ScanCache.reloadFromConfig read them back on
     * a later start. Run it after a scan so the stored tables match the finished index.
     */
    public void publishCache() {
        //保存目录结构
        DirPoolCache dirPool = new DirPoolCache();
        // The directory-time map is handed over as the live instance, while the path and extension
        // sets are cloned by their getters.
        dirPool.mCacheDirPool = cache.getDirTimes();
        //保存类型路径
        PathPoolCache pathPool = new PathPoolCache();
        pathPool.mCachePathPool = cache.getPathCacheMap();
        //保存默认类型缓存
        RegexListCache regexList = new RegexListCache();
        regexList.mFormatRegex = cache.getDefaultPathMap();

        SearchResultCache.setDirPool(dirPool);
        SearchResultCache.setPathPool(pathPool);
        SearchResultCache.setRegexList(regexList);
    }

    /**
     * 保持最新的索引
     *
     * @param dirMods dirMods初始代表着上次记录的"目录:最后修改时间"表
     *                该方法会移除已经不存在的目录，对于改过的目录，如果有新的目录被添加了，
     *                则我们要遍历目录下的内容来添加新的文件
     */
    public void syncCacheWith(HashMap<String, Long> dirMods) {
        // Dropping vanished files first makes the incremental result agree with a full rebuild,
        // which would not find them.
        cache.removeMissingFiles();
        // 遍历上次记录的目录变动表，对每个目录依次检查
        Iterator<Map.Entry<String, Long>> itDirMod = dirMods.entrySet().iterator();
        while (itDirMod.hasNext()) {
            Map.Entry<String, Long> item = itDirMod.next();
            String dir = item.getKey();
            long lastModifiedInRecord = item.getValue();
            File dirFile = new File(dir);
            long lastModifiedInFact = dirFile.lastModified();
            // 检查是否已经不存在（删除或重命名）
            boolean isExist = dirFile.exists();
            if (!isExist) {
                cache.removeDirTime(dir);
                continue;
            }

            // 检查是否发生了变化
            if (lastModifiedInFact == lastModifiedInRecord) {
                continue;
            }

            // 如果发生了变化，去获取目录的子文件
            String[] children = dirFile.list();
            // When listing fails, the recorded time is left unchanged, so the directory is checked
            // again on the next pass.
            if (children == null) {
                continue;
            }
            // Existing subdirectories are not entered here, since each has its own entry in
            // dirMods. Files are classified again, but the path sets are HashSets, so an already
            // indexed path is kept once.
            for (String child : children) {
                if (child.startsWith(".")) {
                    continue;
                }
                File childFile = new File(dirFile, child);
                if (childFile.isDirectory()) {
                    // Looked up with getPath, the same form SeekTask uses when it records a
                    // directory.
                    Long tempDirModified = dirMods.get(childFile.getPath());
                    if (tempDirModified == null) {
                        // 说明这个是新添加的目录，如果它在名单中的类型不是1，则要扫描这个新添加的目录
                        Integer type = BWListHelper.getWhiteMap().get(childFile.getAbsolutePath());
                        if (type == null || type != 1) {
                            seekFolder(childFile, true, false);
                        }
                    }
                } else {
                    // 对于那些新的文件，按扩展名放到pathCache表中的相应列表下
                    classifyFile(childFile, child, false);
                }
            }
            // Recorded only after the children are handled; for example, a record of 1000 against
            // 2000 on disk leads to a listing and then stores 2000.
            cache.putDirTime(dir, lastModifiedInFact);
        }
    }

    // 按扩展名将文件归入对应类型
    public void classifyFile(File file, String fileName, boolean scanAll) {
        // Categories are checked in ascending key order, and the loop stops at the first set
        // holding the lowercased extension, so a file joins at most one category and PDF matches
        // like pdf. Files matching no category are not indexed.
        SparseArray<HashSet<String>> formats = cache.getDefaultPathCache();
        String lowerName = StringUtils.getExtension(fileName).toLowerCase();

        int size = formats.size();
        for (int i = 0; i < size; i++) {
            int category = formats.keyAt(i);
            Set<String> types = formats.valueAt(i);
            if (types.contains(lowerName)) {
                cache.addPath(file, category);
                break;
            }
        }
    }

    /**
     * One task per directory; the constructor records the directory's modification time when the
     * task is created, before the directory is listed.
     */
    public class SeekTask extends RecursiveAction {

        private boolean seekPicture; // 传给文件分类方法的标记
        private boolean addWhiteAndGray; // 是否也递归进入名单中的文件夹
        private File file;

        public SeekTask(File file, boolean addWhiteAndGray, boolean seekPicture) {
            this.seekPicture = seekPicture;
            this.addWhiteAndGray = addWhiteAndGray;
            this.file = file;

            // 记录目录的修改时间
            cache.putDirTime(this.file.getPath(), this.file.lastModified());
        }

        /**
         * Waits for every forked child; a failing child is only logged, so its siblings are still
         * awaited.
         */
        private void joinAll(List<SeekTask> tasks) {
            for (SeekTask task : tasks) {
                try {
                    task.join();
                } catch (Throwable e) {
                    Logger.e("FileScanEngine", "add task error", e);
                }
            }
        }

        /**
         * Forks a task for each subdirectory that should be entered and classifies plain files
         * directly, then joins the children after the loop so sibling subtrees run in parallel on
         * the pool.
         */
        @Override
        protected void compute() {
            // 需要等待的子文件夹任务
            List<SeekTask> subFolderTasks = new ArrayList<>();
            // 列出文件夹中文件
            File[] files = file.listFiles();
            // listFiles returns null for a missing or unreadable directory, and the task then ends
            // with only its time recorded.
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                String pathName = files[i].getName();
                // 忽略隐藏文件
                if (pathName.startsWith(".")) {
                    continue;
                }
                // 如果这个子文件也是文件夹，那么需要递归去遍历它
                if (files[i].isDirectory()) {
                    // Looked up by absolute path; null means the folder is not listed.
                    Integer type = BWListHelper.getWhiteMap().get(files[i].getAbsolutePath());
                    // 名单中类型为1的文件夹不递归
                    if (type == null || type != 1) {
                        // 名单中的其它文件夹只在addWhiteAndGray为true时递归
                        if (!addWhiteAndGray && type != null) {
                            // For example, during scanAll's root pass a listed type-2 folder is
                            // skipped here and walked later by seekFoldersOfType(2).
                            continue;
                        }
                        SeekTask task = new SeekTask(files[i], addWhiteAndGray, seekPicture);
                        task.fork();
                        subFolderTasks.add(task);
                    }
                } else {
                    classifyFile(files[i], files[i].getName(), seekPicture);
                }
            }
            // 遍历需要等待的任务并等待其完成
            joinAll(subFolderTasks);
        }

    }
}
