/*
 * Draws the painters published through the PainterBus source at the view origin, plus an outline
 * rectangle half the view wide that the user can drag sideways. The view registers as an observer
 * at construction, unregisters on detach and registers again on a later attach, with
 * observerRegistered keeping each step from repeating. onMeasure stores the size and nudges the
 * rectangle, which clamps it to the left half. Touches inside the rectangle move it by the change
 * in x, and lifting a finger inside it logs an event.
 */
package cn.norvavio.pdf.viewer.sign.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.tracking.ActionLogger;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.sign.brush.model.Painter;

import java.util.ArrayList;
import java.util.List;

import painter.PainterBus;
import painter.PainterSource;

public class PreviewBrushDrawView extends View implements PainterSource.PainterListener {
    public PreviewBrushDrawView(Context context) {
        this(context, null);
    }

    private Paint         paint;
    private RectF         rect;
    private int           viewWidth;
    private int           viewHeight;
    private float         lastX;
    /**
     * setPainters replaces this with the caller's own list rather than copying it, so the caller's
     * later changes appear on the next draw.
     */
    private List<Painter> painters = new ArrayList<>();
    private boolean       observerRegistered;

    /**
     * Moves by the difference from the previous x. For example, lastX 100 and x 130 shift the
     * rectangle 30 px right, and lastX becomes 130.
     */
    private void dragTo(float x) {
        float dx = x - lastX;
        shiftRect(dx);
        lastX = x;
    }

    public PreviewBrushDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PreviewBrushDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.preview_box));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dpToPxInt(getContext(), 1));
        PainterBus.getInstance().getSource().registerObserver(this);
        observerRegistered = true;
        rect = new RectF();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!observerRegistered) {
            PainterBus.getInstance().getSource().registerObserver(this);
            observerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (observerRegistered) {
            PainterBus.getInstance().getSource().unregisterObserver(this);
            observerRegistered = false;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Shifts the rectangle horizontally and pins it vertically to the full height, then clamps it.
     * Touching the left edge snaps it to the left half, and reaching the right edge snaps it to
     * the right half. For example, with width 400, a rectangle at 180..380 shifted by 30 becomes
     * 210..410, which is at or past 400, so it becomes 200..400.
     */
    public void shiftRect(float dx) {
        float newLeft = rect.left + dx;
        float newRight = rect.right + dx;
        rect.left = newLeft;
        rect.right = newRight;
        rect.top = 0;
        rect.bottom = viewHeight;
        if (rect.left <= 0) {
            rect.left = 0;
            rect.right = (viewWidth >> 1);
        }
        if (rect.right >= viewWidth) {
            rect.left = (viewWidth >> 1);
            rect.right = viewWidth;
        }
        this.invalidate();
    }

    @Override
    public void setPainters(List<Painter> painters) {
        // A null argument empties the current list in place; any other argument is adopted as the
        // list to draw.
        if (painters == null) {
            this.painters.clear();
        } else {
            this.painters = painters;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is drawn first, so the painters' strokes appear over it.
        canvas.drawRect(rect, paint);
        if (painters.isEmpty()) {
            return;
        }
        for (int i = 0; i < painters.size(); ++i) {
            painters.get(i).draw(canvas, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // On the first measure the rectangle is still all zeros, so shifting by -1 sends left
        // below 0 and clamps it to the left half. For example, a 400 px wide view gets 0..200.
        shiftRect(-1);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touches outside the rectangle are consumed but ignored, so a drag that slides off the
        // rectangle stops moving it.
        if (!rect.contains(x, y)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Falls through to the move case with lastX already equal to x, so the down event
                // itself shifts by 0.
                lastX = event.getX();
            case MotionEvent.ACTION_MOVE:
                dragTo(x);
                break;
            case MotionEvent.ACTION_UP:

                // Logs a fixed signature event code when the finger lifts inside the rectangle.
                ActionLogger.getInstance().logSignatureEvent(133, null);

                break;
            default:
                break;
        }
        return true;
    }

    public void setOnPreviewScollChangedListener(PreviewScrollListener listener) {

    }

    public interface PreviewScrollListener {

    }
}
