package app.ink;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * One pen stroke: its points in page space, look, page, and the path and paint that draw it on
 * screen.
 */
public class InkStroke {

    public List<PointF> points = new ArrayList<>();
    public Path path;
    public Paint paint;
    public float width;
    public int color;
    /** An ordinal of Paint.Cap. */
    public int cap;
    public int pageIndex;

    /** Takes src's look, page and a copy of its points and path; the paint is shared. */
    public void copyFrom(InkStroke src) {
        points = new ArrayList<>(src.points.size());
        for (PointF p : src.points) {
            points.add(new PointF(p.x, p.y));
        }
        path = src.path != null ? new Path(src.path) : null;
        paint = src.paint;
        width = src.width;
        color = src.color;
        cap = src.cap;
        pageIndex = src.pageIndex;
    }

    /** A stroke like src; with withPoints false its point list starts empty. */
    public static InkStroke copyStroke(InkStroke src, boolean withPoints) {
        InkStroke stroke = new InkStroke();
        stroke.copyFrom(src);
        if (!withPoints) {
            stroke.points.clear();
        }
        return stroke;
    }

    /** The trace at traceIndex of an ink annotation on page pageNum. */
    public static InkStroke fromAnnotation(PDFAnnotation annotation, int traceIndex, int pageNum) {
        InkStroke stroke = new InkStroke();
        PointF[] trace = annotation.getInkTrace(traceIndex);
        if (trace != null) {
            stroke.points.addAll(Arrays.asList(trace));
        }
        stroke.color = annotation.getColor();
        stroke.width = annotation.getBorderWidth();
        stroke.cap = Paint.Cap.ROUND.ordinal();
        stroke.pageIndex = pageNum;
        return stroke;
    }
}
