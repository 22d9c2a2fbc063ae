/*
 * Turns touch gestures into ink. onBegin and onMove feed points to the current InkCreator, and
 * end() finishes it, stores it in mInkCreatorList, and copies its traces and rectangle into
 * mInkTrace. drawInkCreators paints the finished creators, then the live stroke, then mInkTrace,
 * creating mInkTrace on first use. Colour, width, tip and pressure settings are read when a stroke
 * begins, and the colour and width setters also restyle existing creators. Only onBegin, onMove
 * and end are synchronized.
 */
package cn.norvavio.pdf.editor.ink.data;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.norvavio.pdf.editor.ink.brush.Brush;
import cn.norvavio.pdf.editor.ink.exception.InkMLException;
import com.hp.hpl.inkml.Trace;

import java.util.ArrayList;
import java.util.Iterator;

public class InkGestureData {
    public ArrayList<InkCreator> mInkCreatorList = new ArrayList<>();
    /**
     * The creator for the gesture in progress, or null between gestures.
     */
    private InkCreator mInkCreator;
    /**
     * Accumulates every finished trace. end() dereferences it, so drawInkCreators or setInkTrace
     * must run before the first end().
     */
    protected InkCreator mInkTrace;
    private int mStrokeColor;
    private float mStrokeWidth;
    private Brush.Shape mShape;
    private boolean mHasFChannel;
    private float mDisplayWidth;
    private boolean mHighLight;
    private boolean isNightMode;
    private boolean mNeedColorFilter;

    public InkGestureData() {
        this.mShape = Brush.Shape.ellipse;
        this.mHasFChannel = false;
        this.mHighLight = false;
        this.mDisplayWidth = 1.5F;
    }

    public void clear() {
        this.mInkCreatorList.clear();
        this.mInkTrace = null;
        this.mInkCreator = null;
    }

    public synchronized void onBegin(float x, float y, float pressure) {
        // If end() was not called, the existing creator is reused and begin commits its previous
        // stroke into the same Ink.
        if (this.mInkCreator == null) {
            this.mInkCreator = new InkCreator();
            this.mInkCreator.setFitToCurve(true);
        }

        this.mInkCreator.begin(this.mStrokeColor, this.mStrokeWidth, this.mHighLight, this.mShape, this.mHasFChannel);
        this.mInkCreator.move(x, y, pressure);
    }

    public synchronized void onMove(float x, float y, float pressure) {
        // A move with no preceding onBegin starts a stroke implicitly, with the current settings.
        if (this.mInkCreator == null) {
            this.mInkCreator = new InkCreator();
            this.mInkCreator.setFitToCurve(true);
            this.mInkCreator.begin(this.mStrokeColor, this.mStrokeWidth, this.mHighLight, this.mShape, this.mHasFChannel);
        }

        this.mInkCreator.move(x, y, pressure);
    }

    public synchronized void end() {
        if (this.mInkCreator != null) {
            this.mInkCreator.end();
            // The creator is listed before its traces are merged, so it stays listed even if the
            // merge fails.
            this.mInkCreatorList.add(this.mInkCreator);

            try {
                Iterator traceIterator = this.mInkCreator.getInk().getTraceIterator();

                while (traceIterator.hasNext()) {
                    Trace trace = (Trace) traceIterator.next();
                    this.mInkTrace.getInk().addTrace(trace);
                    // Widens mInkTrace's live rectangle in place by the creator's rectangle.
                    this.mInkTrace.getRect().union(this.mInkCreator.getRect());
                }
            } catch (InkMLException e) {
            }
        }

        this.mInkCreator = null;
    }

    public void drawInkCreators(Canvas canvas, Paint paint, Path path, float width, boolean highlight, float offsetX, float offsetY) {
        int size = this.mInkCreatorList.size();

        for (int i = 0; i < size; ++i) {
            // Finished creators have no open list, so they render their committed Ink, and the
            // offsets apply only to the live stroke.
            this.mInkCreatorList.get(i).draw(canvas, paint, path, width, highlight);
        }

        if (this.mInkCreator != null) {
            this.mInkCreator.draw(canvas, paint, path, width, highlight, offsetX, offsetY);
        }

        if (this.mInkTrace == null) {
            this.mInkTrace = new InkCreator();
            this.mInkTrace.setFitToCurve(true);
            // Created with the display width rather than the stroke width; the stroke begin opens
            // here stays empty.
            this.mInkTrace.begin(this.mStrokeColor, this.mDisplayWidth, this.mHighLight, this.mShape, this.mHasFChannel);
        }

        // Set on every draw, but InkCreator builds its painter only once, so these flags take
        // effect only before mInkTrace is first drawn.
        this.mInkTrace.setNightMode(this.isNightMode);
        this.mInkTrace.setNeedColorFilter(this.mNeedColorFilter);
        this.mInkTrace.draw(canvas, paint, path, width, highlight);
    }

    public InkCreator getInkTrace() {
        return this.mInkTrace;
    }

    public void setInkTrace(InkCreator inkTrace) {
        this.mInkTrace = inkTrace;
    }

    public void setRectBrush(boolean rectBrush) {
        if (rectBrush) {
            this.mShape = Brush.Shape.rectangle;
        } else {
            this.mShape = Brush.Shape.ellipse;
        }

    }

    public void setWritingBrush(boolean hasFChannel) {
        // Decides whether later strokes record a pressure column.
        this.mHasFChannel = hasFChannel;
    }

    public int getStrokeColor() {
        return this.mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
        Iterator<InkCreator> iterator = this.mInkCreatorList.iterator();

        while (iterator.hasNext()) {
            InkCreator creator = iterator.next();
            // Finished strokes and mInkTrace are recoloured, and later strokes use the new colour
            // at begin.
            creator.setColor(strokeColor);
        }

        if (this.mInkTrace != null) {
            this.mInkTrace.setColor(strokeColor);
        }

    }

    public void setHighLight(boolean highLight) {
        this.mHighLight = highLight;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        // Display width is 3/8 of the stroke width: 8 gives 3. Finished creators are still resized
        // with the full stroke width, and mInkTrace with the display width.
        this.mDisplayWidth = strokeWidth * 3.0F / 8.0F;
        Iterator<InkCreator> iterator = this.mInkCreatorList.iterator();

        while (iterator.hasNext()) {
            InkCreator creator = iterator.next();
            creator.setSize(strokeWidth);
        }

        if (this.mInkTrace != null) {
            this.mInkTrace.setSize(this.mDisplayWidth);
        }

    }

    public void setNeedColorFilter(boolean needColorFilter) {
        this.mNeedColorFilter = needColorFilter;
    }

    public void setNightMode(boolean nightMode) {
        this.isNightMode = nightMode;
    }
}
