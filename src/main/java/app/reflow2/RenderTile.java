/*
 * Holds a bitmap, its bounds and the reflow screen last drawn into it. After each successful
 * render, RenderThread swaps this bitmap with its back buffer and sets the screen data.
 */
package app.reflow2;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;

public class RenderTile {

    private Bitmap bitmap;
    private RectF bounds;
    // 当前渲染数据
    private ReflowScreen reflowData;

    public RenderTile(Bitmap bitmap, ReflowScreen reflowData) {
        bounds = new RectF();
        this.bitmap = bitmap;
        this.reflowData = reflowData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }

    public void setBounds(float x0, float y0, float x1, float y1) {
        bounds.setEmpty();
        bounds.set(x0, y0, x1, y1);
    }

    public RectF getBounds() {
        return bounds;
    }

    public void setReflowData(ReflowScreen data) {
        reflowData = data;
    }

    public ReflowScreen getReflowData() {
        return reflowData;
    }

    /**
     * A tile stays incomplete until it has both a bitmap and screen data, as with a fresh tile
     * built with null data.
     */
    public boolean isIncomplete() {
        return bitmap == null || reflowData == null;
    }

    /**
     * Falls back to the text null when no screen is set.
     */
    public String toString() {
        return reflowData != null ? reflowData.toString() : "null";
    }
}
