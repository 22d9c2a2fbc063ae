package app.page;

import android.graphics.RectF;

/**
 * A page as a layout places it: its number, counted from 1, its size and scale, and where it is
 * drawn on screen.
 */
public abstract class PageInfo {

    public int pageIndex;
    /** Page size in page units. */
    public float pageWidth;
    public float pageHeight;
    /** Screen pixels per page unit at scale 1, and the zoom on top of it. */
    public float density;
    public float pageScale;

    /** The screen rectangle where the page is drawn. */
    public abstract RectF getBounds();
}
