package app.stroke;

import android.content.Context;

/**
 * Stores the size given by the host. Subclasses react through onLayoutChanged and onReset, which
 * do nothing here.
 */
public abstract class AbstractStrokeView implements StrokeView {

    /**
     * The context this view was created with.
     */
    protected Context context;

    /**
     * The width of the current view. This will be set by setWidth.
     */
    protected int width;
    /**
     * The height of the current view. This will be set by setHeight.
     */
    protected int height;

    public AbstractStrokeView(Context context) {
        this.context = context;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        // Fires once per setter, so setting both width and height calls the hook twice.
        this.onLayoutChanged();
    }

    @Override
    public void setHeight(int height) {
        this.height = height;
        this.onLayoutChanged();
    }

    public void onLayoutChanged() {

    }

    @Override
    public void onReset() {

    }
}
