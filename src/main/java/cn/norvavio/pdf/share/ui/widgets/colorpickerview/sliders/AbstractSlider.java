/*
 * Abstract horizontal slider for the color picker, drawn as a filled, stroked rectangle with an
 * optional selector image that follows touches. Subclasses supply readAttributes, which runs
 * before initViews so it can set selectorDrawable, and getSelectedColor. Each accepted touch turns
 * the x position into selectorPosition, a 0 to 1 fraction, then reports getSelectedColor to the
 * attached ColorPickerView. Touches are ignored until picker is assigned, and picker's getACTON_UP
 * decides whether the selector tracks the drag or only the release.
 */
package cn.norvavio.pdf.share.ui.widgets.colorpickerview.sliders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.pdf.share.ui.widgets.colorpickerview.ColorPickerView;

public abstract class AbstractSlider extends FrameLayout {

    public ColorPickerView picker;
    protected Paint fillPaint, strokePaint;
    /**
     * Starts at 1.0 because the first layout pass places the selector at the right end.
     */
    protected float selectorPosition = 1.0f;
    protected int strokeWidth = 2;
    protected int strokeColor = 0xff000000;
    protected Drawable selectorDrawable;
    protected int color = Color.WHITE;
    private ImageView selector;

    public AbstractSlider(Context context) {
        super(context);

        // No AttributeSet here, so readAttributes is skipped and selectorDrawable stays null,
        // leaving the selector unattached.
        initViews();
    }

    public AbstractSlider(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        initViews();
    }

    public AbstractSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
        initViews();
    }

    private void addLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed first so the selector is only placed once, on the first layout, not on
                // every later layout pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                selector.setX(getMeasuredWidth() - selector.getMeasuredWidth());
            }
        });
    }


    private void initViews() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
        setBackgroundColor(Color.WHITE);

        selector = new ImageView(getContext());

        // Without a drawable the selector is created but never added, so its measured width stays
        // 0 and moveSelector works over the full width.
        if (selectorDrawable != null) {
            selector.setImageDrawable(selectorDrawable);

            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            addView(selector, layoutParams);
        }

        addLayoutListener();
    }

    protected abstract void readAttributes(AttributeSet attrs);

    /**
     * With width 200 and selector width 20, x is clamped to [20, 180] and position = (x - 20) /
     * 160, so a touch at 100 gives 0.5 and a touch at 10 gives 0.
     */
    private void moveSelector(MotionEvent event) {
        float x1 =
                event.getX() < selector.getMeasuredWidth() ? selector.getMeasuredWidth() : event.getX();
        float x2 = getMeasuredWidth() - selector.getMeasuredWidth();
        x1 = x1 > x2 ? x2: x1;
        selectorPosition = (x1 - selector.getMeasuredWidth()) / (x2 - selector.getMeasuredWidth());

        Point p = new Point((int) event.getX(), (int) event.getY());
        // Centers the selector on the raw touch point, then clamps it to [0, width - selector
        // width] after the color is reported.
        selector.setX(p.x - selector.getMeasuredWidth() / 2);
        picker.notifyColorChanged(getSelectedColor(), true);
        int id = getMeasuredWidth() - selector.getMeasuredWidth();
        if (selector.getX() >= id) {
            selector.setX(id);
        }
        if (selector.getX() <= 0) {
            selector.setX(0);
        }
    }

    public abstract int getSelectedColor();

    public int getColor() {
        return color;
    }

    public float getSelectorPosition() {
        return selectorPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float w = getMeasuredWidth();
        float h = getMeasuredHeight();

        canvas.drawRect(0, 0, w, h, fillPaint);
        canvas.drawRect(0, 0, w, h, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picker == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:

                // When getACTON_UP is false the selector follows every down and move; when true it
                // only moves on release.
                if (!picker.getACTON_UP()) {
                    selector.setPressed(true);
                    moveSelector(event);
                }

                return true;
            case MotionEvent.ACTION_UP:

                if (picker.getACTON_UP()) {
                    selector.setPressed(true);
                    moveSelector(event);
                }

                selector.setPressed(false);
                return true;
            // Cancel and other actions clear the pressed state and leave the event unconsumed.
            default:
                selector.setPressed(false);
                return false;
        }
    }
}
