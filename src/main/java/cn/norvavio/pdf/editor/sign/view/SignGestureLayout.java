/*
 * A FrameLayout that lets InkGestureOverlayData capture single-finger touches as ink. It draws
 * that ink over two dashed guide lines. saveInk writes the active stroke, keyed by a random UUID,
 * into an InkIO that is created on first save, and clearInk drops all strokes. A gesture that ever
 * has two or more pointers is ignored from then until the next ACTION_DOWN.
 */
package cn.norvavio.pdf.editor.sign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hp.hpl.inkml.Ink;
import cn.norvavio.pdf.editor.shell.fill.sign.InkIO;
import cn.norvavio.pdf.editor.shell.fill.sign.data.ink.InkGestureOverlayData;
import ink.brush.InkWriter;

import java.util.UUID;

public class SignGestureLayout extends FrameLayout {

    /**
     * A dashed light-gray paint used only for the guide lines in onDraw.
     */
    private Paint strokePaint;
    /**
     * Null until the first saveInk call, so getInkIO returns null before that.
     */
    private InkIO inkIO;

    private InkGestureOverlayData inkProxy;
    /**
     * Set when a second pointer appears and reset only on the next ACTION_DOWN.
     */
    private boolean ignoreTouch;

    private void initPaint() {
        // Without setWillNotDraw(false) a ViewGroup skips onDraw, and neither the guides nor the
        // ink would be drawn.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        inkProxy = new InkGestureOverlayData(getContext());
        inkProxy.setHostView(this);

        strokePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        strokePaint.setColor(0xffe0e3e6);
        // Dashes are 16 px on and 8 px off, starting 16 px into the pattern.
        PathEffect linePahtEffect = new DashPathEffect(new float[]{16, 8}, 16);
        strokePaint.setPathEffect(linePahtEffect);
    }

    public SignGestureLayout(@NonNull Context context) {
        this(context, null);
    }

    public SignGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignGestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    /**
     * 清空墨迹
     */
    public void clearInk() {
        // Only the stroke data is cleared; invalidate redraws the bare guide lines.
        inkProxy.getStrokeData().clearStrokes();
        invalidate();
    }

    /**
     * 保存墨迹数据
     * @param signType 是签名还是名字首字母
     */
    public void saveInk(String signType) {
        if (inkIO == null) {
            inkIO = new InkIO();
        }

        // A write happens only when the active stroke has at least one trace, so an empty canvas
        // leaves the stored item unchanged.
        InkWriter strokes = inkProxy.getStrokeData().getActiveStroke();
        if (strokes != null && !strokes.getInkDocument().getTraces().isEmpty()) {
            Ink ink = strokes.getInkDocument();
            // Every save gets a fresh random key, even for the same drawing.
            ink.setKey(UUID.randomUUID().toString());
            inkIO.write(signType, ink);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any event with two or more pointers marks the gesture as ignored and is not consumed;
        // later events of that gesture stay ignored even after fingers lift.
        if (ev.getPointerCount() > 1) {
            ignoreTouch = true;
            return false;
        }

        int action = (ev.getAction() & MotionEvent.ACTION_MASK);
        if (action == MotionEvent.ACTION_DOWN) {
            ignoreTouch = false;
        }
        if (ignoreTouch) {
            return false;
        }

        if (isEnabled()) {
            // isDrawing is read before handleEvent. If drawing was already under way, the children
            // get the event as ACTION_CANCEL. The event is changed in place after the ink layer
            // has handled it, and it counts as consumed in either case.
            boolean isGesturing = inkProxy.isDrawing();
            inkProxy.handleEvent(ev);
            if (isGesturing) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            super.dispatchTouchEvent(ev);
            return true;
        } else {
            // When disabled, no ink is recorded and children get normal dispatch.
            return super.dispatchTouchEvent(ev);
        }
    }

    public InkGestureOverlayData getInkGestureOverlayData() {
        return inkProxy;
    }

    public InkIO getInkIO() {
        return inkIO;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For a 400x300 view, the first guide runs from x=100 to x=300 at y=200 (two thirds of the
        // height). The second runs along the bottom edge at y=300.
        float h = getHeight();
        float w = getWidth();
        float lineHeight = 2 * h / 3;

        canvas.drawLine(w / 4, lineHeight, 3 * w / 4, lineHeight, strokePaint);
        canvas.drawLine(0, h, w, h, strokePaint);

        // The ink is drawn last, so it sits above the guides.
        inkProxy.drawOverlay(canvas, 0, 0);
    }

    /**
     * 设置监听，墨迹的变动可以监听到
     */
    public void setGestureEditListener(InkGestureOverlayData.GestureEditListener listener) {
        inkProxy.addGestureListener(listener);
    }

    public void setPenColor(int color) {
        // postInvalidate lets the redraw be requested from a non-UI thread.
        if (inkProxy != null) {
            inkProxy.setPenColor(color);
            postInvalidate();
        }
    }

    public void setPenSize(float size) {
        if (inkProxy != null) {
            inkProxy.setPenWidth(size);
            postInvalidate();
        }
    }
}
