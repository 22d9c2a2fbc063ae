/*
 * Holds one loaded page's layout for the three-slot pager: its view rect, the on-screen bitmap
 * rect used as its bounds, its page-to-screen scale and its slot state.
 */
package app.pdf.page2;

import android.graphics.RectF;

import app.page.PageInfo;

public class PageItem extends PageInfo {
    public RectF pageViewRect = new RectF();
    public RectF bitmapRect = new RectF();

    public int state;
    public float scale;

    public PageItem(int index) {
        this.pageIndex = index;
    }

    @Override
    public RectF getBounds() {
        return bitmapRect;
    }

    @Override
    public String toString() {
        return pageIndex + "pageViewRect:" + pageViewRect.toString() + " bitmapRect:" + bitmapRect.toString();
    }
}
