/*
 * Wraps one image object on a PDFPage. The static factories build the object, and then
 * attachHandle asks the page for the image object at a point and keeps the PageObjectHandle it
 * returns. Every other query or change is forwarded to that handle. When the page found nothing at
 * that point, each method returns a neutral value (0, null, -1 or false) or does nothing, instead
 * of failing.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.RectF;

import app.pdf.page.PdfPageService;

public class PageObject {
    /**
     * The page that image lookups go through. loadPage can replace it, but loadPage leaves handle
     * unchanged.
     */
    private PDFPage page;
    /**
     * This is null when getImageObjectAt found no image at the probed point, and every accessor
     * checks for that before delegating.
     */
    private PageObjectHandle handle;

    private PageObject(PDFPage page) {
        this.page = page;
    }

    /**
     * Returns null when the page reports that adding the bitmap failed, so a non-null result means
     * addImage succeeded.
     */
    public static PageObject create(PDFPage page, Bitmap bitmap, RectF rect) {
        PageObject obj = new PageObject(page);
        if (obj.initWithBitmap(bitmap, rect)) {
            return obj;
        } else {
            return null;
        }
    }

    private boolean initWithBitmap(Bitmap bitmap, RectF rect) {
        boolean result = this.getPage().addImage(bitmap, rect);
        // The lookup probes the centre of the rect, so a rect from (0,0) to (100,50) is probed at
        // (50,25). This step runs even when addImage returned false.
        this.attachHandle(rect.centerX(), rect.centerY());
        return result;
    }

    private void attachHandle(float x, float y) {
        this.handle = this.page.getImageObjectAt(x, y);
    }

    /**
     * Unlike create, this adds nothing to the page. If no image lies at (x, y) the handle stays
     * null, and callers see that through the neutral return values.
     */
    public static PageObject createAt(PDFPage page, float x, float y) {
        PageObject obj = new PageObject(page);
        obj.attachHandle(x, y);
        return obj;
    }

    public float getScale() {
        if (null == this.handle) {
            return 0.0F;
        } else {
            return this.handle.getScale();
        }
    }

    public PageSpan getSpan() {
        if (null == this.handle) {
            return null;
        } else {
            return this.handle.getSelection();
        }
    }

    public RectF getRect() {
        if (null == this.handle) {
            return null;
        } else {
            return this.handle.getBounds();
        }
    }

    public int getRotation() {
        if (null == this.handle) {
            return -1;
        } else {
            return this.handle.getRotation();
        }
    }

    public PDFPage getPage() {
        return this.page;
    }

    public boolean hasContent() {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.hasContent();
        }
    }

    public void updateBitmap(Bitmap newBitmap, RectF rect) {
        if (null != this.handle) {
            this.handle.renderBitmap(newBitmap, rect);
        }
    }

    public boolean isInside(RectF rect) {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.isInside(rect);
        }
    }

    /**
     * The selection is dereferenced whenever a handle exists. Its start value is passed on, and on
     * success the handle adopts that value as its new id.
     */
    public boolean select(PageSpan selection) {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.moveTo(selection, selection.getStart());
        }
    }

    public boolean canRotate() {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.canRotate();
        }
    }

    public boolean canZoom() {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.canZoom();
        }
    }

    public boolean isReady() {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.isReady();
        }
    }

    public boolean setScale(float scale) {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.setScale(scale);
        }
    }

    public boolean setRotation(int rotate) {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.setRotation(rotate);
        }
    }

    public boolean canSave() {
        if (null == this.handle) {
            return false;
        } else {
            return this.handle.canSave();
        }
    }

    /**
     * Only the page reference changes, fetched from the PdfPageService singleton. The existing
     * handle keeps its own PageRef to the page it was built with.
     */
    public void loadPage(int pageNo) {
        this.page = PdfPageService.getInstance().getPage(pageNo);
    }
}
