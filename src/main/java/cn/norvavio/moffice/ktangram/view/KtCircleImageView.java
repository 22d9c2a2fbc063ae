/*
 * Clips the image drawing to a centered circle whose radius is half the shorter side. The path is
 * rebuilt on each draw, so it follows size changes.
 */
package cn.norvavio.moffice.ktangram.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A KtImageView clipped to the largest circle that fits its bounds.
 */
public class KtCircleImageView extends KtImageView {
    /**
     * Reused and reset on each draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();

    public KtCircleImageView(Context context) {
        this(context, null);
    }

    public KtCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 200 by 100 view gives radius 50 around (100, 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from affecting drawing after this view.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
