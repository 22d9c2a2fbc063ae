package cn.norvavio.moffice.pdf.core.std;

/**
 * PDFPageRaster reports a dirty region after each unfinished render step. It calls onFinished with
 * true only when native status was 3.
 */
public interface RenderCallback {

    /**
     * Called when a rectangular dirty region in the target bitmap has been updated during rendering.
     *
     * @param left   the left edge of the dirty rectangle in bitmap coordinates
     * @param top    the top edge of the dirty rectangle in bitmap coordinates
     * @param right  the right edge of the dirty rectangle in bitmap coordinates
     * @param bottom the bottom edge of the dirty rectangle in bitmap coordinates
     */
    void onRectDirty(float left, float top, float right, float bottom);

    /**
     * Called when rendering has ended.
     *
     * @param render_finished {@code true} if the render completed; {@code false} if it stopped
     *                        before completion.
     */
    void onFinished(boolean render_finished);
}
