package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.preview.base;

/**
 * Told by the thumbnail preview model when the user switches the number of columns.
 */
public interface PreviewCallback {
    void onColumnChanged();
}
