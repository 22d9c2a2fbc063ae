/*
 * Callbacks a reading view sends to an overlay drawn above it: scroll, fling, zoom, reset, touch
 * events and disposal.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import android.view.MotionEvent;

/**
 * 附加在阅读视图上的视图
 */
public interface AttachedView {
    void onFling(float f, float f2);

    void onZoom(float ratio, float pivotX, float pivotY);

    void onReset();

    void dispose();

    /**
     * 处理touch事件
     */
    boolean handleTouchEvent(MotionEvent motionEvent);

    void onScroll(float f, float f2);
}
