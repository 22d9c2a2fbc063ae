/*
 * Builds a smoothed stroke path from input points. begin must come first, since it sets the path
 * and squared thickness that move and end use. move appends quadratic segments that end at
 * midpoints and skips very short moves. The end methods finish the path, and draw renders it.
 */
package cn.norvavio.pdf.editor.ink.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.norvavio.pdf.editor.ink.paint.IPainter;

public class CurvePainter extends IPainter {

    @Override
    public void begin(Path path, float thickness, float transparency,
            float x, float y, float f) {
        mPath = path;
        mStroke2 = thickness * thickness;
        path.moveTo(x, y);
        this.mX = this.mLastX = x;
        this.mY = this.mLastY = y;
    }

    @Override
    public void move(float x, float y, float f) {
        this.mX = x;
        this.mY = y;
        float dx = Math.abs(mLastX - x);
        float dy = Math.abs(mLastY - y);

        // 忽略过短的线段
         if ((dx * dx) + (dy * dy) < mStroke2 * 0.01f) {
             return;
         }

        // The last kept point is the control point and the midpoint is the end, so successive
        // segments join without corners.
        mPath.quadTo(mLastX, mLastY, (mLastX + x) / 2, (mLastY + y) / 2);
        mLastX = x;
        mLastY = y;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        canvas.drawPath(mPath, paint);
    }

    @Override
    public void end(boolean point) {
        if (point) {
            if ((mX != mLastX) && (mY != mLastY)) {
                mPath.quadTo(mLastX, mLastY, (mLastX + mX) / 2,
                        (mLastY + mY) / 2);
            }
            mPath.lineTo(mX, mY);
        }
    }

    @Override
    public void end() {
        mPath.lineTo(mLastX, mLastY);
    }

    float mX;
    float mY;
    float mLastX;
    float mLastY;
    Path mPath;
    float mStroke2;

}
