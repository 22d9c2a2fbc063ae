/*
 * NavPage entry that shows the text box screen for a fixed mode. onPush places a new
 * TextBoxFragment for that mode in the reader's content container, and onPop pops the reader's
 * fragment back stack. It always reports itself available, and it returns true for every back
 * request. Both onPush and onPop cast ReaderManager's current reader to PDFReader.
 */
package pdf.textbox;

import androidx.fragment.app.FragmentManager;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;

import app.nav.NavPage;
import app.shell.ReaderManager;

/**
 * 文本框模式切换器 - 封装模式切换时的fragment管理逻辑
 */
public class TextBoxModePresenter implements NavPage {
    private final int mode;

    public TextBoxModePresenter(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isAvailable() {
        // 始终可用
        return true;
    }

    @Override
    public int getDuration() {
        return 1006;
    }

    @Override
    public void onPush() {
        // 从当前上下文获取PDF阅读器实例
        PDFReader reader = (PDFReader) ReaderManager.getInstance().getReader();
        // 创建文本框Fragment
        TextBoxFragment fragment = TextBoxFragment.newInstance(reader, mode);
        // 将Fragment添加到内容容器中
        reader.replaceFragment(R.id.pdf_shell_content, fragment);
    }

    @Override
    public void onPop() {
        // 从当前上下文获取PDF阅读器实例
        PDFReader reader = (PDFReader) ReaderManager.getInstance().getReader();
        // 移除当前Fragment（恢复到之前的状态）
        FragmentManager fragmentManager = reader.getSupportFragmentManager();
        fragmentManager.popBackStack();
    }

    @Override
    public boolean onBackRequested(boolean fromGesture) {
        return true;
    }
}
