/*
 * Holds a page path's points, bounds and drawing settings; the default constructor starts with no
 * points, visible, empty bounds, unit scale, not clipped, fill mode 3 and stroke mode 0. getBounds
 * returns the stored bounds object itself and ignores its page argument, and dispose forwards to
 * release.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import common.PageElement;

/**
 * A path object of a PDF page, holding its points and drawing properties.
 */
public class PDFPath implements PageElement {
    private boolean dirty;
    private byte fillMode;
    private RectF bounds;
    private boolean clipped;
    private float scaleX;
    private float scaleY;
    private byte strokeMode;
    private boolean visible;
    private ArrayList<PointF> points;

    @Override
    public boolean isDirty() {
        return this.dirty;
    }

    public RectF getBounds(PDFPage page) {
        return this.bounds;
    }

    public void release() {
    }

    @Override
    public void dispose() {
        this.release();
    }

    public PDFPath() {
        this.points = new ArrayList<>();
        this.visible = true;
        this.fillMode = 3;
        this.strokeMode = 0;
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.bounds = new RectF();
        this.clipped = false;
    }
}
