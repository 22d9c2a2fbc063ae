/*
 * Holds settings for directory browsing: the class name of DocListProvider, and the file sort rule
 * read from preferences, which defaults to 1.
 */
package app.search.cache;

import app.operation.PrefKeys;
import app.operation.PrefsManager;
import app.scan2.DocListProvider;

/**
  * @Description: 目录浏览的一些配置
 */

public class BrowserSettings {
 /**
  * 调用者类名
  */
 public static String ownerClassName = DocListProvider.class.getName();

 //文件排序规则
 public static int getBrowserSort()
 {
  return PrefsManager.getDefault().getIntByKey(PrefKeys.BROWSER_SORT_NAME,1);
 }

}
