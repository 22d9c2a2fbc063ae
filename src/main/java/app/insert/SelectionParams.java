/*
 * Holds the page, the page-space point and the hit rectangle that AnnotationInsertController
 * builds and hands to the menu's tryShow. The fields are set only in the constructor, and the
 * array and rectangle are stored as given, not copied.
 */
package app.insert;

import android.graphics.RectF;

import java.util.Arrays;

import app.page.PageInfo;

public class SelectionParams {
    private PageInfo cache;
    private float[] originalPoint;
    private RectF originalRect;

    public SelectionParams(PageInfo pageCache, float[] originalPoint, RectF originalRect) {
        this.cache = pageCache;
        this.originalPoint = originalPoint;
        this.originalRect = originalRect;
    }

    public float[] getOriginalPoint() {
        return this.originalPoint;
    }

    public RectF getOriginalRect() {
        return this.originalRect;
    }

    public PageInfo getCache() {
        return this.cache;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the point's values rather than the array's identity.
        return " Params cache = " + this.cache + " , originalPoint = " + Arrays.toString(this.originalPoint) + " , originalRectF = " + this.originalRect;
    }
}
