/*
 * Holds the shared scan state: category-to-path sets, the category-to-extension table used for
 * classification, and a directory-to-modification-time map. Path sets are guarded by pathLock and
 * the time map by dirLock, since parallel scan tasks write to both. The path table is created
 * lazily with empty sets for keys 0 to 7, then restored from SearchResultCache when stored tables
 * exist. The copy helpers convert between SparseArray and the HashMap form of the stored tables,
 * cloning each set.
 */
package cn.norvavio.pdf.document.common.db.engine;

import android.util.SparseArray;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.search.cache.DirPoolCache;
import app.search.cache.PathPoolCache;
import app.search.cache.SearchResultCache;
import filter.keywords.KeywordSetFactory;

public class ScanCache {
    private Object pathLock = new Object();
    private SparseArray<HashSet<String>> pathCache;// 路径缓存，重建索引缓存，这个缓存在整个扫描生命周期持续存在
    private SparseArray<HashSet<String>> defaultPathCache;// 配置文件中的路径类型缓存

    private Set<String> dirSet = null; // 目录集合

    // 目录缓存:<过滤后的路径，最后更改时间>
    private HashMap<String, Long> dirModifiedTimes = null;
    private Object dirLock = new Object();

    /**
     * 清除已经不存在的文件，在增量更新时调用这个方法可以使更新结果和重建索引保持一致
     */
    public void removeMissingFiles() {
        // SparseArray.clone copies the key and value arrays but shares the HashSet values, so
        // removing through the iterator deletes from the live sets.
        SparseArray<HashSet<String>> oldPathCache = getPathCache().clone();
        for (int i = 0; i < oldPathCache.size(); i++) {
            int key = oldPathCache.keyAt(i);
            Iterator<String> pathIterator = oldPathCache.valueAt(i).iterator();
            while (pathIterator.hasNext()) {
                String path = pathIterator.next();
                if (!new File(path).exists()) {
                    synchronized (pathLock) {
                        pathIterator.remove();
                    }
                }
            }
        }
    }

    public HashMap<String, Long> getDirTimes() {
        if (dirModifiedTimes == null) {
            dirModifiedTimes = new HashMap<>();
        }
        return dirModifiedTimes;
    }

    /**
     * 将路径缓存复制为HashMap，用于保存到配置
     */
    public HashMap<Integer, HashSet<String>> getPathCacheMap() {
        // The array is cloned and copyToMap clones each set, so the caller gets sets independent
        // of later scanning.
        return copyToMap(getPathCache().clone());
    }

    /**
     * 路径缓存，重建索引缓存，这个缓存在整个扫描生命周期持续存在,有读取时要锁缓存
     */
    public SparseArray<HashSet<String>> getPathCache() {
        // reloadFromConfig runs after pathCache is assigned, so its own getPathCache calls see
        // this array instead of recursing; when stored tables exist, setPathCache clears these
        // eight empty sets and keeps only the stored keys.
        if (pathCache == null) {
            pathCache = new SparseArray<>();
            pathCache.put(0, new HashSet<>());
            pathCache.put(1, new HashSet<>());
            pathCache.put(2, new HashSet<>());
            pathCache.put(3, new HashSet<>());
            pathCache.put(4, new HashSet<>());
            pathCache.put(5, new HashSet<>());
            pathCache.put(6, new HashSet<>());
            pathCache.put(7, new HashSet<>());
            reloadFromConfig();
        }
        return pathCache;
    }

    /**
     * 将默认类型缓存复制为HashMap，用于保存到配置
     */
    public HashMap<Integer, HashSet<String>> getDefaultPathMap() {
        return copyToMap(getDefaultPathCache().clone());
    }

    /**
     * 配置文件中的路径类型缓存
     */
    public SparseArray<HashSet<String>> getDefaultPathCache() {
        if (defaultPathCache == null) {
            // Built once on first use; resetDefaultPathCache replaces it.
            defaultPathCache = KeywordSetFactory.createKeywordSets();
        }
        return defaultPathCache;
    }

    /**
     * 根据类型数组，取出文件路径的集合
     */
    public HashSet<String> getPathsByTypes(int[] types) {
        synchronized (pathLock) {
            // A new set filled while holding pathLock, so the caller gets a snapshot; types with
            // no set are skipped.
            HashSet<String> result = new HashSet<>();
            for (int i = 0; i < types.length; i++) {
                HashSet<String> typePaths = getPathCache().get(types[i]);
                if (typePaths != null) {
                    result.addAll((HashSet<String>) typePaths.clone());
                }
            }
            return result;
        }
    }

    /**
     * 根据类型取出文件路径的集合，类型0时合并类型1到4的路径
     */
    public HashSet<String> getPathsByType(int type) {
        synchronized (pathLock) {
            // Type 0 is answered as the union of types 1 to 4, not from the set stored under key
            // 0.
            if (type == 0) {
                HashSet<String> result = new HashSet<>();
                for (int i = 0; i < getPathCache().size(); i++) {
                    int cacheType = getPathCache().keyAt(i);
                    if (cacheType == 1 ||
                            cacheType == 2 ||
                            cacheType == 3 ||
                            cacheType == 4) {
                        result.addAll((HashSet<String>) getPathCache().valueAt(i).clone());
                    }
                }
                return result;
            } else {
                return (HashSet<String>) getPathCache().get(type).clone();
            }
        }
    }

    /**
     * 添加目录的最后修改时间
     */
    public void putDirTime(String dir, Long time) {
        synchronized (dirLock) {
            getDirTimes().put(dir, time);
        }
    }

    /**
     * 添加文件
     */
    public void addPath(File path, int type) {
        synchronized (pathLock) {
            // Sets are HashSets, so a path added again by a later pass is kept once.
            getPathCache().get(type).add(path.getPath());
        }
    }

    /**
     * 加载路径和文件夹的缓存信息
     */
    public void reloadFromConfig() {
        DirPoolCache dirPool = SearchResultCache.getDirPool();
        PathPoolCache pathPool = SearchResultCache.getPathPool();
        // Both stored tables must be present and non-empty; otherwise the lazily created empty
        // sets stay.
        if (isCacheEmpty(dirPool, pathPool)) {
            return;
        }
        setDirTimes(dirPool.mCacheDirPool);
        setPathCache(pathPool.mCachePathPool);
    }

    /**
     * 配置文件读取map，覆盖sparse
     */
    public SparseArray<HashSet<String>> copyInto(HashMap<Integer, HashSet<String>> from,
                                                 SparseArray<HashSet<String>> intoTo) {
        // A null source leaves intoTo untouched and returns it as is, even when it is null.
        if (from == null) {
            return intoTo;
        }

        if (intoTo == null) {
            intoTo = new SparseArray<>(from.size());
        }
        Set<Integer> keys = from.keySet();
        // Existing keys are overwritten and other keys kept; each set is cloned while holding that
        // set's own monitor.
        for (Integer key : keys) {
            HashSet<String> set = from.get(key);
            synchronized (set) {
                intoTo.put(key, (HashSet<String>) set.clone());
            }
        }
        return intoTo;
    }

    /**
     * 移除记录的文件夹修改信息
     */
    public void removeDirTime(String absolutePath) {
        synchronized (dirLock) {
            getDirTimes().remove(absolutePath);
        }
    }

    public SparseArray<HashSet<String>> resetDefaultPathCache() {
        // Always rebuilds, discarding any earlier table, so the extension sets reflect what
        // KeywordSetFactory produces now.
        defaultPathCache = KeywordSetFactory.createKeywordSets();
        return defaultPathCache;
    }

    /**
     * 设置最后记录的修改时间
     */
    public void setDirTimes(HashMap<String, Long> value) {
        synchronized (dirLock) {
            // Clears and refills the same map rather than replacing it, so references obtained
            // earlier from getDirTimes stay current.
            getDirTimes().clear();
            getDirTimes().putAll(value);
        }
    }

    /**
     * 设置类型路径缓存
     */
    public void setPathCache(HashMap<Integer, HashSet<String>> value) {
        synchronized (pathLock) {
            // Clearing first drops categories absent from value.
            getPathCache().clear();
            copyInto(value, getPathCache());
        }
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
     * 将SparseArray中<Integer, HashSet<String>>复制为HashMap
     */
    private HashMap<Integer, HashSet<String>> copyToMap(SparseArray<HashSet<String>> from) {
        // Returns null for null input; otherwise every set is cloned under its own monitor.
        if (from == null) {
            return null;
        }
        HashMap<Integer, HashSet<String>> map = new HashMap<>(from.size());
        for (int i = 0; i < from.size(); i++) {
            int key = from.keyAt(i);
            HashSet<String> valueSet = from.valueAt(i);
            synchronized (valueSet) {
                map.put(key, (HashSet<String>) valueSet.clone());
            }
        }
        return map;
    }
}
