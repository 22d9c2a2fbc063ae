/*
 * Cache model that SearchResultCache stores under the regex-list key; maps integer keys to string
 * sets and is null until set.
 */
package app.search.cache;

import app.highlight.CacheModel;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 缓存每个自定义文档类型对应的后缀名
 */
public class RegexListCache implements CacheModel {
	private static final long serialVersionUID = 1;

	public HashMap<Integer, HashSet<String>> mFormatRegex = null;
}
