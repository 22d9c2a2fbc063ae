/*
 * A stroke layer that takes its size, resets, draws a page at an offset and handles touches.
 */
package app.stroke;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface StrokeView {

    void setWidth(int width);

    void setHeight(int height);

    void onReset();

    void draw(int page, int pageOffset, Canvas canvas);

    boolean onTouchEvent(MotionEvent event);


}
