package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.helper;

/**
 * Told when a thumbnail drag starts and ends.
 */
public interface ThumbnailDragCallback {
    void onDragStart();

    void onDragEnd();
}
