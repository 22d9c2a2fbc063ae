/*
 * Collects handwriting on screen. dispatchTouchEvent passes single-pointer input to an
 * InkGestureOverlayData and drops gestures that use more than one pointer. onDraw draws a dashed
 * guide line at two-thirds of the height and then the strokes. Listener, pen color and pen size
 * calls are passed through to the overlay.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.data.ink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.pdf.editor.shell.fill.sign.InkIO;

/**
 * 在屏幕上采集并绘制手写笔迹的视图
 */
public class InkGestureView extends FrameLayout {

    private InkIO inkIO;
    /**
     * 存储笔触绘制的笔迹数据
     */
    private InkGestureOverlayData overlay;

    private Paint guidePaint;

    //是否开始了多指触摸
    private boolean multiTouch;

    //是否检测到笔触的输入
    private boolean stylusDetected = false;

    public InkGestureView(Context context) {
        super(context);
        initView();
    }

    public InkGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InkGestureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        overlay = new InkGestureOverlayData(getContext());
        overlay.setHostView(this);

        guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(2);//2px为引导线的默认宽度
        guidePaint.setColor(0xFFE0E3E6);
        // Dashes of 16 px drawn and 8 px skipped, starting 16 px into the pattern.
        DashPathEffect effect = new DashPathEffect(new float[]{16, 8}, 16);
        guidePaint.setPathEffect(effect);

    }

    public void clearInk(){
        overlay.getStrokeData().clearStrokes();
        invalidate();
    }

    /**
     * 处理触屏事件的逻辑。
     * 当触控点个数大于1，即多指模式时，不处理触控事件。
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The multiTouch flag stays set until the next ACTION_DOWN, so the rest of that gesture is
        // ignored even after it drops back to one pointer. A stroke already in progress is
        // cancelled by sending the overlay this event rewritten as ACTION_CANCEL.
        if (ev.getPointerCount() > 1) {
            multiTouch = true;
            //多指时若正在绘制，取消当前笔画
            if (overlay.isDrawing()) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
                overlay.handleEvent(ev);
            }
            return false;
        }
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            multiTouch = false;
        }
        if (multiTouch) {
            return false;
        }

        if (!stylusDetected && (ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || ev.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER)) {
            stylusDetected = true;
        }
        //禁用时只接受笔触输入
        if (isEnabled() || ev.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || ev.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
            // The drawing state is read before this event is handled. If a stroke was already
            // under way, children receive the event as ACTION_CANCEL so they drop their own
            // gesture, and the event is always reported as consumed.
            boolean isDrawing = overlay.isDrawing();
            overlay.handleEvent(ev);
            if (isDrawing) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            //返回true，上层消息分发终止
            super.dispatchTouchEvent(ev);

            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public InkGestureOverlayData getInkGestureOverlayData(){
        return overlay;
    }

    public InkIO getInkIO(){
        return  inkIO;
    }

    /**
     * 绘制三分之二的引导线，并绘制笔迹
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //在上方三分之二的地方绘制引导线
        int distY = getHeight() / 3 * 2;
        canvas.drawLine(0, distY, getWidth(), distY, guidePaint);
        overlay.drawOverlay(canvas, 0, 0);
    }

    public void setGestureEditListener(InkGestureOverlayData.GestureEditListener listener) {
        overlay.addGestureListener(listener);
    }

    /**
     * postInvalidate lets pen changes come from any thread.
     */
    public void setPenColor(int color) {
        if (overlay != null) {
            overlay.setPenColor(color);
            postInvalidate();
        }
    }

    public void setPenSize(float widthPx) {
        if (overlay != null) {
            overlay.setPenWidth(widthPx);
            postInvalidate();
        }
    }
}
