package pdf.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.config.AppPaths;
import app.context.BuildConfig;
import app.convert.ConvertOptions;
import app.log.FileUtils;
import app.log.Logger;
import check.Preconditions;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.DigestUtils;
import converter.Converter;
import imageloader.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 管理pdf文档的预览图和缩略图
 */
public class ThumbnailManager {


    private static final boolean debugMode = BuildConfig.DEBUG;

    /**
     *  PDFDocument 实例，用于渲染图像
     */
    private PDFDocument document = null;
    /**
     * Set to null by dispose, after which getInstance builds a new manager with its own engine.
     */
    private ThumbnailEngine engine = new ThumbnailEngine();
    /**
     * Stored by setNightMode and returned by isNightMode; showThumbnail and showPreview use their
     * own argument instead.
     */
    private boolean nightMode;

    private static volatile ThumbnailManager instance;
    /**
     * Created lazily by getConfig with double-checked locking; dispose clears it.
     */
    private volatile ConvertOptions config;
    /**
     * Set by init and wrapped by getOutputFile; null until init runs.
     */
    private String filePath;

    private void displayImage(ImageView imageView, String imageUri) {
        engine.displayImage(imageView, imageUri);
    }

    /**
     * Wraps the single page in a list, so the name is buildCacheName's with one page suffix.
     */
    public static String buildSingleCacheName(boolean autoLoad, int pageIndex, File destFile) {
        List<Integer> list = new ArrayList<>();
        list.add(pageIndex);
        return buildCacheName(autoLoad, list, destFile);
    }

    /**
     * Example: longPicType false, pages [2, 5] and file a.pdf give "single_a.pdf_2_5". Debug
     * builds append ".png" to that readable name; other builds hash it with DigestUtils.stringMd5
     * and then append ".png". A null file, a null list or an empty list fails the preconditions.
     */
    public static String buildCacheName(boolean longPicType, List<Integer> pageList, File destFile) {
        Preconditions.checkNotNull(destFile);
        Preconditions.checkNotNull(pageList);
        Preconditions.checkArgument(!pageList.isEmpty());

        StringBuilder builder = new StringBuilder();
        builder.append(longPicType ? "long_" : "single_").
                append(destFile.getName());
        for (int page : pageList) {
            builder.append("_").append(page);
        }

        if (debugMode) {
            return builder.toString() + ".png";
        }
        return DigestUtils.stringMd5(builder.toString()) + ".png";
    }

    /**
     * Uses the singleton's output file, not this instance's, and returns "error" when no path is
     * set. For page 3 in thumbnail mode the URI ends in "resolutionType=-4#3". The page index must
     * stay last, after '#', because PdfThumbnailLoader reads the text after the last '#'.
     */
    private String buildThumbnailUri(int pageIndex, int zoomMode, boolean nightMode) {
        StringBuilder sb = new StringBuilder();
        File outputFile = getInstance().getOutputFile();
        if (null == outputFile) {
            return "error";
        }
        return sb.append("pdf_thumbnail://")
                .append(Md5Util.stringMd5(outputFile.getPath()))
                .append("&isNightMode=")
                .append(nightMode)
                .append("resolutionType=")
                .append(zoomMode)
                .append("#")
                .append(pageIndex)
                .toString();
    }

    /**
     * 生成唯一文件夹
     */
    public static String createUniqueDir(File input) {
        // Input must be non-null and must exist. The folder is named after the file without its
        // extension, under the picture dir. If "doc" exists, "doc(1)", "doc(2)" and so on are
        // tried until one is free. Returns the path with a trailing separator, or an empty string
        // when mkdirs fails.
        Preconditions.checkNotNull(input);
        Preconditions.checkState(FileUtils.fileExists(input.getPath()));
        String input_dir_name = FileUtils.getNameWithoutExtension(input);
        String dir_path = new File(AppPaths.getPictureDir(), input_dir_name).getAbsolutePath();
        if (FileUtils.fileExists(dir_path)) {
            int i = 1;
            while (FileUtils.fileExists(dir_path + "(" + i + ")")) {
                i++;
            }
            dir_path += "(" + i + ")";
        }
        if (new File(dir_path).mkdirs()) {
            return dir_path + File.separator;
        }
        return "";
    }

    /**
     * Double-checked locking on the volatile field. dispose resets the field to null, so the next
     * call creates a fresh manager.
     */
    public static ThumbnailManager getInstance() {
        if (null == instance) {
            synchronized (ThumbnailManager.class) {
                if (null == instance) {
                    instance = new ThumbnailManager();
                }
            }
        }
        return instance;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }


    /**
     * 取消当前正在进行渲染的线程
     */
    public void cancel() {
        engine.cancelTasks();
    }

    /**
     * @param pageIndex 页码
     */
    public int toPageNumber(int pageIndex) {
        // Converts a 0-based index to a clamped 1-based page number: with 10 pages, -1 gives 1, 4
        // gives 5 and 12 gives 10.
        if (pageIndex < 0) {
            return 1;
        } else if (pageIndex > getTotalPageNum() - 1) {
            return getTotalPageNum();
        } else {
            return pageIndex + 1;
        }
    }

    /**
     * 默认模式下加载图片
     *
     * @param imageView imageView
     * @param pageIndex [0 ,pagecount - 1]
     */
    public void showThumbnailDefault(ImageView imageView, int pageIndex) {
        this.showThumbnail(imageView, pageIndex, false);
    }

    /**
     * 加载缩略图
     *
     * @param imageView imageView
     * @param pageIndex [0,pageCount - 1]
     * @param nightMode 夜间模式
     */
    public void showThumbnail(ImageView imageView, int pageIndex, boolean nightMode) {
        int zoomMode = -4;
        // The tag is set before loading because PdfThumbnailLoader reads key -1 while decoding,
        // and -4 there selects thumbnail rendering.
        imageView.setTag(-1, zoomMode);
        displayImage(imageView, buildThumbnailUri(pageIndex, zoomMode, nightMode));
    }

    /**
     * 加载预览图
     *
     * @param imageView imageView
     * @param pageIndex [0,pageCOunt - 1]
     * @param nightMode 是否为夜间模式
     */
    public void showPreview(ImageView imageView, int pageIndex, boolean nightMode) {
        int zoomMode = -2;
        // Tag -2 makes PdfThumbnailLoader render a preview.
        imageView.setTag(-1, zoomMode);
        displayImage(imageView, buildThumbnailUri(pageIndex, zoomMode, nightMode));
    }

    /**
     * Cancels the engine, which makes its later page renders return null and unregisters the
     * loader, then clears the document, the config and the singleton reference.
     */
    public void dispose() {
        if (debugMode) {
            Logger.debug("Convert2PicManager", "dispose");
        }
        if (null != engine) {
            engine.cancel();
            engine = null;
        }
        document = null;
        instance = null;
        config = null;
    }

    /**
     * 开始生成图片的入口
     */
    public void startGenerate(ConvertOptions request,
                              Context context,
                              String filePath,
                              List<Converter> listeners) {

        //request 请求不能为 null
        if (null == request.getSelectedPages()) {
            // A null page list is ignored without logging; request itself must be non-null.
            return;
        }
        if (request.getSelectedPages().isEmpty()) {
            Logger.warn("Convert2PicManager", " Ignore , PageIndexList is empty ");
            return;
        }
        engine.startGenerate(request, context, filePath, listeners);
    }

    public void startGenerateWith(ConvertOptions request,
                                  Context context,
                                  String filePath,
                                  Converter... listener) {
        List<Converter> listeners = new ArrayList<>();
        // A null varargs array yields an empty listener list.
        if(listener!=null){
            for (Converter lst : listener) {
                listeners.add(lst);
            }
        }
        startGenerate(request, context, filePath, listeners);
    }

    public ConvertOptions getConfig() {
        if (null == config) {
            synchronized (this) {
                if (null == config) {
                    config = new ConvertOptions();
                }
            }
        }
        return config;
    }

    /**
     * 输出图像的目标路径
     */
    public File getOutputFile() {
        return null == filePath ? null : new File(filePath);
    }

    /**
     * Inverse of toPageNumber, with warnings on clamping: with 10 pages, 0 gives 0 and 11 gives 9.
     */
    public int getCurPageIndex(int curPageNum) {
        if (curPageNum < 1) {
            Logger.warn("Convert2PicManager", "getCurPageIndex error, curPageNum = " + curPageNum);
            return 0;
        } else if (curPageNum > getTotalPageNum()) {
            Logger.warn("Convert2PicManager", "getCurPageIndex error, curPageNum = " + curPageNum + " , total = " + getTotalPageNum());
            return getTotalPageNum() - 1;
        }
        return curPageNum - 1;
    }

    public boolean isNightMode() {
        return this.nightMode;
    }

    /**
     * 获取单页图片的view宽度
     */
    public int getThumbnailWidth() {
        return engine.getViewWidth();
    }

    public PDFDocument getDocument() {
        return this.document;
    }

    /**
     * 渲染缩略图
     */
    public Bitmap renderThumbnail(int pageIndex, int viewWidth, int viewHeight) {
        return engine.renderThumbnail(toPageNumber(pageIndex), viewWidth, viewHeight);
    }

    /**
     * 渲染预览图
     */
    public Bitmap renderPreview(int pageIndex, int viewWidth, int viewHeight) {
        return engine.renderPreview(toPageNumber(pageIndex), viewWidth, viewHeight);
    }

    /**
     * 获取缩放系数
     */
    public float getPageScale(int pageIndex) {
        // Passes a 1-based page number, as renderThumbnail does, but without clamping.
        return engine.getPageScale(pageIndex + 1);
    }

    /**
     * 获取页码
     */
    public int getTotalPageNum() {
        // A count below 1 is only logged and then returned as is; it is 0 when there is no
        // document.
        if (engine.getPageCount() < 1) {
            Logger.warn("Convert2PicManager", "getTotalPageNum error pageNum = " + engine.getPageCount());
        }
        return engine.getPageCount();
    }

    /**
     * 初始化 LanroNixManager
     */
    public void init(Context context, PDFDocument document, String path) {

        // Assigned before engine.init, which reads the document back through getInstance to decide
        // whether to wipe the cache.
        this.document = document;
        this.filePath = path;

        // 初始化 Engine
        engine.init(context);
        // 初始化PageIndexList
        ConvertOptions config = getConfig();
        List<Integer> list = new ArrayList<>();
        // document must be non-null. Every page from 0 to count-1 is selected, and the same list
        // is set on the singleton's config, which is this config when this manager is the
        // singleton.
        int pageCount = document.getPageCount();
        for (int pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
            list.add(pageIndex);
        }
        config.setSelectedPages(list);
        getInstance().getConfig().setSelectedPages(list);
    }

    /**
     * Reinitialises the engine's image loader and cache without touching the document, path or
     * options.
     */
    public void reload(Context context) {
        engine.reload(context);
    }

}
