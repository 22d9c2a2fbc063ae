package cn.norvavio.pdf.editor.shell.pageadjust.thumbnail.helper;

/**
 * Told each single step of a dragged item, from one adapter position to the next.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
