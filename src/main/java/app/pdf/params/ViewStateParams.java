/*
 * Records a view's zoom, scroll position, rotation and layout type, built only through its builder
 * since the constructor is private. Zoom and both scroll values are always set together in one
 * call.
 */
package app.pdf.params;

public class ViewStateParams extends BaseParams {
    /**
     * Zoom and rotation both start at 1 when the builder never sets them.
     */
    private float zoom = 1; //缩放倍数
    private float scrollX;
    private float scrollY;
    private int rotation = 1;
    private boolean scrolled;
    private int layoutType;

    public int getLayoutType() {
        return layoutType;
    }

    /**
     * Private, but the nested builder's create() can still call it, so newBuilder is the only way
     * to get an instance.
     */
    private ViewStateParams() {
    }

    public int getRotation() {
        return rotation;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public float getZoom() {
        return zoom;
    }

    public static ViewStateParamsBuilder newBuilder() {
        return new ViewStateParamsBuilder();
    }

    public static class ViewStateParamsBuilder extends BaseParams.ParamsBuilder<ViewStateParams> {

        @Override
        protected ViewStateParams create() {
            return new ViewStateParams();
        }

        public ViewStateParamsBuilder setLayoutType(int layoutType) {
            target.layoutType = layoutType;
            return this;
        }

        public ViewStateParamsBuilder withRotation(int rotation) {
            target.setRotation(rotation);
            return this;
        }

        public ViewStateParamsBuilder withZoomAndScroll(float zoom, float scrollX, float scrollY) {
            target.setZoomAndScroll(zoom, scrollX, scrollY);
            return this;
        }
    }

    public void setZoomAndScroll(float zoom, float scrollX, float scrollY) {
        // scrolled becomes true on the first call, and nothing here sets it back.
        this.scrolled = true;
        this.zoom = zoom;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
