package cn.norvavio.pdf.share.util;

import java.io.File;

import cn.norvavio.pdf.share.BaseApplication;

/**
 * Where page thumbnails of documents are cached: one PNG per document, named by the MD5 of its
 * path, in the app's cache folder.
 */
public final class ThumbnailPathUtil {

    private ThumbnailPathUtil() {
    }

    public static String getCacheDir() {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "thumbnails");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getThumbnailPath(String docPath) {
        return getCacheDir() + File.separator + DigestUtils.stringMd5(docPath) + ".png";
    }
}
