/*
 * Receives one stroke as onStart, then onMove calls, then onFinish, and supplies a scale.
 */
package app.touch2;

/**
 * 手势回调
 */
public interface GestureCallback {

    /**
     * 手势-点击
     */
    void onStart(float x, float y, float pressure);

    /**
     * 手势-滑动
     */
    void onMove(float x, float y, float pressure);

    /**
     * 手势-抬起
     */
    void onFinish();

    float getScale();
}
