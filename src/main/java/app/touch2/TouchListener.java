/*
 * Receives each raw MotionEvent; TouchDispatcher implements it.
 */
package app.touch2;

import android.view.MotionEvent;

/**
 * 手势监听器
 * */
public interface TouchListener {
    void onTouch(MotionEvent event);
}
