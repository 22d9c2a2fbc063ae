/*
 * An ImageView with three optional extras read from its attributes: an ImageAttacher that takes
 * over the image matrix, scale type, scale, rotation and touch listeners; a rounded-corner mask;
 * and a stroked border. Only the constructor creates the attacher, and only when
 * enable_transformation is true. Transform methods go through checkAttacher and throw without it,
 * while the image, frame, matrix, scale type and click methods fall back to the plain ImageView.
 * The rounded mask is drawn in an offscreen layer whose size onSizeChanged keeps current, and the
 * border is drawn on top afterwards.
 */
package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.norvavio.pdf.share.R;


public class KImageView extends AppCompatImageView {
    /**
     * Read from enable_transformation; checkAttacher tests it before testing the attacher itself.
     */
    private boolean transformationEnabled = false;
    private ImageAttacher attacher = null;
    private ScaleType pendingScaleType = null;//取消ImageView的ScaleTyp的时候,用来暂存传过来的ScaleType

    /**
     * From is_round_rect; while true, onDraw masks the image to viewRect with corners of
     * cornerRadius.
     */
    private boolean roundRect = false;
    private Path clipPath = null; // 绘制圆角的剪切路径
    private Paint maskPaint = null;
    private Xfermode maskXfermode = null; // 绘制层的模式
    private RectF viewRect = null; // 画布大小

    /*圆角边框属性*/
    private int borderColor = Color.WHITE;   //原图边框
    private float borderWidth = 0;   //原图边框
    /**
     * Corner radius in pixels, shared by the mask and the border.
     */
    private int cornerRadius = 0;

    public KImageView(Context context) {
        this(context, null);
    }

    public KImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void checkAttacher() {
        if (!transformationEnabled) {
            // The flag is tested first, so a view built without the attribute gets this error and
            // not the null one.
            throw new IllegalStateException("please set enable_transformation to be true before transform");
        }

        if (attacher == null) {
            throw new NullPointerException("mAttacher is null ");
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KImageView, 0, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.KImageView_corner_radius, 0);
        borderWidth = a.getDimension(R.styleable.KImageView_border_width, 0f);
        borderColor = a.getColor(R.styleable.KImageView_border_color, Color.WHITE);
        transformationEnabled = a.getBoolean(R.styleable.KImageView_enable_transformation,false);
        roundRect = a.getBoolean(R.styleable.KImageView_is_round_rect,false);
        a.recycle();

        // No other path calls initAttacher, so transformation cannot be turned on after
        // construction.
        if(transformationEnabled) initAttacher();
        if(roundRect) initRoundRect();
    }

    private void initAttacher() {
        attacher = new ImageAttacher(this);

        //We always pose as a Matrix scale type, though we can change to another scale type
        //via the attacher
        super.setScaleType(ScaleType.MATRIX);

        //apply scale type in the view initialization stage
        if(null != pendingScaleType) {
            // The attacher now exists, so this call routes the stored type to it instead of to the
            // view.
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    private void initRoundRect(){
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        // getWidth and getHeight are still 0 while the constructor runs; onSizeChanged sets the
        // real size later.
        viewRect = new RectF(0, 0, getWidth(), getHeight());
        maskPaint = new Paint();
        clipPath = new Path();
    }

    private void drawBorder(Canvas canvas){
        // White, which is also the default color, means no border is drawn.
        if(borderColor == Color.WHITE) return;

        Rect rect = canvas.getClipBounds();
        // maskPaint exists only once round-rect mode has been set up, so it is made here
        // otherwise; reset clears any earlier style or xfermode.
        if (maskPaint == null) {
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        maskPaint.reset();
        maskPaint.setColor(borderColor);
        maskPaint.setStyle(Paint.Style.STROKE);
        maskPaint.setStrokeWidth(borderWidth);
        maskPaint.setAntiAlias(true);
        // Inset by 1.5 px on each side, so a 200 by 100 clip gives a border rectangle from 1.5,1.5
        // to 198.5,98.5.
        RectF borderRect = new RectF(rect.left + 1.5f, rect.top + 1.5f, rect.right - 1.5f, rect.bottom - 1.5f);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, maskPaint);
    }

    public boolean isZoomable() {
        checkAttacher();
        return attacher.isZoomable();
    }

    public RectF getDisplayRect() {
        checkAttacher();
        return attacher.getDisplayRect();
    }

    public Matrix getImageMatrix() {
        // Without an attacher, the view's own matrix is returned.
        return attacher != null ? attacher.getImageMatrix() : super.getImageMatrix();
    }

    public float getMaximumScale() {
        checkAttacher();
        return attacher.getMaximumScale();
    }

    public float getMediumScale() {
        checkAttacher();
        return attacher.getMediumScale();
    }

    public float getMinimumScale() {
        checkAttacher();
        return attacher.getMinimumScale();
    }

    public float getScale() {
        checkAttacher();
        return attacher.getScale();
    }

    public ScaleType getScaleType() {
        return attacher != null ? attacher.getScaleType() : super.getScaleType();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(roundRect){
            // Draws the image into an offscreen layer so the mask below acts only on this view's
            // pixels.
            canvas.saveLayer(viewRect, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            // 录制遮罩层，并设置模式
            clipPath.reset();
            maskPaint.reset();
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            // DST_IN keeps the image only where the rounded path is filled and clears the corners
            // outside it; restore then blends the layer onto the canvas.
            maskPaint.setXfermode(maskXfermode);
            clipPath.addRoundRect(viewRect, cornerRadius, cornerRadius, Path.Direction.CCW);
            canvas.drawPath(clipPath, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restore();
        }else{
            super.onDraw(canvas);
        }
        // Drawn after the layer is restored, so the mask does not clip the border.
        drawBorder(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewRect stays null until round-rect mode is first set up.
        if(viewRect != null){
            viewRect.set(0, 0, w, h);
        }
    }

    public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge) {
        checkAttacher();
        attacher.setAllowParentInterceptOnEdge(allowParentInterceptOnEdge);
    }

    public void setBorderBoldSize(float boldSize) {
        // Widths below 1 are raised to 1, so 0.5 becomes 1; no redraw is requested here, so the
        // new width shows on the next draw.
        borderWidth = boldSize < 1 ? 1 : boldSize;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        final boolean changed = super.setFrame(l, t, r, b);
        // The attacher is updated only when the frame actually changed.
        if (null != attacher && changed) {
            attacher.update();
        }
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each image setter updates the attacher after the new drawable is in place.
        if (null != attacher) {
            attacher.update();
        }
    }

    public void setImageHeight(int h) {
        // Sets only the minimum height, so the view may still be taller.
        setMinimumHeight(h);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        if (null != attacher) {
            attacher.update();
        }
    }

    public void setMaximumScale(float maximumScale) {
        checkAttacher();
        attacher.setMaximumScale(maximumScale);
    }

    public void setMediumScale(float mediumScale) {
        checkAttacher();
        attacher.setMediumScale(mediumScale);
    }

    public void setMinimumScale(float minimumScale) {
        checkAttacher();
        attacher.setMinimumScale(minimumScale);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        // With an attacher, the listener is handed to it and is not set on the view itself.
        if(null != attacher){
            attacher.setOnClickListener(onClickListener);
        } else{
            super.setOnClickListener(onClickListener);
        }
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener onDoubleTapListener) {
        checkAttacher();
        attacher.setOnDoubleTapListener(onDoubleTapListener);
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        if(null != attacher){
            attacher.setOnLongClickListener(onLongClickListener);
        } else{
            super.setOnLongClickListener(onLongClickListener);
        }
    }

    public void setOnMatrixChangeListener(ImageAttacher.OnMatrixChangedListener myOnMatrixChangeListener) {
        checkAttacher();
        attacher.setOnMatrixChangeListener(myOnMatrixChangeListener);
    }

    public void setOnOutsidePhotoTapListener(ImageAttacher.OnOutsidePhotoTapListener mOnOutsidePhotoTapListener) {
        checkAttacher();
        attacher.setOnOutsidePhotoTapListener(mOnOutsidePhotoTapListener);
    }

    public void setOnPhotoTapListener(ImageAttacher.OnPhotoTapListener mOnPhotoTapListener) {
        checkAttacher();
        attacher.setOnPhotoTapListener(mOnPhotoTapListener);
    }

    public void setOnScaleChangeListener(ImageAttacher.OnScaleChangedListener mOnScaleChangeListener) {
        checkAttacher();
        attacher.setOnScaleChangeListener(mOnScaleChangeListener);
    }

    public void setOnSingleFlingListener(ImageAttacher.OnSingleFlingListener mOnSingleFlingListener) {
        checkAttacher();
        attacher.setOnSingleFlingListener(mOnSingleFlingListener);
    }

    public void setOnViewDragListener(ImageAttacher.OnViewDragListener mOnViewDragListener) {
        checkAttacher();
        attacher.setOnViewDragListener(mOnViewDragListener);
    }

    public void setOnViewTapListener(ImageAttacher.OnViewTapListener mOnViewTapListener) {
        checkAttacher();
        attacher.setOnViewTapListener(mOnViewTapListener);
    }

    public void setRotationBy(float rotationDegree) {
        checkAttacher();
        attacher.setRotationBy(rotationDegree);
    }

    public void setRotationTo(float rotationDegree) {
        checkAttacher();
        attacher.setRotationTo(rotationDegree);
    }

    public void setRoundRect(boolean isRoundRect){
        if(isRoundRect == roundRect) return;
        // Turning the mode off keeps the mask objects, and onDraw simply stops using them.
        roundRect = isRoundRect;
        if(roundRect) initRoundRect(); // 若不设置圆角时，不用分配内容
    }

    public void setScale(float scale) {
        checkAttacher();
        attacher.setScale(scale);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Without an attacher, the type is applied to the view and also stored until initAttacher
        // runs.
        if(null != attacher) {
            attacher.setScaleType(scaleType);
        } else{
            pendingScaleType = scaleType;
            super.setScaleType(scaleType);
        }
    }

    public void setZoomTransitionDuration(int milliseconds) {
        checkAttacher();
        attacher.setZoomTransitionDuration(milliseconds);
    }

    public void setZoomable(boolean zoomable) {
        checkAttacher();
        attacher.setZoomable(zoomable);
    }
}
