/*
 * Redraws a saved Ink signature scaled into the view's padded area. showInk computes a display
 * rect that keeps the ink's aspect ratio and installs the ink, wrapped in a BoundedInkWriter, as
 * the active stroke of an InkGestureOverlayData. onDraw then draws that overlay, plus inkBitmap
 * when one is held and not recycled. In system dark mode the bitmap paint is tinted.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.data.ink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ink.brush.BoundedInkWriter;
import ink.brush.InkWriter;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.fill.sign.InkIO;

import com.hp.hpl.inkml.Ink;
import com.mopub.common.util.DisplayUtil;

/**
 * 重绘显示笔迹的View
 */
public class InkDisplayView extends View {

    private InkGestureOverlayData inkOverlay;

    private InkIO inkData;

    private RectF displayRect;

    private Bitmap inkBitmap;

    private Paint bitmapPaint;

    public InkDisplayView(Context context) {
        super(context);
        initView(context);
    }

    public InkDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InkDisplayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Without this, a view with no background may skip onDraw.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        inkOverlay = new InkGestureOverlayData(getContext());
        inkOverlay.setHostView(this);
        inkData = new InkIO();
        displayRect = new RectF();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        // SRC_ATOP tints the bitmap's opaque pixels with normalIconColor and keeps its alpha. The
        // filter is on bitmapPaint only, so overlay strokes are not tinted.
        if(DisplayUtil.isSystemDarkMode(context)){
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.normalIconColor),
                    PorterDuff.Mode.SRC_ATOP);
            bitmapPaint.setColorFilter( colorFilter);
        }
    }

    /**
     * Recycles the bitmap, drops all strokes including the active one, and resets displayRect to
     * empty before redrawing.
     */
    public void clear() {
        if (inkBitmap != null) {
            inkBitmap.recycle();
            inkBitmap = null;
        }
        inkOverlay.getStrokeData().clearStrokes();
        this.displayRect = new RectF();
        invalidate();
    }

    /**
     * The target height is the suggested minimum height minus vertical padding, and the width
     * follows the bounds' aspect ratio; if that is wider than the available width, both shrink by
     * the same factor. For example, bounds 300×100 with minimum height 120 and padding 10 on each
     * side give 300×100, and with 200 px available this becomes 200×66.67. The width check is
     * skipped while the view is unmeasured (available width 0).
     */
    public void showInk(Ink document, RectF bounds) {
        int sourceWidth = (int) (bounds.right - bounds.left);
        int sourceHeight = (int) (bounds.bottom - bounds.top);

        float height = getSuggestedMinimumHeight() - getPaddingTop() - getPaddingBottom();
        float width = sourceWidth * (height / sourceHeight);

        float viewAvailWidth;
        if(DisplayUtil.isRTL()) {
            viewAvailWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        } else {
            viewAvailWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        }
        if (width > viewAvailWidth && viewAvailWidth > 0) {
            height = height / (width / viewAvailWidth);
            width = viewAvailWidth;
        }
        // In RTL layouts the ink is aligned to the end edge, otherwise to the left padding.
        displayRect.left = DisplayUtil.isRTL() ? (viewAvailWidth - width) + getPaddingEnd() : getPaddingLeft();
        displayRect.top = getPaddingTop();
        displayRect.right = displayRect.left + width;
        displayRect.bottom = displayRect.top + height;
        InkWriter inkWriter = new BoundedInkWriter(document, displayRect);
        inkOverlay.getStrokeData().setActiveStroke(inkWriter);
        // Through InkStrokeData this clears the flag that sets the active stroke's tilt mode on
        // each draw.
        inkOverlay.setSmoothingEnabled(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        inkOverlay.drawOverlay(canvas, 0, 0);
        if (inkBitmap != null && !inkBitmap.isRecycled()) {
            int left = getPaddingStart();
            // The bitmap is centred vertically and placed at the start padding.
            int top = (getMeasuredHeight() - inkBitmap.getHeight()) / 2;
            canvas.drawBitmap(inkBitmap, left, top, bitmapPaint);
        }
    }
}
