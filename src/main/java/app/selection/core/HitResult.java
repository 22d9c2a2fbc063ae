/*
 * Result of a hit test: the queried point, the page under it, and the mapped point.
 */
package app.selection.core;

import app.page.PageInfo;

public class HitResult {
    public HitResult(float x, float y) {
        this.pointX = x;
        this.pointY = y;

    }

    public float pointX;
    public float pointY;
    /**
     * Stays null when no page lies at the point.
     */
    public PageInfo page;
    public float viewX;
    public float viewY;

}
