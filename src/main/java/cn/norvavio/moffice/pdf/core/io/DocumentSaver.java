package cn.norvavio.moffice.pdf.core.io;

import app.files.rename.FileRenamer;

/**
 * Result codes used by PDFDocumentSaver: 0 success, 1 invalid document or no file manager, 3
 * native start failed, 4 native error, 5 out of space or parser close failed, 6 no temp file, 7
 * reopen failed, 8 interrupted, 9 over size limit, 255 unknown. Starting a save while one is
 * running returns false with no callback.
 */
public interface DocumentSaver {

    /**
     * Set listener
     */
    void setListener(final SaveListener listener);

    /**
     * 文档有改动时静默保存
     *
     * @param path            期望保存的路径
     * @param saveFileManager 提供创建临时文件, 替换文件的接口
     * @return true if save file
     */
    boolean saveIfModified(final String path, final SaveFileManager saveFileManager);

    /**
     * 保存
     *
     * @param filePath        期望保存的路径
     * @param saveFileManager 提供创建临时文件, 替换文件的接口
     * @param withEdit        是否支持文本编辑后保存
     * @return true if no error
     */
    boolean saveToFile(String filePath, SaveFileManager saveFileManager,
                       boolean withEdit);

    /**
     * 另存为
     *
     * @param filePath                    期望保存的路径
     * @param fileRenamer 用于移动文件的接口, 为空时使用默认实现
     * @return true if no error
     */
    boolean exportTo(String filePath,
                     FileRenamer fileRenamer);

    /**
     * 终止保存
     */
    void dispose();

    /**
     * 中止保存事件
     */
    void interruptSave();

    /**
     * 保存有大小限制的文件
     * @param path 保存的路径
     * @param saveFileManager 提供创建临时文件, 替换文件的接口
     * @param maxSize 文件最大大小
     * @param withEdit 是否支持编辑后保存
     * @return 是否保存成功
     */
    boolean saveWithSizeLimit(String path, SaveFileManager saveFileManager, long maxSize, boolean withEdit);

    /**
     * 是否有保存任务执行中
     * @return 是否有保存任务执行中
     */
    boolean isRunning();

    /**
     * 保存状态监听类
     */
    interface SaveListener {

        /**
         * 当监听者绑定到保存器之后, 如果此时正在保存, 则会先调用此函数
         *
         */
        void onStarted();

        /**
         * 保存进度回调函数
         *
         * @param progress 当前保存进度
         */
        void onProgress(float progress);

        /**
         * 保存完成之后回调函数
         */
        void onSaved(String path);

        /**
         * 保存被中断回调
         */
        void onInterrupted();

        /**
         * 保存结果回调
         * @param resultCode 结果代码
         * @param message 信息
         */
        void onSaveResult(int resultCode, String message);
    }
}
