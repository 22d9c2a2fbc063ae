/*
 * Receives PageLogicBase events: slot changes for the current, next and previous pages, a reset
 * when the slots empty, and scroll, zoom, rect, drag and scale changes.
 */
package app.pdf.page2;

public interface PageViewListener {
    void onCurrentPageChanged(PageItem pageItem);

    void onNextPageChanged(PageItem pageItem);

    void onPreviousPageChanged(PageItem pageItem);

    void onReset();

    void onScrollChanged(float x, float y);

    void onZoomChanged();

    void onRectChanged(float left, float top, float right, float bottom);

    void onDragStart();

    void onScaleBegin();

    void onScaleEnd();
}
