/*
 * Builds, once per process, an ordered map from directory paths to a list type of 0, 1 or 2.
 * getWhiteMap seeds it with built-in folders under the configured base directory, appends folders
 * from the server-sent whitelist, then adds the type 2 and type 1 entries. Each folder passes
 * through addDirectory, which uses getFixedFilePath to resolve the letter case the folder has on
 * disk before storing it. The map is cached in a static field, so later calls return the same
 * instance without touching the disk or the server again.
 */
package beltalor;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.context.ContextHolder;
import app.log.Logger;
import app.recent2.LocalFileData;
import cn.norvavio.pdf.document.common.db.controller.StorageFolderLoader;
import storage3.OfficePathManager;
import storage4.StoragePaths;

public class BWListHelper {
    private static String TAG = "BWList";
    /**
     * Stays null until the first getWhiteMap call fills it.
     */
    private static HashMap<String, Integer> whiteMap;

    /**
     * 按不区分大小写的方式查找路径在磁盘上的实际写法
     */
    private static String getFixedFilePath(String sExternaStoragePath, String sPath) {
        // The case-matching walk runs only when the joined path exists as given. Otherwise after
        // stays empty and the joined path is returned unchanged.
        File current = new File(sExternaStoragePath + sPath);
        String after = "";
        if (current.exists()) {
            // Each pass climbs one level: it lists the parent's entries, takes the first whose
            // name equals the child name ignoring case, and prepends it with a separator. The
            // climb runs up to the root, so after collects every component from the top level
            // down, with a trailing separator and no leading one. For example, /sdcard/TENCENT on
            // a disk holding tencent yields sdcard/tencent/.
            while (current.getParentFile() != null) {
                String childName = current.getName();
                current = current.getParentFile();
                if (current == null) {
                    break;
                }
                String[] files = current.list();
                // If a directory can't be listed, the climb stops with whatever has been matched
                // so far. If nothing has been matched yet, the method returns the path of that
                // unlistable directory, not the requested one.
                if (files == null) {
                    break;
                }
                int i = 0;
                int len = files.length;
                while (true) {
                    if (i >= len) {
                        break;
                    }
                    String file = files[i];
                    if (file.equalsIgnoreCase(childName)) {
                        after = file + File.separatorChar + after;
                        break;
                    }
                    ++i;
                }
            }
        }
        if (TextUtils.isEmpty(after)) {
            return current.getPath();
        }

        // after is a relative path, so it is first checked as is, then under the base directory.
        // The original joined path is used when neither of those exists.
        File after2 = new File(after);

        if (after2.exists()) {
            return after2.getAbsolutePath();
        } else if (new File(sExternaStoragePath + after).exists()) {
            return new File(sExternaStoragePath + after).getAbsolutePath();
        } else {
            return new File(sExternaStoragePath + sPath).getAbsolutePath();
        }
    }

    /**
     * 返回目录路径与其名单类型的映射（0、1、2）
     *
     * @return
     */
    public static HashMap<String, Integer> getWhiteMap() {
        if (whiteMap != null) {
            return whiteMap;
        }
        // LinkedHashMap keeps insertion order. A later put for a path already present replaces its
        // type but keeps its original position, so the type 1 entries added last override a server
        // whitelist entry that resolves to the same path.
        whiteMap = new LinkedHashMap<>();
        String sExternaStoragePath = OfficePathManager.getInstance().getConfig().getBaseDir() + File.separator;
        // The app's own files directory is stored as is, without the case-fixing lookup.
        whiteMap.put(StoragePaths.appFilesDir, 0);


        //微信
        addDirectory(sExternaStoragePath, "tencent/MicroMsg/Download", 0);
        //qq
        addDirectory(sExternaStoragePath, "tencent/QQfile_recv", 0);
        addDirectory(sExternaStoragePath, "tencent/QQLitefile_recv", 0);
        addDirectory(sExternaStoragePath, "Android/data/com.tencent.mobileqq/tencent/QQfile_recv", 0);
        addDirectory(sExternaStoragePath, "tencent/QQmail/attachment", 0);
        addDirectory(sExternaStoragePath, "tencent/QQifile_recv", 0);
        //TIM
        addDirectory(sExternaStoragePath, "tencent/TIMfile_recv", 0);
        addDirectory(sExternaStoragePath, "Yixin/file", 0);
        addDirectory(sExternaStoragePath, "Yixin/mail", 0);
        //uc
        addDirectory(sExternaStoragePath, "UCDownloads", 0);
        addDirectory(sExternaStoragePath, "UCDownloadsHD", 0);
        //qq浏览器
        addDirectory(sExternaStoragePath, "QQBrowser/\u6587\u6863", 0);
        addDirectory(sExternaStoragePath, "MxBrowser/Downloads", 0);
        addDirectory(sExternaStoragePath, "kbrower_fast/download", 0);
        //360浏览器
        addDirectory(sExternaStoragePath, "360Chrome/download", 0);
        addDirectory(sExternaStoragePath, "baidu/flyflow/downloads", 0);
        //邮箱
        addDirectory(sExternaStoragePath, "Android/data/com.tencent.androidqqmail/cache/attachment", 0);
        addDirectory(sExternaStoragePath, "yahoo mail/attachments", 0);
        addDirectory(sExternaStoragePath, "Android/data/com.my.mail/cache/attachments", 0);
        addDirectory(sExternaStoragePath, "Netease/163mail", 0);
        addDirectory(sExternaStoragePath, "Netease/Mail", 0);
        //微云保存的文件
        addDirectory(sExternaStoragePath, "\u5fae\u4e91\u4fdd\u5b58\u7684\u6587\u4ef6", 0);
        //drop box ，goole doc
        addDirectory(sExternaStoragePath, "Android/data/com.dropbox.android/files", 0);
        addDirectory(sExternaStoragePath, "Android/data/com.google.android.apps.docs/files", 0);
        //印象笔记
        addDirectory(sExternaStoragePath, "Android/data/com.evernote/files/Temp/Shared", 0);
        //百度网盘
        addDirectory(sExternaStoragePath, "BaiduNetdisk", 0);
        //快盘
        addDirectory(sExternaStoragePath, "\u6211\u7684\u5feb\u76d8", 0);
        //adobe acrobat
        addDirectory(sExternaStoragePath, "Android/data/com.adobe.reader/files", 0);
        //Microsoft Office
        addDirectory(sExternaStoragePath, "Android/data/com.microsoft.office.officehub/files", 0);
        //goole Apps
        addDirectory(sExternaStoragePath, "Android/data/com.google.android.apps.docs.editors.sheets/files", 0);
        addDirectory(sExternaStoragePath, "Android/data/com.google.android.apps.docs.editors.slides/files", 0);
        //infrawareOffice
        addDirectory(sExternaStoragePath, "Android/data/com.infraware.office.link/files", 0);
        //mobisystemsOffice
        addDirectory(sExternaStoragePath, "Android/data/com.mobisystems.office/files", 0);
        //goole doc
        addDirectory(sExternaStoragePath, "Android/data/com.google.android.apps.docs.editors.docs/files", 0);
        //默认下载目录
        addDirectory(sExternaStoragePath, "download", 0);
        addDirectory(sExternaStoragePath, "DuoKan/Downloads", 0);

        //迅雷
        addDirectory(sExternaStoragePath, "Android/obb/com.xunlei.downloadprovider", 0);
        addDirectory(sExternaStoragePath, "iReader", 0);
        addDirectory(sExternaStoragePath, "zapya/misc", 0);
        //Kindle
        addDirectory(sExternaStoragePath, "Android/data/com.amazon.kindle/files", 0);
        //uTorrent
        addDirectory(sExternaStoragePath, "Android/data/com.utorrent.client/files/Download", 0);
        addDirectory(sExternaStoragePath, "beam", 0);
        addDirectory(sExternaStoragePath, "qiezi/files", 0);
        addDirectory(sExternaStoragePath, ".desktop", 0);

        /**
         * 服务器下发的白名单配置
         */
        Logger.log(TAG, "getBwMap () > BWListParamUtil.getParamWhiteList()");
        // Server entries are relative to the same base directory and are added as type 0 after the
        // built-in whitelist. A null or empty list adds nothing.
        List<String> whiteLists = WhiteListParamUtil.getWhiteList();
        if (whiteLists != null && whiteLists.size() > 0) {
            for (String whiteStr : whiteLists) {
                Logger.log(TAG, "getBwMap ()  > path=" + whiteStr);
                if (!TextUtils.isEmpty(whiteStr)) {
                    addDirectory(sExternaStoragePath, whiteStr, 0);
                }
            }
        }
        //QQ空间
        addDirectory(sExternaStoragePath, "Android/data/com.qzone/cache/image", 2);
        //黑名单
        addDirectory(sExternaStoragePath, "tencent/MicroMsg", 1);
        addDirectory(sExternaStoragePath, "tencent/MobileQQ", 1);
        addDirectory(sExternaStoragePath, "tencent/msflogs/com/tencent/mobileqq", 1);
        addDirectory(sExternaStoragePath, "autonavi", 1);
        addDirectory(sExternaStoragePath, "autonavidata50", 1);
        addDirectory(sExternaStoragePath, "mipush", 1);
        addDirectory(sExternaStoragePath, "Android/data/com.tencent.news", 1);
        addDirectory(sExternaStoragePath, "Android/data/com.zhihu.android", 1);
        addDirectory(sExternaStoragePath, "BaiduMap", 1);
        // These three entries are also resolved against the first existing storage folder from the
        // loader, or against the fallback path. That folder may differ from the base directory
        // used above.
        String externalStorageDir = findExternalStorageDir();
        addDirectory(externalStorageDir, "BaiduMap", 1);
        addDirectory(externalStorageDir, "autonavidata50", 1);
        addDirectory(externalStorageDir, "Android/data/com.zhihu.daily.android", 1);
        return whiteMap;
    }

    /**
     * 返回第一个存在的存储目录，找不到时返回默认的外置 SD 卡路径
     *
     * @return
     */
    private static String findExternalStorageDir() {
        // Any failure while loading the folders is printed and ignored, which leads to the
        // fallback path.
        try {
            ArrayList<LocalFileData> list = StorageFolderLoader.getStorageFolders(ContextHolder.getContext());
            if (list != null) {
                // Folders are tried in the loader's order, and the first one that exists on disk
                // wins.
                for (LocalFileData fd : list) {
                    String sname = fd.getPath();
                    if (!new File(sname).exists()) {
                        continue;
                    }
                    return sname;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "/storage/extSdCard/";
    }

    /**
     * 添加目录
     */
    private static void addDirectory(String baseDir, String relativeDir, int type) {
        // Only a non-empty resolved path is stored, and its type overwrites any earlier type for
        // the same path.
        String finalDir = getFixedFilePath(baseDir, relativeDir);
        if (!TextUtils.isEmpty(finalDir)) {
            whiteMap.put(finalDir, type);
        }
    }

}
