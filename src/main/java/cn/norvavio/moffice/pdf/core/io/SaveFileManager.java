package cn.norvavio.moffice.pdf.core.io;

import app.context.ClipboardStub;

import java.io.File;
import java.io.IOException;

import app.log.FileUtils;
import app.log.Logger;

/**
 * Strategy for temp files, unchanged checks and file moves used by PDFDocumentSaver.doSave.
 * Passing null there selects DefaultSaveFileManager.
 */
public interface SaveFileManager {

    /**
     * 文档是否未做任何改动
     * @param target 在这个参数下是否未做任何结构改动
     * @param withEdit 是否启用文本编辑功能
     * @return 文档是否未做任何改动
     */
    boolean isUnchanged(File target, boolean withEdit);

    /**
     * 删除文件
     * @param file 文件对象
     */
    void deleteFile(File file);

    /**
     * 创建临时文件, 供保存时使用
     * @param curDocModified 当前文档是否已修改
     * @param originalFile 保存前打开的原始文档
     * @param withEdit 当前文档是否启用了编辑功能
     * @return 创建的临时文件
     */
    File createTempFile(boolean curDocModified, File originalFile, boolean withEdit);

    /**
     * 替换文件
     * @param newFile 新文件
     * @param oldFile 原始文件
     * @return 是否替换成功
     */
    boolean replaceFile(File newFile, File oldFile);

    /**
     * SaveFileManager的默认实现
     */
    class DefaultSaveFileManager implements SaveFileManager {

        /**
         * Always false, so with this manager doSave always runs the native save.
         */
        @Override
        public boolean isUnchanged(File target, boolean withEdit) {
            return false;
        }

        @Override
        public void deleteFile(File file) {
            // Null or missing files are ignored, and the result of delete is not checked.
            if (file != null && file.exists()) {
                file.delete();
            }
        }

        @Override
        public File createTempFile(boolean curDocModified, File originalFile, boolean withEdit) {
            // All three arguments are ignored. Returns null on IOException, which doSave reports
            // as result 6.
            try {
                return ClipboardStub.createTempFile(getTempPrefix(), getTempSuffix());
            } catch (IOException e) {
                Logger.error("PDF_SAVE", "create temp file failed", e);
                return null;
            }
        }

        @Override
        public boolean replaceFile(File newFile, File oldFile) {
            // Also used to move the original to its .backup file and back again, so it must handle
            // moves in both directions.
            return FileUtils.moveFileSafe(newFile, oldFile);
        }

        /**
         * 临时文件名前缀
         */
        public String getTempPrefix() {
            return "temp";
        }

        /**
         * 临时文件名后缀
         */
        public String getTempSuffix() {
            return ".tmp";
        }
    }
}
