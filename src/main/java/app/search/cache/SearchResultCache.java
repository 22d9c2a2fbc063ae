/*
 * Reads and writes three cache models in one preference file named by FILENAME, each under its own
 * key. Each getter casts whatever PrefsManager returns for its key to the matching cache class.
 * Each setter ignores null and passes the write to TaskExecutor instead of storing inline. So a
 * get issued right after a set can return the earlier model if that task has not run yet.
 */
package app.search.cache;

import app.operation.PrefsManager;
import app.operation.PrefsStore;
import executor.TaskExecutor;

/**
 * 最近搜索目录、搜索文件扩展列表
 */
public class SearchResultCache {
	private static final String FILENAME = "alldocument_search_result_file";




	private static final String KEY_DIR = "alldocument_search_result_key_dir";  //最近搜索目录
	private static final String KEY_PATH = "alldocument_search_result_key_path";//搜索文件扩展类型列表
	private static final String KEY_REGEXLIST = "alldoc_regex_list"; // 所有正则列表

	public static DirPoolCache getDirPool()
	{

		// If getModel returns null the cast passes it through, so callers must check the result
		// before reading mCacheDirPool.
		return (DirPoolCache) PrefsManager.getDefault().getModel(FILENAME,KEY_DIR);
	}
	public static PathPoolCache getPathPool()
	{

		return (PathPoolCache) PrefsManager.getDefault().getModel(FILENAME,KEY_PATH);
	}

	public static RegexListCache getRegexList() {
		return (RegexListCache) PrefsManager.getDefault().getModel(FILENAME,KEY_REGEXLIST);
	}


	/**
	 * 存储目录
	 *
	 * @param cache 缓存类对象
	 */
	public static void setDirPool(final DirPoolCache cache) {
		// A null argument is dropped silently, so this method cannot be used to clear the stored
		// entry.
		if (cache != null) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					PrefsStore prefs = PrefsManager.getDefault();
					prefs.putModel(FILENAME,KEY_DIR,cache);
				}
			});
		}
	}
	/**
	 * 存储扩展名pick
	 *
	 * @param cache 缓存类对象
	 */
	public static void setPathPool(final PathPoolCache cache) {
		// Same null rule as setDirPool: passing null leaves the stored path model unchanged.
		if (cache != null) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					PrefsStore prefs = PrefsManager.getDefault();
					prefs.putModel(FILENAME,KEY_PATH,cache);
				}
			});
		}
	}

	/**
	 * 存储所有document正则列表
	 *
	 * @param cache 缓存类对象
	 */
	public static void setRegexList(final RegexListCache cache) {
		// The write goes to the same file as the other two models, under KEY_REGEXLIST.
		if (cache != null) {
			TaskExecutor.execute(new Runnable() {
				@Override
				public void run() {
					PrefsStore prefs = PrefsManager.getDefault();
					prefs.putModel(FILENAME, KEY_REGEXLIST, cache);
				}
			});
		}
	}
}
