package annotation;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A fill-and-sign item placed on a page: its bounds in page coordinates, the scale its bitmap is
 * rendered at, its rotation in degrees, and the bitmap itself.
 */
public abstract class Annotation {

    public int pageIndex;
    protected final RectF rect = new RectF();
    protected float scale;
    private float rotation;
    private boolean locked;

    public Annotation(RectF rect, float scale, int pageIndex) {
        if (rect != null) {
            this.rect.set(rect);
        }
        this.scale = scale;
        this.pageIndex = pageIndex;
    }

    public abstract Bitmap renderBitmap();

    public abstract String getId();

    public Bitmap getBitmap() {
        return renderBitmap();
    }

    /** Key of the rendered bitmap in the bitmap cache. */
    public String getKey() {
        return getId();
    }

    public RectF getBounds() {
        return rect;
    }

    public void setBounds(float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
    }

    public void setRect(RectF r) {
        rect.set(r);
    }

    public void move(float dx, float dy) {
        rect.offset(dx, dy);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation % 360f;
    }

    public void rotate(float degrees) {
        setRotation(rotation + degrees);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean contains(float x, float y) {
        return rect.contains(x, y);
    }
}
