/*
 * Gives each PageViewListener callback declared here an empty body, so a listener can extend it
 * and override only the page, scroll, scale and zoom events it cares about.
 */
package app.pdf.page2;

public class PageListenerAdapter implements PageViewListener {

    @Override
    public void onRectChanged(float scaleX, float scaleY, float focusX, float focusY) {

    }

    @Override
    public void onCurrentPageChanged(PageItem page) {

    }

    @Override
    public void onPreviousPageChanged(PageItem page) {

    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onScaleBegin() {

    }

    @Override
    public void onNextPageChanged(PageItem page) {

    }

    @Override
    public void onScrollChanged(float deltaX, float deltaY) {

    }

    @Override
    public void onZoomChanged() {

    }

    @Override
    public void onScaleEnd() {

    }

}
