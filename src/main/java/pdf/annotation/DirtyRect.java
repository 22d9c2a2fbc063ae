/*
 * Accumulates the union of changed points and rectangles inside a bounds rectangle sized to the
 * real display at construction. The accumulator starts at the sentinel (-1,-1,0,0), which counts
 * as empty. expandPoint and expandRect grow it, getDirtyRect hands out a copy, and reset restores
 * the sentinel.
 */
package pdf.annotation;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import check.Preconditions;
import app.context.BuildConfig;
import cn.norvavio.pdf.share.util.DisplayUtil;

/**
 *  脏矩形,显示内容发生变化的矩形区域
 */

public class DirtyRect {
    protected static final boolean DEBUG = BuildConfig.DEBUG;
    private RectF dirtyRect = null;
    protected RectF bounds = null;

    public DirtyRect(Context context) {
        //先构造一个无效的矩形
        dirtyRect = new RectF();
        reset();
        DisplayMetrics metrics = DisplayUtil.getRealDisplayMetrics(context.getApplicationContext());
        int pageBoundsWidth = metrics.widthPixels;
        int pageBoundsHeight = metrics.heightPixels;
        bounds = new RectF(0, 0, pageBoundsWidth, pageBoundsHeight);
    }

    /**
     * The sentinel's left and top of -1 lie outside bounds, so contains fails and the rect counts
     * as empty. Once an expansion pulls left and top inside bounds, the rect becomes valid.
     */
    private boolean isDirtyValid(){
        return bounds.contains(dirtyRect);
    }

    public void expandPoint(float x,float y){
        Preconditions.checkArgument(bounds.contains(x,y));
        // While the rect is empty, the boundaries are bounds.right and bounds.bottom, so any
        // in-bounds point replaces the sentinel edges. For example, the first point (5,7) turns
        // (-1,-1,0,0) into (5,7,5,7).
        float leftBoundary = !isDirtyValid() ? bounds.right : dirtyRect.left;
        float topBoundary = !isDirtyValid() ? bounds.bottom : dirtyRect.top;
        if(x<leftBoundary){
            dirtyRect.left = x;
        }
        if(x>dirtyRect.right){
            dirtyRect.right = x;
        }
        if(y<topBoundary){
            dirtyRect.top = y;
        }
        if(y>dirtyRect.bottom){
            dirtyRect.bottom = y;
        }
    }
    public void expandRect(RectF rectF){
        // Callers must clip the rect to bounds first, as AnnotationDirtyRect does; the same
        // empty-state rule as expandPoint applies.
        Preconditions.checkArgument(bounds.contains(rectF));
        float leftBoundary = !isDirtyValid() ? bounds.right : dirtyRect.left;
        float topBoundary = !isDirtyValid() ? bounds.bottom : dirtyRect.top;
        float left = rectF.left;
        float right = rectF.right;
        float top = rectF.top;
        float bottom = rectF.bottom;
        if(left<leftBoundary){
            dirtyRect.left = left;
        }
        if(right>dirtyRect.right){
            dirtyRect.right = right;
        }
        if(top<topBoundary){
            dirtyRect.top = top;
        }
        if(bottom>dirtyRect.bottom){
            dirtyRect.bottom = bottom;
        }
    }

    /**
     * Returns a new RectF so callers cannot change the accumulator. When nothing is dirty, the
     * result is (0,0,0,0).
     */
    public RectF getDirtyRect() {
        RectF rectF = new RectF();
        if(isDirtyValid()){
            rectF.set(dirtyRect);
        }
        return rectF;
    }

    public void reset() {
        dirtyRect.set(-1, -1, 0, 0);
    }
}
