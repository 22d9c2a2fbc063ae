/*
 * Implements TouchHandler with no behaviour: the target, drawing and dispose calls do nothing.
 * Every gesture method returns false except single tap.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.fill.TouchHandler;

import app.layout.PageSlot;

/**
 * 空触摸监听器实现
 */
public class EmptyTouchListener implements TouchHandler {
    @Override
    public void setTarget(PageSlot pageSlot) {
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, Rect rect) {
    }

    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float x, float y) {
        return false;
    }

    @Override
    public boolean onSingleTap(MotionEvent event) {
        // The only method that returns true, so single taps count as handled while every other
        // gesture is reported unhandled.
        return true;
    }

    @Override
    public void dispose() {
    }

    @Override
    public boolean handleLongPress(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float x, float y) {
        return false;
    }
}
