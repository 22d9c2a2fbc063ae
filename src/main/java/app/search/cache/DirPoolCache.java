/*
 * Cache model that SearchResultCache stores under its directory key; its map from string to long
 * is null until filled.
 */
package app.search.cache;

import app.highlight.CacheModel;

import java.util.HashMap;

/**
 *
 * @brief <目录缓存>
 */
public class DirPoolCache implements CacheModel{

    private static final long serialVersionUID = 1L;

    /**
     * 最近点击列表
     */
    public HashMap<String, Long> mCacheDirPool = null;
}
