/*
 * Cache model that SearchResultCache stores under its path key; its map from integer keys to
 * string sets starts as null.
 */
package app.search.cache;

import app.highlight.CacheModel;

import java.util.HashMap;
import java.util.HashSet;

/**
 *
 * @brief <后缀最近分类列表，用于搜索目录最近选择>
 * 
 */
public class PathPoolCache implements CacheModel {

	private static final long serialVersionUID = 1L;

	/**
	 * 最近点击列表
	 */
	public HashMap<Integer, HashSet<String>> mCachePathPool = null;
}
