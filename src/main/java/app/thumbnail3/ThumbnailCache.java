/*
 * Shared page-thumbnail front end over a ThumbnailEngine. getInstance lazily creates one instance
 * under double-checked locking. loadThumbnail builds a cache URL for the page through
 * PdfUtils.runAsyncWithCallback and hands it to the engine for display. The URL combines an MD5 of
 * the PDF path, the night-mode flag, a resolution type and the page index. dispose releases the
 * engine and clears the singleton, so the next getInstance builds a fresh one.
 */
package app.thumbnail3;

import android.content.Context;
import android.widget.ImageView;

import annotationsupport.AnnotationTaskQueue;

import app.imageloader.ImageLoader;
import app.log.Logger;
import app.shell.ReaderManager;
import app.thumbnail2.ThumbnailEngine;

import cn.norvavio.pdf.share.util.PdfUtils;

import imageloader.Md5Util;

import java.io.File;

public class ThumbnailCache {

    private static volatile ThumbnailCache sInst;
    private boolean mInitialized = false;


    private String buildCacheUrl(int pageIndex) {
        return buildCacheUrl(pageIndex, -2);
    }

    private String buildCacheUrl(int pageIndex, int resolutionType) {
        // The MD5 key is computed once from the engine's file path and reused until dispose; with
        // no file the URL is null. For resolution type -2 and page 3, the URL ends
        // "&resolutionType=-2#3".
        if (mKey == null) {
            File file = getFile();
            if (file == null) {
                return null;
            }
            mKey = Md5Util.stringMd5(file.getAbsolutePath());
        }
        String nightMode = "&isNightMode=" + AnnotationTaskQueue.getInstance().isSpecialType();
        return "pdf_thumbnail://" + mKey + nightMode + "&resolutionType=" + resolutionType + "#" + pageIndex;
    }

    private boolean mEnabled;
    private ThumbnailEngine mLoader;

    public ThumbnailCache() {
        mEnabled = true;
        mKey = null;
        mLoader = new ThumbnailEngine();
    }

    public static ThumbnailCache getInstance() {
        if (sInst == null) {
            synchronized (ThumbnailCache.class) {
                if (sInst == null) {
                    sInst = new ThumbnailCache();
                }
            }
        }
        return sInst;
    }

    public void loadThumbnail(ImageView imageView, final int pageIndex, final ImageLoader.ImageLoadListener listener) {
        imageView.setTag(-1, -2);
        PdfUtils.runAsyncWithCallback(() -> this.buildCacheUrl(pageIndex), (url) -> showThumbnail(imageView, listener, url));
    }

    private void showThumbnail(ImageView imageView, ImageLoader.ImageLoadListener listener, String url) {
        displayImage(imageView, url, listener);
    }

    private void displayImage(ImageView imageView, String url, ImageLoader.ImageLoadListener listener) {
        if (mLoader != null) {
            mLoader.loadThumbnail(imageView, url, listener);
        }
    }

    private String mKey;

    public void dispose() {
        Logger.info("PageAdjust", "dispose");
        mKey = null;

        if (mLoader != null) {
            mLoader.release();
            mLoader = null;
        }
        sInst = null;
    }

    public File getFile() {
        return (mLoader != null) ? mLoader.getPdfFile() : null;
    }


    public int getCurPageIndex() {
        int num = ReaderManager.getInstance().getComponent().getRenderView().getReadMgr().getCurrentPageNum();
        // Converts the reader's 1-based page number to a clamped 0-based index: 0 gives 0, 5 of 3
        // pages gives 2, and 2 gives 1. With 0 pages and a number above 0 it returns -1.
        if (num < 1) {
            Logger.warn("PageAdjust", "getCurPageIndex error, curPageNum = " + num);
            return 0;
        } else {
            if (num > getTotalPageNum()) {
                Logger.warn("PageAdjust", "getCurPageIndex error, curPageNum = " + num + " , total = " + getTotalPageNum());
                return getTotalPageNum() - 1;
            } else {
                return num - 1;
            }
        }
    }

    public int getTotalPageNum() {
        if (mLoader == null) {
            return 0;
        }
        int total = mLoader.getPageCount();
        // A count below 1 is only logged; the value is returned either way, and with no engine the
        // result is 0.
        if (total < 1) {
            Logger.warn("PageAdjust", "getTotalPageNum error pageNum = " + mLoader.getPageCount());
        }
        return mLoader.getPageCount();
    }

    public void init(Context context) {
        // Runs the engine's init only on the first call for this instance.
        if (!mInitialized) {
            Logger.info("PageAdjust", "init");
            mInitialized = true;
            mLoader.init(context);
        }

    }

    public void release() {
        if (mLoader == null) {
            return;
        }
        // Unlike dispose, this only asks the engine to trim memory and keeps both the engine and
        // the key.
        mLoader.trimMemory();
    }
}
