/*
 * Gesture-controller base whose static helpers clamp an annotation's bounds inside a page slot.
 * When scaling, they also shrink tall annotations. layoutAnnotation goes through
 * layoutAnnotationFlag to layoutAnnotationBounds with rescue and scale both off. It also gives
 * subclasses geometry helpers: point distance, a signed rotation angle, degree conversion and page
 * lookup by index. The reset, drag-tick and scheduled-tick hooks do nothing here.
 */
package app.pdf.touch;

import android.graphics.PointF;
import android.graphics.RectF;

import annotation.Annotation;
import app.insert.BaseGestureController;
import app.layout.PageSlot;
import app.layout.PdfPageScroller;
import app.pdf.session.DocumentManager;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.List;

public class AnnotationLayout extends BaseGestureController {

    public AnnotationLayout(int type, PDFRenderView_Logic renderLogic) {
        super(type, renderLogic);
    }

    /**
     * Euclidean distance between two points; signedAngle uses it for the three sides of its
     * triangle.
     */
    private float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void reset() {

    }

    @Override
    protected void onDragTick() {

    }

    @Override
    protected void onScheduledTick() {

    }

    /**
     * With rescue and scale off, all four edges are kept inside the page margins.
     */
    public static void layoutAnnotation(PageSlot item, Annotation annot) {
        layoutAnnotationFlag(item, annot, false);
    }

    private static void layoutAnnotationFlag(PageSlot item, Annotation annot, boolean rescue) {
        layoutAnnotationBounds(item, annot, rescue, false);
    }

    // Keeps the annotation inside the page bounds and, when scaling, shrinks oversized ones.
    public static void layoutAnnotationBounds(PageSlot item, Annotation annot, boolean rescue, boolean scale) {
        // A null slot leaves the annotation unchanged. Bounds are written back only when a clamp
        // or the scale step changed something.
        if (item == null) {
            return;
        }
        RectF r1 = annot.getBounds();
        float left = r1.left;
        float top = r1.top;
        float right = r1.right;
        float bottom = r1.bottom;
        float width = right - left;
        float height = bottom - top;
        // The allowed area is the slot inset by 10 on each side, offset by baseWidth and
        // baseHeight. With baseWidth 0 and width 600, left may go down to 10 and right up to 590.
        // Each clamp shifts the box and keeps its size.
        float minX = item.baseWidth + 10;
        float maxX = item.baseWidth + item.width - 10;
        float minY = item.baseHeight + 10;
        float maxY = item.baseHeight + item.height - 10;
        boolean moved = false;
        if (left < minX) {
            moved = true;
            left = minX;
            right = left + width;
        }
        // The right clamp runs after the left one, so a box wider than the allowed range ends
        // flush with maxX and its left edge falls below minX.
        if (right > maxX) {
            moved = true;
            right = maxX;
            left = right - width;
        }
        if (rescue && top < minY && item.pageIndex <= 1) {
            moved = true;
            top = minY;
            bottom = top + height;
        } else if (!rescue && top < minY) {
            moved = true;
            top = minY;
            bottom = top + height;
        }
        // With rescue, bottom is clamped only when pageIndex is at least getPageCount().
        if (rescue && item.pageIndex >= DocumentManager.getInstance().getPageCount() && bottom > maxY) {
            moved = true;
            bottom = maxY;
            top = bottom - height;
        } else if (!rescue && bottom > maxY) {
            moved = true;
            bottom = maxY;
            top = bottom - height;
        }

        // The shrink runs after clamping and is not clamped again. With item.height 1000, ascent
        // is 300 and the ratio is 3, so a box 240 wide and 400 tall becomes 80 wide and 100 tall,
        // keeping its top-left corner.
        if (scale) {
            float minWidth = 100f;
            float ascent = Math.min(item.height / 2f, 300f);
            float constraintRatio = ascent / minWidth;
            if (height > ascent) {
                moved = true;
                bottom = top + minWidth;
                right = left + width / constraintRatio;
            }
        }
        if (moved) {
            annot.setBounds(left, top, right, bottom);
        }
    }

    // Angle at the center between the down point and the touch point, signed by direction.
    float signedAngle(float touchX, float touchY, float centerX, float centerY, float downX, float downY) {
        double a = distance(centerX, centerY, downX, downY);
        double b = distance(downX, downY, touchX, touchY);
        double c = distance(centerX, centerY, touchX, touchY);
        // The law of cosines gives the cosine of the angle at the center. If the down or touch
        // point equals the center, a or c is 0 and the quotient is NaN, which is treated as no
        // rotation. Both bounds are capped before acos.
        double degree = (a * a + c * c - b * b) / (2 * a * c);
        if (degree >= 1 || Double.isNaN(degree)) {
            degree = 1;
        } else if (degree <= -1) {
            degree = -1;
        }
        float angle = (float) toDegrees(Math.acos(degree));

        // The sign of the 2D cross product of the center-to-down and center-to-touch vectors gives
        // the direction. A down offset of (10, 0) and a touch offset of (0, 10) give a cross of
        // 100, so the 90-degree angle stays positive.
        PointF or = new PointF(downX - centerX, downY - centerY);
        PointF tr = new PointF(touchX - centerX, touchY - centerY);
        float cross = or.x * tr.y - or.y * tr.x;
        if (cross < 0) {
            angle = -angle;
        }
        return angle;
    }

    /**
     * Linear scan of the scroller's page list; it returns the first slot with a matching index, or
     * null if none matches.
     */
    protected PageSlot findItemByIndex(PdfPageScroller mLogic, int pageIndex) {
        List<PageSlot> list = mLogic.getPageList();
        for (PageSlot item : list) {
            if (item.pageIndex == pageIndex) {
                return item;
            }
        }
        return null;
    }

    /**
     * Converts radians to degrees; π gives 180.
     */
    public double toDegrees(double radian) {
        return radian * 180.0 / Math.PI;
    }
}
