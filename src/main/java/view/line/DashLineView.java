package view.line;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.tmall.wireless.vaf.virtualview.view.line.LineBase;

import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;

/**
 * Draws the line itself on the canvas with mPaint. lineConfig handles measuring, and onComLayout
 * does nothing.
 */
public class DashLineView extends LineBase  {
    protected Path dashPath;
    protected ViewBase.VirtualViewImp lineConfig;

    public DashLineView(VafContext engine, ViewCache properties) {
        super(engine, properties);
        this.lineConfig = new ViewBase.VirtualViewImp();
        lineConfig.setAntiAlias(true);
        lineConfig.setViewBase(this);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    public void onComMeasure(int widthSpec, int heightSpec) {
        lineConfig.onComMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onComLayout(boolean change, int l, int t, int r, int b) {
    }

    @Override
    public void measureComponent(int widthSpec, int heightSpec) {
        lineConfig.measureComponent(widthSpec, heightSpec);
    }

    @Override
    protected void onComDraw(Canvas canvas) {
        float dp2px;
        super.onComDraw(canvas);
        // The stroke width is truncated to an int. Half of it, for example 2 for a width of 5,
        // keeps an edge-aligned stroke inside the view.
        int length = (int) mPaint.getStrokeWidth();
        if (mIsHorizontal) {
            // Bit 0x20 of mGravity wins over bit 0x10. If neither is set, the line sits half a
            // stroke in from the start.
            if ((mGravity & 0x20) != 0) {
                dp2px = mMeasuredHeight >> 1;
            } else if ((mGravity & 0x10) != 0) {
                dp2px = mMeasuredHeight - (length >> 1);
            } else {
                dp2px = length >> 1;
            }
            // Only 1 and 2 draw anything. Any other mStyle leaves the canvas untouched.
            if (this.mStyle == 1) {
                canvas.drawLine(mPaddingLeft, dp2px, mMeasuredWidth - mPaddingRight, dp2px, mPaint);
            } else if (this.mStyle == 2) {
                // dashPath exists only after onParseValueFinished() has run with mStyle == 2.
                dashPath.reset();
                dashPath.moveTo(mPaddingLeft, dp2px);
                dashPath.lineTo(mMeasuredWidth - mPaddingRight, dp2px);
                canvas.drawPath(dashPath, mPaint);
            }
        } else {
            // Bit 4 of mGravity takes precedence over bit 2, as in the other orientation.
            if ((mGravity & 4) != 0) {
                dp2px = mMeasuredWidth >> 1;
            } else if ((mGravity & 2) != 0) {
                dp2px = mMeasuredWidth - (length >> 1);
            } else {
                dp2px = length >> 1;
            }
            if (this.mStyle == 1) {
                canvas.drawLine(dp2px, mPaddingTop, dp2px, mMeasuredHeight - mPaddingBottom, mPaint);
            } else if (this.mStyle == 2) {
                dashPath.reset();
                dashPath.moveTo(dp2px, mPaddingTop);
                dashPath.lineTo(dp2px, mMeasuredHeight - mPaddingBottom);
                canvas.drawPath(dashPath, mPaint);
            }
        }
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setColor(mLineColor);
        if (this.mStyle == 1) {
            mPaint.setStyle(Paint.Style.FILL);
        } else if (this.mStyle == 2) {
            if (dashPath == null) {
                dashPath = new Path();
            }
            // The path is reused, so reset() clears the previous segments.
            dashPath.reset();
            mPaint.setStyle(Paint.Style.STROKE);
            // DashPathEffect reads mDashEffect as on/off intervals. It needs an even count of at
            // least 2, or it throws IllegalArgumentException.
            mPaint.setPathEffect(new DashPathEffect(mDashEffect, 1.0f));
        }
    }

    public static class Factory implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext engine, ViewCache properties) {
            return new DashLineView(engine, properties);
        }
    }
}
