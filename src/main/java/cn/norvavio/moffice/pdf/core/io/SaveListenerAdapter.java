/*
 * Subclasses override only the save callbacks they use; every callback they leave alone does
 * nothing.
 */
package cn.norvavio.moffice.pdf.core.io;

/**
 * 监听器适配器, 默认提供监听函数的空实现
 */
public class SaveListenerAdapter implements DocumentSaver.SaveListener {

    @Override
    public void onStarted() {
    }

    @Override
    public void onProgress(float progress) {

    }

    @Override
    public void onSaved(String path) {

    }

    @Override
    public void onInterrupted() {

    }

    @Override
    public void onSaveResult(int resultCode, String message) {

    }
}
