/*
 * Keeps one handwritten stroke as an ordered list of points and renders it through a smoothing
 * brush into a reusable Path. beginStroke and addPoint append points; endStroke marks the pen as
 * up and builds the path once. draw rebuilds the path on every call while the pen is down or after
 * setBrushStyle has set dirty, and otherwise reuses what the brush last built. Parcelling keeps
 * only the pen-up and dirty flags, so a restored painter starts with no points and default
 * brushes.
 */
package cn.norvavio.pdf.viewer.sign.brush.model;

import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;

import app.stroke.SmoothPathStroke;
import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;

import java.util.ArrayList;

public class Painter implements Parcelable {
    /**
     * Each sample carries x, y and a third value f, in the order added; callers share this same
     * list through getPoints.
     */
    private ArrayList<StrokePoint> strokePoints = new ArrayList<>();

    private Path  path;
    private boolean penUp;
    private StrokeBrush brush;
    private StrokeBrush tempBrush;

    private boolean dirty = false;

    /**
     * Reads the two flags in the order writeToParcel wrote them; colour, width and points are not
     * in the parcel, so both brushes keep their defaults.
     */
    protected Painter(Parcel in) {
        path = new Path();
        brush = new SmoothPathStroke();
        tempBrush = new SmoothPathStroke();
        penUp = in.readByte() != 0;
        dirty = in.readByte() != 0;
    }

    public static final Creator<Painter> CREATOR = new Creator<Painter>() {
        @Override
        public Painter createFromParcel(Parcel in) {
            return new Painter(in);
        }

        @Override
        public Painter[] newArray(int size) {
            return new Painter[size];
        }
    };

    public Painter(int color, int strokeWidth) {
        path = new Path();
        brush = new SmoothPathStroke();
        tempBrush = new SmoothPathStroke();

        brush.setColor(color);
        brush.setStrokeWidth(strokeWidth);

        tempBrush.setColor(color);
        tempBrush.setStrokeWidth(strokeWidth);
    }

    /**
     * Translates by (x, y) so the brush's own coordinates are offset on the canvas. save and
     * restore keep that translation from affecting later drawing on the same canvas.
     */
    private void drawBrush(Canvas canvas, float x, float y, StrokeBrush brush) {
        canvas.save();
        canvas.translate(x, y);
        brush.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns null and leaves the path untouched when there are no points. Otherwise the first
     * point starts the path, using the stroke width for both width arguments, each later point is
     * added, and the last point finishes it with the pen-up flag. For three points this runs
     * start(p0), add(p1), add(p2), finish; a single point gets both start and finish.
     */
    private Path buildPath(ArrayList<StrokePoint> pointlists, Path path, StrokeBrush brush) {
        int size = pointlists.size();
        if (size == 0) {
            return null;
        }
        path.reset();
        for (int i = 0; i < size; ++i) {
            StrokePoint point = pointlists.get(i);
            if (i == 0) {
                brush.startPath(path, brush.strokeWidth, brush.strokeWidth, point.x, point.y, point.f);
            }
            if (i > 0 && i <= size - 1) {
                brush.addPoint(point.x, point.y, point.f);
            }
            if (i == size - 1) {
                brush.finishPath(penUp);
            }
        }
        return path;
    }

    public void draw(Canvas canvas, float left, float top) {
        // Once the pen is up and the style is unchanged, the previously built path is drawn as is.
        // While the pen is down, every draw rebuilds from all points so new samples appear.
        if (penUp && !dirty) {
            drawBrush(canvas, left, top, brush);
        } else {
            buildPath(strokePoints, path, brush);
            dirty = false;
            drawBrush(canvas, left, top, brush);
        }
    }

    /**
     * Only the drawing brush is restyled. Setting dirty makes the next draw rebuild with the new
     * colour and width even after pen-up.
     */
    public void setBrushStyle(int color, int strokeWidth) {
        brush.setColor(color);
        brush.setStrokeWidth(strokeWidth);
        dirty = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The stroke's points so far, in the order they were added; not a copy. */
    public ArrayList<StrokePoint> getPoints() {
        return strokePoints;
    }

    /**
     * Existing points are not cleared, so the new start point is appended after any earlier
     * samples.
     */
    public void beginStroke(float x, float y, float f) {
        penUp = false;
        strokePoints.add(new StrokePoint(x, y, f));
    }

    public void endStroke() {
        penUp = true;
        // Builds the finished path now, so later draws with the pen up and dirty false can skip
        // rebuilding.
        buildPath(strokePoints, path, brush);
    }

    public void addPoint(float x, float y, float f) {
        strokePoints.add(new StrokePoint(x, y, f));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte order here must match the reads in the Parcel constructor.
        dest.writeByte((byte) (penUp ? 1 : 0));
        dest.writeByte((byte) (dirty ? 1 : 0));
    }
}
