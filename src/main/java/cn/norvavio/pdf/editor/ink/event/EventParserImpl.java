/*
 * Turns raw touch events into calls on an IInkStroker. A down starts a stroke, and each move feeds
 * every historical and current sample as onMove. An up or cancel ends the stroke with onFinish.
 * mIsGesturing records whether onStart was sent, so onFinish only follows a stroke that began.
 * Pressure is always passed as zero.
 */
package cn.norvavio.pdf.editor.ink.event;

import android.view.MotionEvent;

public class EventParserImpl implements IEventParser {
    private boolean mIsGesturing;
    private final IInkStroker mInkStroker;

    public EventParserImpl(IInkStroker inkStroker) {
        this.mInkStroker = inkStroker;
    }

    private void moveOnce(float x, float y) {
        if (!this.mIsGesturing) {
            this.mIsGesturing = true;
            this.mInkStroker.onStart(x, y, 0.0f);
            return;
        }
        this.mInkStroker.onMove(x, y, 0.0f);
    }

    private void processEvent(MotionEvent motionEvent) {
        // getAction is compared unmasked, so pointer-indexed actions such as a second finger going
        // down match no case and are ignored. A down falls through to touchMove, so the stroke
        // gets onStart followed by onMove for the current samples.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return;
                    }
                    touchUp(motionEvent);
                    return;
                }
            } else {
                touchUp(motionEvent);
                return;
            }
        } else {
            touchDown(motionEvent);
        }
        touchMove(motionEvent);
    }

    private void touchDown(MotionEvent motionEvent) {
        this.mIsGesturing = false;
        moveOnce(motionEvent.getX(), motionEvent.getY());
    }

    private void touchMove(MotionEvent motionEvent) {
        int historySize = motionEvent.getHistorySize();
        int pointerCount = motionEvent.getPointerCount();
        // Samples go oldest first, and each sample sends every pointer in index order, so several
        // fingers are interleaved into one stroke.
        for (int i = 0; i < historySize; i++) {
            for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                moveOnce(motionEvent.getHistoricalX(pointerIndex, i), motionEvent.getHistoricalY(pointerIndex, i));
            }
        }
        for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
            moveOnce(motionEvent.getX(pointerIndex), motionEvent.getY(pointerIndex));
        }
    }

    private void touchUp(MotionEvent motionEvent) {
        if (this.mIsGesturing) {
            this.mInkStroker.onFinish();
        }
        this.mIsGesturing = false;
    }

    public void clear() {
    }

    public void dispose() {
    }

    @Override
    public void parseEvent(MotionEvent motionEvent) {
        if (this.mInkStroker != null) {
            processEvent(motionEvent);
        }
    }

    public void touchCancel() {
    }
}
