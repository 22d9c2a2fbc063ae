/*
 * Shrinks a PDF by running the document's native optimizer into a new file in the app's external
 * cache, and reports progress, the result or an error to a CompressListener. compress runs
 * synchronously: it opens an optimize session, polls it until the native progress reaches 100,
 * pads the displayed progress with timed steps, and then sums six per-category savings. cancel
 * sets an atomic flag that compress checks between steps. The finally block closes any opened
 * session, optionally disposes the document, and deletes the output on cancel or failure.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.FileUtils;
import app.log.Logger;

/**
 * PDF 压缩处理类
 */
public final class PdfCompressor {

    private final Context context;
    /**
     * Set by cancel and never cleared, so it also affects later compress calls on this instance.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public PdfCompressor(Context context) {
        this.context = context;
    }

    public interface CompressListener {
        void onProgress(int progress);

        void onFinish(String oldFilePath, String newFilePath, long deleteSize);

        /**
         * 压缩失败回调
         *
         * @param code 错误码 -1目标路经为空或文档句柄为空，-2文档打开失败，-3任务取消， -4出现异常
         * @param msg  错误消息
         */
        void onError(int code, String msg);
    }

    private String getCacheDirPath() {
        final File cacheDir = new File(context.getExternalCacheDir(), "compress");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * 中断压缩
     */
    public void cancel() {
        cancelled.set(true);
    }

    /**
     * 执行压缩任务
     */
    public void compress(PDFDocument document, int quality, boolean isClosePdf, CompressListener listener) {
        // listener must be non-null. An invalid document gets code -1 and returns at once, so the
        // document is not disposed even when isClosePdf is true.
        if (document == null || !document.isValid()) {
            listener.onError(-1, "文档句柄为空");
            return;
        }
        final String cacheDirPath = getCacheDirPath();
        File srcFile = null;
        File newFile = null;
        String targetPath = null;
        long saveSize = 0;
        long optHandle = 0;
        Throwable throwable = null;
        boolean reported = false;
        try {
            srcFile = document.getFile();
            // The output name is the FileUtils.getNameWithoutExtension result followed by the
            // quality number and .slime. A leftover file with that name is deleted first.
            newFile = new File(cacheDirPath, FileUtils.getNameWithoutExtension(srcFile) + quality + ".slime");
            if (newFile.exists()) {
                newFile.delete();
            }

            // 优化文档
            Logger.debug("PDFCompress", "Start open " + quality + " -> " + newFile.getAbsolutePath());
            optHandle = document.native_openOptimize(document.getHandle(), newFile.getAbsolutePath(), quality);
            // A zero session id means opening failed. reported is set so that finally does not
            // send a second error.
            if (optHandle == 0) {
                // 打开文档失败
                listener.onError(-2, "文档打开失败");
                reported = true;
                return;
            } else {
                Logger.debug("PDFCompress", "Open " + newFile.getAbsolutePath() + " success");
            }

            if (cancelled.get()) {
                Logger.warn("PDFCompress", "Open optimize interrupt");
                listener.onError(-3, "任务取消");
                reported = true;
                return;
            }
            // nativeProgress holds the value returned by continueOptimize, while progress is a
            // separate counter shown to the listener.
            float nativeProgress = 0;
            float progress = 1f;
            // Each pass hands 1000 to continueOptimize and raises the shown progress by 1, up to
            // 90, regardless of nativeProgress. The loop ends only when the native value reaches
            // 100.
            while (nativeProgress < 100) {
                if (cancelled.get()) {
                    Logger.warn("PDFCompress", "Open optimize interrupt");
                    listener.onError(-3, "任务取消");
                    reported = true;
                    return;
                }
                nativeProgress = document.native_continueOptimize(document.getHandle(), optHandle, 1000);
                if (progress < 90) {
                    progress++;
                }
                Logger.debug("PDFCompress", "Native progress: " + nativeProgress + ", simulate progress: " + progress);
                listener.onProgress((int) progress);
            }

            // 压缩进度条结束，进行剩余进度的模拟
            float subProgress = (100 - progress) / 4;
            // The remaining gap is split into four steps one second apart. If the loop ended at
            // 30, the step is 17.5 and the listener sees 47, 65, 82, then 99 after the cap. If it
            // ended at 90, the step is 2.5 and the listener sees 92, 95, 97, 99. A gap of 4 or
            // less skips the padding, and an interrupted sleep is reported as -4 by the catch.
            if (subProgress > 1) {
                for (int i = 0; i < 4; i++) {
                    Thread.sleep(1000);
                    progress += subProgress;
                    progress = progress >= 100 ? 99 : progress;
                    listener.onProgress((int) progress);
                }
            }

            if (cancelled.get()) {
                Logger.warn("PDFCompress", "Open optimize interrupt");
                listener.onError(-3, "任务取消");
                reported = true;
                return;
            } else {
                listener.onProgress(100);
            }

            // 计算文档节省空间容量
            long[] saveGroup = new long[6];
            // Six native savings are summed. Only the file-structure figure is clamped at zero, so
            // a negative value in any of the other five lowers the total.
            saveGroup[0] = document.native_getImageOptimizeSize(document.getHandle(), optHandle);
            saveGroup[1] = document.native_getThumbnailOptimizeSize(document.getHandle(), optHandle);
            saveGroup[2] = document.native_getLinkOptimizeSize(document.getHandle(), optHandle);
            saveGroup[3] = document.native_getOutlineOptimizeSize(document.getHandle(), optHandle);
            saveGroup[4] = document.native_getFontOptimizeSize(document.getHandle(), optHandle);
            saveGroup[5] = document.native_getFileStructOptimizeSize(document.getHandle(), optHandle);
            if (saveGroup[5] < 0) {
                saveGroup[5] = 0;
            }
            for (long length : saveGroup) {
                saveSize += length;
            }
            // A total under 1024 is reported as 0, but the output file is still kept and passed to
            // onFinish.
            if (saveSize < 1024) {
                // 过滤未压缩到 1Kb 的无效压缩
                saveSize = 0;
            }
            // targetPath is set only here. finally treats a null targetPath with no earlier report
            // as an error with code -1.
            targetPath = newFile.getAbsolutePath();
            Logger.debug("PDFCompress", "Compress finish: " + targetPath + ", Slim size： " + saveSize);
        } catch (Exception e) {
            // 异常
            Logger.error("PDFCompress", e);
            throwable = e;
            listener.onError(-4, "出现异常：" + e.getLocalizedMessage());
            reported = true;
        } finally {
            // 关闭优化条目
            if (optHandle != 0) {
                document.native_closeOptimize(document.getHandle(), optHandle);
            }

            // When isClosePdf is true, the document is disposed and closed on every path past the
            // validity check, including errors and cancellation, after the session is closed.
            if (isClosePdf) {
                // 需要关闭 pdf 时，释放文档和资源
                document.dispose();
                document.closePDF();
            }

            // Cancellation wins even after optimization finished. A flag seen here deletes the
            // output and reports -3 instead of calling onFinish, unless an error was already
            // reported.
            if (cancelled.get()) {
                Logger.warn("PDFCompress", "Open optimize interrupt");
                if (newFile != null && newFile.exists()) {
                    newFile.delete();
                }
                if (!reported) listener.onError(-3, "任务取消");
            } else if (throwable != null) {
                if (newFile != null && newFile.exists()) {
                    newFile.delete();
                }
                if (!reported) listener.onError(-4, "出现异常：" + throwable.getLocalizedMessage());
            } else if (targetPath == null) {
                // 目标路经为空
                if (newFile != null && newFile.exists()) {
                    newFile.delete();
                }
                if (!reported) listener.onError(-1, "目标路经为空了！！！");
            } else {
                // 压缩成功
                listener.onFinish(srcFile.getAbsolutePath(), targetPath, saveSize);
            }
        }
    }
}
