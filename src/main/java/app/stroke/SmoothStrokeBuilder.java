package app.stroke;

import android.view.MotionEvent;
import android.view.VelocityTracker;

import cn.norvavio.moffice.pdf.core.sign.data.StrokePoint;

import java.util.LinkedList;

import app.touch2.TouchListener;
import input.StrokeInput;

/**
 * Turns touch events into a smoothed stroke of varying width. Each point is buffered, averaged
 * with recent points and thinned by distance, and the stroke is tapered when the pointer lifts.
 */
public class SmoothStrokeBuilder implements TouchListener, StrokeInput {

    /**
     * 3² + 0.4² = 9.16, so (WIDTH_SCALE, ANGLE_SCALE) ≈ (0.991, 0.132) is a unit vector. The taper
     * length therefore depends only on the factors it multiplies.
     */
    private static final float WIDTH_SCALE = (float) (3 / Math.sqrt(9.16f));

    private static final float ANGLE_SCALE = (float) (0.4f / Math.sqrt(9.16f));

    /**
     * Interface for listening to the creation of the smooth stroke.
     */
    private StrokeListener listener;

    /**
     * Action for events beginning a stroke.
     */
    private int actionDown = 0;
    /**
     * Action for events that move the stylus.
     */
    private int actionMove = 1;
    /**
     * Action for events of lifting the stylus or completing a motion event.
     */
    private int actionUp = 2;
    /**
     * Action for canceling a motion event.
     */
    private int actionCancel = 3;

    /**
     * Computes the velocity of the pointing device, used for adjusting stroke width.
     */
    private VelocityTracker velocityTracker;

    /**
     * Approximation for line width.
     */
    private float strokeWidth;

    /**
     * Last event recorded.
     */
    private float x = -1;
    private float y = -1;

    /**
     * Keep track of the last known speed of the stylus.
     */
    private float lastSpeed;

    private float lastWidth;

    private float lastDx;
    private float lastDy;

    private boolean forceFullPressure = false;

    private LinkedList<StrokePoint> points;

    private PressureCalculator pressureCalculator;

    public SmoothStrokeBuilder(StrokeListener listener, float baseStrokeWidth) {
        this.strokeWidth = baseStrokeWidth;
        this.listener = listener;

        // initialise components to track and adjust the width of lines
        this.velocityTracker = VelocityTracker.obtain();

        this.points = new LinkedList<>();
        this.pressureCalculator = new PressureCalculator();
    }

    /**
     * Process the provided event and add the result to the line.
     *
     * @param e Event to process
     */
    private void addRawEvent(MotionEvent e) {

        // determine what kind of motion event this is
        int maskedAction = e.getAction() & MotionEvent.ACTION_MASK;
        boolean move = maskedAction == MotionEvent.ACTION_MOVE;
        boolean down = maskedAction == MotionEvent.ACTION_DOWN;

        // determine the event type
        int action = down ? actionDown : (move ? actionMove : actionUp);

        float speed = updateSpeed(e);

        addPoint(e.getX(), e.getY(), e.getPressure(), e.getSize(), speed, action);
    }

    /**
     * Position weights fall by 0.65 and pressure weights by 0.9 per older point. With two points
     * the newest gets 1/1.65 ≈ 61% of the position. The buffer must hold at least one point, or
     * the totals are zero.
     */
    private StrokePoint computeWeightedPoint() {
        // weighted average of the buffered positions and pressures, newest points weigh most
        float dx = 0.0f;
        float dy = 0.0f;

        float totalWeight = 0.0f;
        float weight = 1.0f;
        float decay = 0.65f;

        float totalVelocity = 0.0f;
        float velocity = 1.0f;
        float velDecay = 0.90f;

        float pressure = 0.0f;

        for (int i = points.size() - 1; i >= 0; i--) {
            StrokePoint point = points.get(i);
            dx += point.x * weight;
            dy += point.y * weight;
            pressure += point.f * velocity;

            totalWeight += weight;
            weight *= decay;

            totalVelocity += velocity;
            velocity *= velDecay;
        }

        dx /= totalWeight;
        dy /= totalWeight;

        float estimatedPressure = pressure / totalVelocity;

        return StrokePoint.obtain(dx, dy, estimatedPressure);
    }

    /**
     * Determine average velocity of movements from the event history to create a line of uniform width.
     *
     * @param e Current motion event to update the velocity from
     * @return Approximated average velocity, or the last seen velocity
     */
    private float updateSpeed(MotionEvent e) {
        float speed;

        // determine the speed using the velocity tracker
        velocityTracker.addMovement(e);
        // compute speed based on 1 second window
        velocityTracker.computeCurrentVelocity(1000);
        float xv = velocityTracker.getXVelocity();
        float yv = velocityTracker.getYVelocity();
        // Dividing by strokeWidth gives speed in widths per second: 3000 and 4000 px/s with width
        // 5 give 1000.
        speed = (float) Math.sqrt(Math.pow(xv, 2) + Math.pow(yv, 2)) / strokeWidth;

        // if we run into issues with determining speed, return the last known value
        if (speed == 0) {
            speed = lastSpeed;
        } else {
            lastSpeed = speed;
        }
        return speed;
    }

    /**
     * Create a new event using the provided coordinates.
     *
     * @param e     motion event from which the base information will be taken
     * @param index index of the historical sample in the motion event
     * @return New motion event
     */
    private MotionEvent getHistoricalEvent(MotionEvent e, int index) {
        // Each historical sample becomes a pooled ACTION_MOVE event, which the caller must
        // recycle.
        return MotionEvent.obtain(e.getDownTime(), e.getHistoricalEventTime(index),
                MotionEvent.ACTION_MOVE, e.getHistoricalX(index),
                e.getHistoricalY(index), e.getHistoricalPressure(index),
                e.getHistoricalSize(index), e.getMetaState(),
                e.getXPrecision(), e.getYPrecision(), e.getDeviceId(),
                e.getEdgeFlags()
        );
    }

    /**
     * Tie-off the current line.
     */
    private void finishStroke() {
        // flush the cached point buffer
        while (points.size() > 0) {
            // compute and add the last points, the number of points varies based on
            // changes in heuristic weights
            StrokePoint point = computeWeightedPoint();
            addFilteredPoint(point.x, point.y, point.f);
            point.recycle();

            points.removeFirst().recycle();
        }

        // Compute a unit vector perpendicular to the last movement vector of the line.
        // This will be used to taper the line out nicely.
        float len = (float) Math.sqrt(lastDx * lastDx + lastDy * lastDy);
        float dx = 0;
        float dy = 0;
        // A zero last movement leaves the vector at zero, and the taper collapses onto the current
        // point.
        if (0 != len) {
            dx = -lastDy / len;
            dy = lastDx / len;
        }

        // Compute the end point of the taper.
        float endX = x + listener.getStrokeWidth() * 3 * lastWidth * (dy * WIDTH_SCALE + dx * ANGLE_SCALE);
        float endY = y - listener.getStrokeWidth() * 3 * lastWidth * (dx * WIDTH_SCALE - dy * ANGLE_SCALE);

        // Taper the line out nicely to the end.
        addInterpolatedPoints(x, y, lastWidth, endX, endY, lastWidth / 100);

        // notify the listener that the stroke is done
        listener.onFinish();
        // reset called at end of move
        velocityTracker.clear();
        lastSpeed = 0;

        lastDx = 0;
        lastDy = 0;

        // -1 marks that no stroke has started; the next filtered point begins a new one.
        x = -1;
        y = -1;
    }

    /**
     * Point smoothing algorithm.  Stores previous locations for reference and matches against the incoming point to
     * determine whether the next point should be added to the line or not.
     *
     * @param x X-coordinate to add to the line
     * @param y Y-coordinate to add to the line
     * @param p Pressure value for the point to add to the line
     */
    private void addFilteredPoint(float x, float y, float p) {
        // Any point with both coordinates negative is also taken as a stroke start.
        if (this.x < 0 && this.y < 0) {
            this.lastDx = 0;
            this.lastDy = 0;

            this.x = x;
            this.y = y;
            this.lastWidth = p;
            // begin the stroke
            listener.beginStroke(x, y, p);
            return;
        }

        float lx = x - this.x;
        float ly = y - this.y;

        float latestWidth = lastWidth * listener.getStrokeWidth();
        // Points closer than lastWidth × listener width to the last accepted point are dropped.
        // With lastWidth 0.5 and width 8, anything within 4 px is skipped.
        if (lx * lx + ly * ly < latestWidth * latestWidth) {
            return;
        }

        this.lastDx = lx;
        this.lastDy = ly;

        this.x = x;
        this.y = y;
        this.lastWidth = p;

        listener.beginStroke(x, y, p);
    }

    /**
     * Create a smooth movement between two points by taking several steps and interpolating between the two.
     *
     * @param x1     Start X
     * @param y1     Start Y
     * @param width1 Start line width
     * @param x2     End X
     * @param y2     End Y
     * @param width2 End line width
     */
    private void addInterpolatedPoints(float x1, float y1, float width1, float x2, float y2, float width2) {
        // The 1.1 bound lets the step at t ≈ 1.0 run despite float rounding, giving 11 samples.
        for (float t = 0; t < 1.1f; t += 0.1f) {
            listener.beginStroke(x1 + (x2 - x1) * t, y1 + (y2 - y1) * t, width1 + (width2 - width1) * t * t * t);
        }
    }

    @Override
    public void onTouch(MotionEvent event) {
        // If the event is a move with historical samples,
        // add them separately before the current point.
        int actionMode = event.getAction() & MotionEvent.ACTION_MASK;
        // Historical samples go first so the velocity tracker and the buffer see them in time
        // order.
        if (MotionEvent.ACTION_MOVE == actionMode) {
            int historySize = event.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                MotionEvent historicalEvent = this.getHistoricalEvent(event, i);

                this.addRawEvent(historicalEvent);

                historicalEvent.recycle();
            }
        }
        this.addRawEvent(event);
    }

    /**
     * Discards buffered points without emitting them or finishing the stroke.
     */
    public void clear() {
        if (points.size() > 0) {
            points.clear();
        }
    }

    public void addPoint(float x, float y, float p, float s, float v, int action) {
        float width = pressureCalculator.computeWidth(p, s, v);

        // Up events skip this floor unless forceFullPressure is set.
        if (action == actionDown || action == actionMove || forceFullPressure) {
            // raise the minimum width for down and move events
            float minPressure = pressureCalculator.usesSpeedCurve() ? 0.25f : 0.125f;
            // With the speed curve, 0.01 becomes 0.2575 and 1 stays 1; with the pressure curve the
            // floor is 0.125.
            width = minPressure + (1 - minPressure) * width;
        }

        // compress values above 0.75
        if (width > 0.75f) {
            // Example: 1.0 becomes about 0.833.
            width = 0.75f + (width - 0.75f) / 3;
        }

        StrokePoint point = StrokePoint.obtain(x, y, width);

        // cap the maximum number of points that can be added at a given point for drawing
        while (points.size() >= 10) {
            // remove the oldest entry if the buffer is full
            points.removeFirst().recycle();
        }
        points.add(point);

        StrokePoint outputStrokePoint = computeWeightedPoint();

        // Down events go straight to extendStroke, skipping the distance filter and leaving x and
        // y unset. The first filtered point after a down therefore begins the stroke.
        if (actionDown == action) {
            // extend the stroke with the latest point
            listener.extendStroke(outputStrokePoint.x, outputStrokePoint.y, outputStrokePoint.f);
            outputStrokePoint.recycle();
        } else {
            // smooth it before we draw (create a new point)
            addFilteredPoint(outputStrokePoint.x, outputStrokePoint.y, outputStrokePoint.f);
            outputStrokePoint.recycle();

            if (actionUp == action) {
                finishStroke();
            }
        }
    }

}
