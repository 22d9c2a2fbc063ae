/*
 * Tracks one image on one page through a native image id: create() inserts a bitmap and findAt()
 * hit-tests a point, and later calls pass the page handle and that id to native code. Device
 * coordinates from the caller are converted to page space before native calls, and getImageRect()
 * converts back. Insert, replace and resize convert the caller's RectF in place, so that rect is
 * left in page space afterwards.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.handle.NativeHandleProvider;
import app.pdf.page.PdfPageService;

public class PDFPictureEditor {
    private PDFPage page;
    /**
     * Zero from insertion makes create() return null; remove() sets -1, which is the only value
     * isValid() rejects.
     */
    private long imageId;

    private PDFPictureEditor(PDFPage page) {
        this.page = page;
    }

    /**
     * Returns null when native insertion yields id 0, so a returned editor holds a nonzero id at
     * that point.
     */
    public static PDFPictureEditor create(PDFPage page, Bitmap img, RectF rect) {
        PDFPictureEditor e = new PDFPictureEditor(page);
        if (e.insertImage(img, rect)) {
            return e;
        }
        return null;
    }


    private boolean insertImage(Bitmap img, RectF rect) {
        page.getDeviceToPageMatrix().mapRect(rect);
        imageId = native_addImage(page.getHandle(), img, rect.left, rect.top, rect.right, rect.bottom);
        return imageId != 0;
    }

    private void findPicture(float x, float y) {
        float[] point = new float[]{x, y};
        page.getDeviceToPageMatrix().mapPoints(point);
        imageId = native_findPicture(page.getHandle(), point[0], point[1]);
    }

    /**
     * Returns an editor whatever id the hit test produced; the id is not checked here.
     */
    public static PDFPictureEditor findAt(PDFPage page, float x, float y) {
        PDFPictureEditor e = new PDFPictureEditor(page);
        e.findPicture(x, y);
        return e;
    }

    public void replaceImage(Bitmap img, RectF rect) {
        page.getDeviceToPageMatrix().mapRect(rect);
        // The tracked id is replaced by the id native code returns for the new image.
        imageId = native_replaceImage(page.getHandle(), imageId, img, rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * On success the span's start value becomes the tracked id; on failure the id is unchanged.
     */
    public boolean restoreImage(PageSpan info) {
        if (native_restoreImageToPage(page.getHandle(), info.getStart(), info.getEnd(), info.getFlags())) {
            imageId = info.getStart();
            return true;
        }
        return false;
    }

    public PageSpan getImageObjectInfo() {
        NativeHandle resultIndex = NativeHandleProvider.obtain();
        // resultIndex is filled by native code and later narrowed to int; a zero object id falls
        // back to the image id itself.
        long objectId = native_getImageObjectInfo(page.getHandle(), imageId, resultIndex);
        if (objectId == 0) {
            objectId = imageId;
        }
        return new PageSpan(page.getPageNumber(), imageId, objectId, (int) resultIndex.value());
    }

    public boolean remove() {
        if (native_removeImage(page.getHandle(), imageId) == 1) {
            imageId = -1;
            return true;
        }
        return false;
    }

    public void reverseHorizontal() {
        native_reverseHorizontal(page.getHandle(), imageId);
    }

    public void reverseVertical() {
        native_reverseVertical(page.getHandle(), imageId);
    }

    public PDFPage getPage() {
        return page;
    }

    /**
     * Only the page changes; imageId is kept, so later calls pair the old id with the new page's
     * handle.
     */
    public void setPageByIndex(int index) {
        page = PdfPageService.getInstance().getPage(index);
    }

    public boolean isValid() {
        return imageId != -1;
    }

    public boolean isFloatedLayer() {
        return native_floatImageLayer(page.getHandle(), imageId) == 1;
    }

    public float getAlpha() {
        return native_getAlpha(page.getHandle(), imageId);
    }

    public int getRotate() {
        return native_getRotate(page.getHandle(), imageId);
    }

    public RectF getImageRect() {
        RectF rect = new RectF();
        // Returns null when the editor was removed or native code finds no rect; otherwise maps
        // the page-space rect to device space.
        if (isValid() && native_getImageRect(page.getHandle(), imageId, rect)) {
            page.getPageToDeviceMatrix().mapRect(rect);
            return rect;
        }
        return null;
    }

    public boolean setAlpha(float alpha) {
        return native_setAlpha(page.getHandle(), imageId, alpha) == 1;
    }

    public boolean setRotate(int angle) {
        return native_setRotate(page.getHandle(), imageId, angle) == 1;
    }

    /**
     * Unlike setAlpha() and setRotate(), success here is the native boolean itself rather than an
     * int compared with 1.
     */
    public boolean resizeImage(RectF rect) {
        page.getDeviceToPageMatrix().mapRect(rect);
        return native_resizeImage(page.getHandle(), imageId, rect.left, rect.top, rect.right, rect.bottom);
    }

    public boolean sinkLayer() {
        return native_sinkImageLayer(page.getHandle(), imageId) == 1;
    }

    private native long native_addImage(long page, Bitmap img, float left, float top, float right, float bottom);

    private native long native_replaceImage(long page, long imageId, Bitmap img, float left, float top, float right, float bottom);

    private native long native_getImageObjectInfo(long page, long imageId, NativeHandle resultIndex);

    private native boolean native_restoreImageToPage(long page, long cellImageId, long imageObjectId, int imIndex);

    private native int native_removeImage(long page, long imageId);

    private native int native_reverseHorizontal(long page, long imageId);

    private native int native_reverseVertical(long page, long imageId);

    private native long native_findPicture(long page, float x, float y);

    private native int native_floatImageLayer(long page, long imageId);

    private native int native_sinkImageLayer(long page, long imageId);

    private native float native_getAlpha(long page, long imageId);

    private native int native_getRotate(long page, long imageId);

    private native boolean native_getImageRect(long page, long imageId, RectF rect);

    private native int native_setAlpha(long page, long imageId, float alpha);

    private native int native_setRotate(long page, long imageId, int angle);

    private native boolean native_resizeImage(long page, long imageId, float left, float top, float right, float bottom);

}
