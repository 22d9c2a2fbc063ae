/*
 * Converts touch events into smoothed, width-weighted ink strokes for an IInkStroker. parseEvent
 * splits moves into their samples, and doParseEvent classifies each one, measures its speed and
 * hands it to a FixSpeedProcess that holds this parser as its IPointProcess. process turns
 * pressure and speed into a weight and averages the last ten points. onMove drops points that are
 * too close, and onFinish flushes the buffer and draws a tapering tail. mLastX and mLastY at -1
 * mean no point of the stroke has been emitted yet.
 */
package cn.norvavio.pdf.editor.ink.event;

import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import cn.norvavio.pdf.editor.ink.data.IPointProcess;
import cn.norvavio.pdf.editor.ink.data.WritingPoint;
import cn.norvavio.pdf.editor.ink.trace.FixSpeedProcess;
import cn.norvavio.pdf.editor.ink.trace.StrokeNormalizer;

import java.util.LinkedList;

public class WritingEventParser implements IEventParser, IPointProcess {
    private static final float DRAG_DEGREE_DELTA = 0.4f;
    private static final float DRAG_LENGTH = 1.2f;
    private static final float HIGH_STROKE_F = 0.75f;
    private static final float LOW_STROKE_F = 0.25f;
    private static final int MAX_STORED_SIZE = 10;
    private static final float POSITION_DECAY = 0.65f;
    private static final float PRESSURE_DECAY = 0.9f;
    /**
     * Cosine and sine of the angle whose tangent is 0.4/1.2: the hypotenuse is sqrt(1.6) ≈ 1.265,
     * which gives about 0.949 and 0.316, or near 18.4 degrees.
     */
    private static final float COS_DELTA = ((float) (((double) DRAG_LENGTH) / Math.sqrt(
                (double) ((DRAG_LENGTH * DRAG_LENGTH) + (DRAG_DEGREE_DELTA * DRAG_DEGREE_DELTA)))));
    private static final float SIN_DELTA = ((float) (((double) DRAG_DEGREE_DELTA) / Math.sqrt(
                (double) ((DRAG_LENGTH * DRAG_LENGTH) + (DRAG_DEGREE_DELTA * DRAG_DEGREE_DELTA)))));
    private float mDip;
    private float mDx;
    private float mDy;
    private float mHighStroke = HIGH_STROKE_F;
    private boolean mIsStrokeLimitOnFinish = false;
    private boolean mIsStylus;
    private float mLastF;
    private float mLastSpeed;
    private float mLastX = -1.0f;
    private float mLastY = -1.0f;
    private float mLowStroke = LOW_STROKE_F;
    private IPointProcess mPointHandler;
    private LinkedList<WritingPoint> mStoredPoints;
    private IInkStroker mStroker;
    private StrokeNormalizer mStrokeNormalizer;
    private VelocityTracker mVelocityTracker;

    public WritingEventParser(IInkStroker strokeHandler, float dip) {
        this.mDip = dip;
        this.mStroker = strokeHandler;
        this.mVelocityTracker = VelocityTracker.obtain();
        this.mStoredPoints = new LinkedList<>();
        this.mStrokeNormalizer = new StrokeNormalizer();
        this.mPointHandler = new FixSpeedProcess(this);
    }

    private void doParseEvent(MotionEvent event) {
        boolean isStylus = true;
        // Pointer down and up are dropped, so extra fingers neither start nor end a stroke. The
        // stylus flag is latched at down and holds for the whole stroke.
        int masked = event.getAction() & MotionEvent.ACTION_MASK;
        if (masked == MotionEvent.ACTION_POINTER_DOWN || masked == MotionEvent.ACTION_POINTER_UP) {
            return;
        }
        boolean down = masked == MotionEvent.ACTION_DOWN;
        boolean moving = masked == MotionEvent.ACTION_MOVE;
        if (down) {
            if (Build.VERSION.SDK_INT <= 14 || event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS) {
                isStylus = false;
            }
            this.mIsStylus = isStylus;
        }
        // The last argument is 0 for down, 1 for move, and 2 for any other action, including up
        // and cancel, which ends the stroke.
        this.mPointHandler.process(event.getX(), event.getY(), event.getPressure(), event.getSize(), getSpeed(event), down ? 0 : moving ? 1 : 2);
    }

    private WritingPoint generateFromStoredPoints() {
        float legacyTotalX = 0.0f;
        float legacyTotalY = 0.0f;
        float totalForce = 0.0f;
        float totalRate = 0.0f;
        float totalForceRate = 0.0f;
        float currentDecay = 1.0f;
        float forceDecay = 1.0f;
        // Walks from newest to oldest. Position weights fall by 0.65 per step and pressure weights
        // by 0.9, so an older x of 0 and a newer x of 10 give 10/1.65 ≈ 6.06. Callers reach this
        // only with a non-empty list.
        for (int i = this.mStoredPoints.size() - 1; i >= 0; i--) {
            WritingPoint point = this.mStoredPoints.get(i);
            legacyTotalX += point.x * currentDecay;
            legacyTotalY += point.y * currentDecay;
            totalForce += point.f * forceDecay;
            totalRate += currentDecay;
            currentDecay *= POSITION_DECAY;
            totalForceRate += forceDecay;
            forceDecay *= PRESSURE_DECAY;
        }
        return WritingPoint.obtain(legacyTotalX / totalRate, legacyTotalY / totalRate, totalForce / totalForceRate);
    }

    private float getSpeed(MotionEvent event) {
        this.mVelocityTracker.addMovement(event);
        // Velocity is in pixels per second, and dividing by mDip makes it density-independent. A
        // zero reading is replaced by the last non-zero speed.
        this.mVelocityTracker.computeCurrentVelocity(1000);
        float speed = (((float) Math.sqrt(Math.pow((double) this.mVelocityTracker.getXVelocity(), 2.0d) +
                        Math.pow((double) this.mVelocityTracker.getYVelocity(), 2.0d))) / this.mDip) / 1.0f;
        if (speed == 0.0f) {
            return this.mLastSpeed;
        }
        this.mLastSpeed = speed;
        return speed;
    }

    private MotionEvent obtainFromHistory(MotionEvent event, int h) {
        // Rebuilds pointer 0's historical sample h as a standalone move event so the velocity
        // tracker sees it. The caller must recycle it.
        return MotionEvent.obtain(event.getDownTime(), event.getHistoricalEventTime(h), 2,
                event.getHistoricalX(h),
                event.getHistoricalY(h), event.getHistoricalPressure(h),
                event.getHistoricalSize(h),
                event.getMetaState(), event.getXPrecision(), event.getYPrecision(),
                event.getDeviceId(), event.getEdgeFlags());
    }

    private void onFinish() {
        // Each pass averages the remaining points and then drops the oldest, so output converges
        // on the newest sample and the buffer ends empty.
        while (true) {
            if (this.mStoredPoints.size() <= 0) {
                break;
            }
            WritingPoint resultPoint = generateFromStoredPoints();
            onMove(resultPoint.x, resultPoint.y, resultPoint.f);
            resultPoint.recycle();
            this.mStoredPoints.removeFirst().recycle();
        }
        float normalX = 0.0f;
        float normalY = 0.0f;
        float length = (float) Math.sqrt((double) ((this.mDx * this.mDx) + (this.mDy * this.mDy)));
        if (0.0f != length) {
            normalY = (-this.mDy) / length;
            normalX = this.mDx / length;
        }
        // The tail end lies DRAG_LENGTH × stroke width × last weight away, along the last
        // direction turned by the delta angle. Width 4 and weight 0.5 give 2.4. A zero
        // displacement leaves the tail on the last point.
        float x = (this.mLastX + ((((DRAG_LENGTH * this.mStroker.getStrokeWidth()) * this.mLastF) * ((COS_DELTA * normalX) + (SIN_DELTA * normalY)))));
        float y = (this.mLastY - ((((DRAG_LENGTH * this.mStroker.getStrokeWidth()) * this.mLastF) * ((COS_DELTA * normalY) - (SIN_DELTA * normalX)))));
        quadTo(this.mLastX, this.mLastY, this.mLastF, x, y, this.mLastF / 100.0f);
        this.mStroker.onFinish();
        this.mVelocityTracker.clear();
        this.mLastSpeed = 0.0f;
        this.mDx = 0.0f;
        this.mDy = 0.0f;
        this.mLastX = -1.0f;
        this.mLastY = -1.0f;
    }

    private void onMove(float x, float y, float f) {
        // Both coordinates below zero is the no-point-yet marker, so the first point is always
        // forwarded.
        if (this.mLastX < 0.0f && this.mLastY < 0.0f) {
            this.mLastX = x;
            this.mLastY = y;
            this.mLastF = f;
            this.mDx = 0.0f;
            this.mDy = 0.0f;
            this.mStroker.onMove(x, y, f);
            return;
        }
        float dx = x - this.mLastX;
        float dy = y - this.mLastY;
        float r = this.mLastF * this.mStroker.getStrokeWidth();
        // Points closer than last weight × stroke width are dropped. With width 4 and weight 0.5,
        // r is 2, so a step of (1, 1), with squared length 2 < 4, is skipped.
        if ((dx * dx) + (dy * dy) >= r * r) {
            this.mDx = dx;
            this.mDy = dy;
            this.mLastX = x;
            this.mLastY = y;
            this.mLastF = f;
            this.mStroker.onMove(x, y, f);
        }
    }

    private void quadTo(float x0, float y0, float f0, float x1, float y1, float f1) {
        // Position moves linearly while the weight follows the cube of the fraction. With f0 = 1
        // and f1 = 0.01, fraction 0.5 gives 1 − 0.99 × 0.125 ≈ 0.876.
        for (float i = 0.2f; i < 1.1f; i += 0.1f) {
            float x = ((x1 - x0) * i) + x0;
            float y = ((y1 - y0) * i) + y0;
            float f = ((f1 - f0) * i * i * i) + f0;
            this.mStroker.onMove(x, y, f);
        }
    }

    public void clear() {
        this.mStoredPoints.clear();
        this.mPointHandler.clear();
    }

    public void dispose() {
        WritingPoint.clear();
        // The handler is disposed only when it is a separate object. Nulling the tracker makes a
        // second dispose skip the recycle.
        if (this.mPointHandler != this) {
            this.mPointHandler.dispose();
        }
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.recycle();
            this.mVelocityTracker = null;
        }
    }

    public boolean isIsStrokeLimitOnFinish() {
        return this.mIsStrokeLimitOnFinish;
    }

    public void parseEvent(MotionEvent event) {
        if (2 == (event.getAction() & 255)) {
            int historySize = event.getHistorySize();
            for (int i = 0; i < historySize; i++) {
                MotionEvent eventHistory = obtainFromHistory(event, i);
                doParseEvent(eventHistory);
                eventHistory.recycle();
            }
        }
        doParseEvent(event);
    }

    public void process(float x, float y, float pressure, float size, float speed, int type) {
        boolean finger = !this.mIsStylus;
        float strokeF = this.mStrokeNormalizer.getAdjustedWidth(finger, pressure, speed);
        // Maps 0..1 onto low..1 for down and move points, and for end points when the flag is set.
        // With the finger floor of 0.25, 0.5 becomes 0.625. A stylus uses half the floor.
        if (type == 0 || type == 1 || this.mIsStrokeLimitOnFinish) {
            float low = this.mLowStroke;
            if (!finger) {
                low /= 2.0f;
            }
            strokeF = ((1.0f - low) * strokeF) + low;
        }
        // Above the ceiling only a third of the excess is kept, so 0.9 against 0.75 becomes 0.8. A
        // finger's down point uses a third of the ceiling.
        float high = type == 0 && finger ? this.mHighStroke / 3.0f : this.mHighStroke;
        if (strokeF > high) {
            strokeF = ((strokeF - high) / 3.0f) + high;
        }
        WritingPoint newPoint = WritingPoint.obtain(x, y, strokeF);
        while (this.mStoredPoints.size() >= 10) {
            this.mStoredPoints.removeFirst().recycle();
        }
        this.mStoredPoints.add(newPoint);
        WritingPoint point = generateFromStoredPoints();
        // A down point leaves mLastX and mLastY unset, so the first move is always forwarded.
        if (type == 0) {
            this.mStroker.onStart(point.x, point.y, point.f);
            point.recycle();
            return;
        }
        onMove(point.x, point.y, point.f);
        point.recycle();
        if (2 == type) {
            onFinish();
        }
    }

    public void setHighStrokeF(float highStroke) {
        this.mHighStroke = highStroke;
    }

    public void setIsStrokeLimitOnFinish(boolean isStrokeLimitOnFinish) {
        this.mIsStrokeLimitOnFinish = isStrokeLimitOnFinish;
    }

    public void setLowStrokeF(float lowStroke) {
        this.mLowStroke = lowStroke;
    }

    public void touchCancel() {
        // Ends the stroke without the buffered points or the tail.
        clear();
        if (this.mStroker != null) {
            this.mStroker.onFinish();
        }
        if (this.mVelocityTracker != null) {
            this.mVelocityTracker.clear();
        }
        this.mLastSpeed = 0.0f;
        this.mDx = 0.0f;
        this.mDy = 0.0f;
        this.mLastX = -1.0f;
        this.mLastY = -1.0f;
    }
}
