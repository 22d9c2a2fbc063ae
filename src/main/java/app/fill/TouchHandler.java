/*
 * Contract for one touch mode of PdfTouchController. It receives a page slot target, raw events,
 * taps, long press, fling and scroll, and it can draw over the page and be disposed.
 */
package app.fill;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.layout.PageSlot;

public interface TouchHandler {

  boolean dispatchTouchEvent(MotionEvent event);

  public boolean onSingleTap(MotionEvent e);

  public void draw(Canvas canvas, Rect viewport);

  void dispose();

  boolean handleLongPress(MotionEvent event);

  void setTarget(PageSlot result);

  boolean onFling(final MotionEvent e1, final MotionEvent e2,
      final float velocityX, final float velocityY);

  boolean onScroll(final MotionEvent e1, final MotionEvent e2,
      final float distanceX, final float distanceY);
}
