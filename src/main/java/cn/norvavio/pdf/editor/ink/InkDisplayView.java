/*
 * View that renders a saved signature's ink as a thumbnail fitted inside its padding. drawInk
 * computes the target box and hands the ink to an InkProxy bound to this view. onDraw draws that
 * proxy first; a bitmap, when present and not recycled, is then drawn over it, vertically centred.
 * clear drops both the bitmap and the gesture data and can delete the stored signature through
 * SignatureWriter.
 */
package cn.norvavio.pdf.editor.ink;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.ink.data.InkEditor;
import cn.norvavio.pdf.editor.shell.fill.sign.SignatureWriter;
import cn.norvavio.pdf.editor.shell.fill.sign.SignatureData;

import com.mopub.common.util.DisplayUtil;

public class InkDisplayView extends View {
    private SignatureWriter mSignIOProxy;
    private Bitmap mBitmap;
    private Paint mPaint;
    private InkProxy mData;
    private RectF mRectF;

    public InkDisplayView(Context context) {
        super(context);
        init(context);
    }

    public InkDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InkDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // setWillNotDraw(false) makes the framework call onDraw for this view.
        setWillNotDraw(false);
        // 使用软件绘制，不使用GPU硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mData = new InkProxy(getContext());
        mData.setDrawingView(this);
        mSignIOProxy = new SignatureWriter();
        mRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);

        // In system dark mode, the bitmap paint tints with normalIconColor using SRC_ATOP, which
        // keeps the bitmap's transparency.
        if (DisplayUtil.isSystemDarkMode(context)){
            ColorFilter dayFilter = new PorterDuffColorFilter(context.getResources().getColor(R.color.normalIconColor), PorterDuff.Mode.SRC_ATOP);
            mPaint.setColorFilter(dayFilter);
        }
    }

    /**
     * Recycles the bitmap before dropping the reference so its pixel memory is released. The file
     * is deleted only when delete is true.
     */
    public void clear(String filePath, boolean delete) {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        mData.getInkGestureData().clear();
        invalidate();
        if (delete) {
            mSignIOProxy.clear(filePath);
        }
    }

    public void draw(SignatureData signature, RectF rect) {
        if (signature == null) {
            return;
        }

        // Null or invalid signatures leave the current display unchanged.
        if (signature.isValid()){
            drawInk(signature.ink, rect);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mData.draw(canvas, 0, 0);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            int left = getPaddingStart();
            // Centres the bitmap vertically and places it at the start padding horizontally.
            int top = (getMeasuredHeight() - mBitmap.getHeight()) / 2;
            canvas.drawBitmap(mBitmap, left, top, mPaint);
        }
    }

    private void drawInk(Ink ink, RectF rect) {
        int w = (int) (rect.right - rect.left);
        int h = (int) (rect.bottom - rect.top);

        // Fits the ink by height first, then shrinks it if too wide. Example: a 200x100 rect with
        // 50 px of usable height gives ratio 0.5 and width 100. With only 80 px of usable width,
        // the ratio becomes 1.25, the width 80 and the height 40.
        float height = getSuggestedMinimumHeight() - getPaddingTop() - getPaddingBottom();
        float ratio = height / h;
        float width = w * ratio;
        float thumbnailWidth;

        if (DisplayUtil.isRTL()){
            thumbnailWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        } else {
            thumbnailWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        }

        if (width > thumbnailWidth) {
            ratio = width / thumbnailWidth;
            width = thumbnailWidth;
            height /= ratio;
        }

        // In RTL the box is offset by the leftover width plus the end padding; otherwise it starts
        // at the left padding.
        mRectF.left = DisplayUtil.isRTL() ? thumbnailWidth - width + getPaddingEnd() : getPaddingLeft();
        mRectF.top = getPaddingTop();
        mRectF.right = mRectF.left + width;
        mRectF.bottom = mRectF.top + height;
        // The fitted box and the ink replace the current trace, and color filtering is switched
        // off before the redraw.
        mData.getInkGestureData().setInkTrace(new InkEditor(ink, mRectF));
        mData.setNeedColorFilter(false);
        invalidate();
    }

    public void setNightMode(boolean nightMode) {
        if (mData != null) {
            mData.setNightMode(nightMode);
        }
    }
}
