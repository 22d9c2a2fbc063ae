package annotation;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.HitRegion;

/**
 * Resizes an annotation by dragging its bottom-right corner. The top-left corner stays put and
 * the aspect ratio is kept; the size is held between a minimum side and the limits given to
 * {@link #begin}.
 */
public class RectUpdater {

    private static final float MIN_SIDE = 10f;

    private Annotation target;
    private HitRegion region = HitRegion.None;
    private final RectF startRect = new RectF();
    private float startX;
    private float startY;
    private float maxWidth;
    private float maxHeight;

    public void begin(Annotation annot, HitRegion region, float x, float y, float maxWidth, float maxHeight) {
        this.target = annot;
        this.region = region;
        this.startX = x;
        this.startY = y;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        startRect.set(annot.getBounds());
    }

    public void update(float x, float y) {
        if (target == null || region != HitRegion.RightBottom || startRect.width() <= 0 || startRect.height() <= 0) {
            return;
        }
        float ratio = startRect.height() / startRect.width();
        float width = startRect.width() + (x - startX);
        float height = startRect.height() + (y - startY);
        // The larger relative change leads; the other side follows the aspect ratio.
        if (height / ratio > width) {
            width = height / ratio;
        }
        width = Math.max(width, MIN_SIDE);
        if (maxWidth > 0 && width > maxWidth) {
            width = maxWidth;
        }
        if (maxHeight > 0 && width * ratio > maxHeight) {
            width = maxHeight / ratio;
        }
        target.setBounds(startRect.left, startRect.top, startRect.left + width, startRect.top + width * ratio);
    }

    public void finish(float x, float y) {
        update(x, y);
        target = null;
        region = HitRegion.None;
    }

    /** Puts the annotation back at a recorded rect, as undo and redo of a resize do. */
    public void updateRect(Annotation annot, RectF rect) {
        annot.setRect(rect);
    }
}
