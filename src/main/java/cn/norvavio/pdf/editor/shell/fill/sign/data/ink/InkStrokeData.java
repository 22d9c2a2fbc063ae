/*
 * Holds the ink strokes for one drawing surface. While a finger is down, points go into a pending
 * stroke; committing it adds it to the list of committed strokes and copies its traces and bounds
 * into an active stroke. That active stroke's bounds are what the size check in
 * InkGestureOverlayData reads. drawStrokes draws the committed strokes, then the pending one, then
 * the active one, which it creates on first use. Color and width setters change future strokes and
 * also restyle the existing ones.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.data.ink;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.hp.hpl.inkml.Trace;

import java.util.ArrayList;
import java.util.Iterator;


import ink.brush.Brush.TipShape;
import ink.brush.InkWriter;

public class InkStrokeData {
    private int penColor;

    protected InkWriter activeStroke;

    protected ArrayList<InkWriter> strokes = new ArrayList<>();

    private InkWriter pendingStroke;

    private TipShape tipShape = TipShape.ellipse;

    private boolean fillEnabled;

    private boolean tipRound = false;

    private boolean smoothing;

    private boolean translucent = false;

    private float penSize;

    private float strokeWidth = 1.5f;

    /**
     * Nulling the active stroke makes the next drawStrokes create a fresh, empty one with the
     * current color, width and tip settings.
     */
    public void clearStrokes(){
        strokes.clear();
        activeStroke = null;
        pendingStroke = null;
    }

    protected void drawStrokes(Canvas canvas, Paint paint, Path path, float scale,
                               boolean markerMode, float x, float y) {

        for (int i = 0, count = strokes.size(); i < count; i++) {
            InkWriter item = strokes.get(i);
            item.draw(canvas, paint, path, scale, markerMode);
        }

        if (pendingStroke != null) {
            pendingStroke.drawCurrent(canvas, paint, path, scale, markerMode, x, y);
        }

        if (activeStroke == null) {
            activeStroke =  new InkWriter();
            activeStroke.setFitToCurve(true);
            // A lazily created active stroke uses strokeWidth (3/8 of penSize), not penSize.
            activeStroke.startStroke(penColor, strokeWidth, translucent, tipShape, tipRound);
        }

        // These are reapplied on every draw, so setter changes show on the next frame.
        activeStroke.setPressureMode(fillEnabled);
        activeStroke.setTiltMode(smoothing);
        activeStroke.draw(canvas, paint, path, scale, markerMode);
    }

    /**
     * Called on touch start; it restarts the pending stroke with the current settings even if one
     * exists, so pen changes made between strokes take effect.
     */
    protected synchronized void addPoint(float x, float y, float pressure) {

        if (pendingStroke == null) {
            pendingStroke = new InkWriter();
            pendingStroke.setFitToCurve(true);
        }

        pendingStroke.startStroke(penColor, penSize, translucent, tipShape, tipRound);

        pendingStroke.addPoint(x, y, pressure);
    }

    protected synchronized void appendPoint(float x, float y, float pressure) {

        // Covers a move that arrives with no start, creating and starting the stroke on the spot.
        if (pendingStroke == null) {
            pendingStroke = new InkWriter();
            pendingStroke.setFitToCurve(true);
            pendingStroke.startStroke(penColor, penSize, translucent, tipShape, tipRound);
        }
        pendingStroke.addPoint(x, y, pressure);
    }

    public void setTranslucent(boolean transparent) {

        this.translucent = transparent;

    }

    public void setActiveStroke(InkWriter writer) {
        activeStroke = writer;
    }

    public void setFillEnabled(boolean fillEnabled) {
        // Names cross: this flag feeds tilt mode in drawStrokes.
        this.smoothing = fillEnabled;
    }

    public void setSmoothing(boolean enabled) {
        // This flag feeds pressure mode in drawStrokes.
        this.fillEnabled = enabled;
    }

    public void setRectangleTip(boolean rectangleTip) {

        if (rectangleTip) {
            tipShape = TipShape.rectangle;
        } else {
            tipShape = TipShape.ellipse;

        }
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;

        // Every stroke drawn so far is recolored too, not only new ones.
        for (InkWriter item : strokes) {
            item.setColor(penColor);
        }

        if (activeStroke != null) {
            activeStroke.setColor(penColor);
        }
    }

    public void setPenSize(float penSize) {
        this.penSize = penSize;
        // Example: penSize 0.75 gives a strokeWidth of 0.28125. activeStroke gets strokeWidth,
        // both when it is created and here, while existing strokes get the full penSize.
        strokeWidth = penSize * 3f / 8f;

        for (InkWriter item : strokes) {
            item.setWidth(penSize);
        }

        if (activeStroke != null) {
            activeStroke.setWidth(strokeWidth);
        }
    }

    public void setTipRound(boolean tipRound) {
        this.tipRound = tipRound;

    }

    public InkWriter getActiveStroke() {

        return activeStroke;
    }

    /**
     * Ends the pending stroke, adds it to strokes, then copies each of its traces into the active
     * stroke's ink document and grows the active bounds to cover it. A RuntimeException during the
     * copy is swallowed; the stroke stays in strokes and the pending stroke is still cleared.
     */
    public synchronized void commitPendingStroke() {

        if (pendingStroke != null) {

            pendingStroke.endStroke();

            strokes.add(pendingStroke);

            // Merge the pending stroke's elements and bounds into the active stroke
            try {
                Iterator iterator = pendingStroke.getInkDocument().getTraceIterator();

                while (iterator.hasNext()) {

                    Trace element = (Trace) iterator.next();
                    activeStroke.getInkDocument().addTrace(element);
                    activeStroke.getBounds().union(pendingStroke.getBounds());
                }

            } catch (RuntimeException e) {

            }

            pendingStroke = null;

        }

    }
}
