/*
 * Pairs a native image id (a long) with a PageRef to its page, and turns each method into a single
 * call on that page with the id. Two methods can replace the stored id: renderBitmap stores
 * whatever replaceImage returns, and moveTo stores its timeout argument when restoreImageToPage
 * succeeds. Every later call then uses the new id.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.PageRef;

/**
 * 页面对象的句柄，用来同底层交互
 */
public class PageObjectHandle {
    /**
     * Native id passed to every page call. It can change after renderBitmap or moveTo.
     */
    private long handle;
    private PageRef pageBridge;

    public PageObjectHandle(long handle, PDFPage page) {
        this.handle = handle;
        this.pageBridge = new PageRef(page);
    }

    /**
     * Maps any int into the range (-180, 180]. The Java remainder keeps the sign, so 540 becomes
     * 180 and stays there, 270 becomes -90, -190 becomes 170, and -180 becomes 180.
     */
    public int normalizeAngle(int angle) {
        angle = angle % 360;

        if (angle > 180) {
            angle -= 360;
        } else {
            if (angle <= -180) {
                angle += 360;
            }
        }

        return angle;
    }

    public boolean isReady() {
        return this.pageBridge.getPage().floatImageToTopLayer(this.handle);
    }

    public int getRotation() {
        return this.pageBridge.getPage().getImageDegree(this.handle);
    }

    public PageSpan getSelection() {
        return this.pageBridge.getPage().getImageObject(this.handle);
    }

    public float getScale() {
        return this.pageBridge.getPage().getImageOpacity(this.handle);
    }

    public RectF getBounds() {
        return this.pageBridge.getPage().getImageRect(this.handle);
    }

    public boolean hasContent() {
        return this.pageBridge.getPage().removeImageFromPage(this.handle);
    }

    public void renderBitmap(Bitmap bitmap, RectF rect) {
        this.handle = this.pageBridge.getPage().replaceImage(bitmap, rect, this.handle);
    }

    public boolean isInside(RectF rect) {
        return this.pageBridge.getPage().resizeImageRect(this.handle, rect);
    }

    /**
     * On success the value of timeout becomes the stored id. On failure the old id is kept.
     */
    public boolean moveTo(PageSpan selection, long timeout) {
        if (this.pageBridge.getPage().restoreImageToPage(selection, timeout)) {
            this.handle = timeout;
            return true;
        } else {
            return false;
        }
    }

    public boolean canRotate() {
        return this.pageBridge.getPage().reverseImageHorizontal(this.handle);
    }

    public boolean canZoom() {
        return this.pageBridge.getPage().reverseImageVertical(this.handle);
    }

    public boolean setRotation(int rotation) {
        // The angle is normalized before it is sent, so 270 is stored as -90.
        rotation = normalizeAngle(rotation);
        return this.pageBridge.getPage().setImageDegree(this.handle, rotation);
    }

    /**
     * Clamps the value to [0, 1] and passes it on as the image opacity. For example, 1.5 is sent
     * as 1.0 and -0.2 is sent as 0.0.
     */
    public boolean setScale(float scale) {
        if (scale > 1.0f) {
            scale = 1.0f;
        } else if (scale < 0.0f) {
            scale = 0.0f;
        }
        return this.pageBridge.getPage().setImageOpacity(this.handle, scale);
    }

    public boolean canSave() {
        return this.pageBridge.getPage().sinkImageLayer(this.handle);
    }
}
