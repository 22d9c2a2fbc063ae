/*
 * Extends the pannable, zoomable PhotoView with a delete icon drawn at the image's top corner,
 * which follows the image as its matrix moves. Each draw recomputes the icon's rectangle from the
 * image matrix translation, and touch handling uses that rectangle. Gestures that begin on the
 * shown icon are consumed, and a release still on it fires the delete listener. Everything else
 * goes to PhotoView.
 */
package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.scanner.view.photoview.PhotoView;
import cn.norvavio.pdf.share.util.DisplayUtil;

import com.airbnb.lottie.SimpleColorFilter;

public class PhotoViewDelete extends PhotoView {

    private int deleteWidth;
    private int deleteHeight;

    private final Paint paint = new Paint();
    private final Rect deleteBounds = new Rect();

    private Drawable deleteDrawable;
    private View.OnClickListener deleteClickListener;

    // 是否为右至左布局
    private final boolean isRtl = DisplayUtil.isRtlLayout();
    /**
     * Reused buffer for the image matrix values, so draws do not allocate.
     */
    private final float[] matrixValues = new float[10];

    private boolean deleteShown = true;
    // 用户的手势操作必须在删除按钮内触发才当作点击处理，否则当做图片移动处理
    private boolean touchInside = false;

    public PhotoViewDelete(Context context) {
        this(context, null);
    }

    public PhotoViewDelete(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PhotoViewDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColorFilter(new SimpleColorFilter(Color.parseColor("#ffffff")));
    }

    private void updateDeleteBounds() {
        Matrix imageMatrix = getImageMatrix();
        imageMatrix.getValues(matrixValues);

        // The icon's corner is the image's translated origin. Left-to-right it spans rightwards
        // from there. In RTL the position is mirrored against the view's width and the icon
        // extends leftwards.
        int l = (int) matrixValues[Matrix.MTRANS_X];
        int r, t = (int) matrixValues[Matrix.MTRANS_Y];

        if (!isRtl) {
            r = l + deleteWidth;
            deleteBounds.set(l, t, r, t + deleteHeight);
        } else {
            l = getWidth() - l;
            r = l - deleteWidth;
            deleteBounds.set(r, t, l, t + deleteHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Canvas throws when drawing a recycled bitmap, so the whole draw, icon included, is
            // skipped.
            if (bitmap != null && bitmap.isRecycled()) {
                return;
            }
        }

        super.onDraw(canvas);

        if (deleteDrawable != null) {
            // Bounds are refreshed even while the icon is hidden, keeping the touch rectangle in
            // step with the image.
            updateDeleteBounds();

            deleteDrawable.setBounds(deleteBounds);
            if (deleteShown) {
                deleteDrawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();

        boolean consumed = false;

        if (action == MotionEvent.ACTION_DOWN) {
            // Only a press that starts on a shown icon is claimed; starting elsewhere leaves the
            // whole gesture to PhotoView.
            touchInside = deleteShown && deleteBounds.contains(x, y);
            consumed = touchInside;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // While the press belongs to the icon, moves are swallowed so the image does not pan.
            consumed = touchInside;
        } else if (action == MotionEvent.ACTION_UP) {
            // A release outside the icon fires no click, and the event falls through to PhotoView.
            if (touchInside && deleteBounds.contains(x, y)) {
                if (deleteClickListener != null) {
                    deleteClickListener.onClick(this);
                }
                consumed = true;
            }
        }

        if (consumed) {
            return true;
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    /**
     * 设置删除按钮
     */
    public final void setDeleteDrawable(Drawable deleteDrawable) {
        this.deleteDrawable = deleteDrawable;
        deleteWidth = this.deleteDrawable != null ? this.deleteDrawable.getIntrinsicWidth() : 0;
        deleteHeight = this.deleteDrawable != null ? this.deleteDrawable.getIntrinsicHeight() : 0;

        updateDeleteBounds();

        // Pads by half the icon size on every side, so a 48x48 icon gives 24px of room around the
        // image for the icon.
        int paddingX = deleteBounds.width() / 2;
        int paddingY = deleteBounds.height() / 2;
        setPadding(paddingX, paddingY, paddingX, paddingY);

        invalidate();
    }

    /**
     * 设置是否显示删除按钮
     */
    public final void setDeleteShow(boolean isShow) {
        this.deleteShown = isShow;
        invalidate();
    }

    /**
     * 设置删除按钮点击事件
     */
    public final void setOnDeleteClick(View.OnClickListener listener) {
        this.deleteClickListener = listener;
    }
}
