/*
 * Page entry that carries layout geometry for the page scroller: a base size, a current size, a
 * top-left position and a bounds rectangle that getBounds returns by reference. It prints as its
 * page index.
 */
package app.layout;

import android.graphics.RectF;

import app.page.PageInfo;

public class PageSlot extends PageInfo {
    public float baseHeight;
    public float baseWidth;
    public RectF bounds = new RectF();
    public float height;
    public float top;
    public float width;
    public float left;

    public PageSlot(int i) {
        this.pageIndex = i;
    }

    @Override
    public RectF getBounds() {
        return this.bounds;
    }

    @Override
    public String toString() {
        return String.valueOf(this.pageIndex);
    }
}
