/*
 * Holds the stroke state and touch tools for drawing ink on a host view. handleEvent passes
 * MotionEvents to the active tool, which is a SmoothTouchListener for the pen tip and a
 * TouchDispatcher otherwise. Both tools call one GestureCallback: a start calls addPoint, moves
 * call appendPoint, and finish calls commitPendingStroke on InkStrokeData. After each finish,
 * every registered listener is told whether the stroke size is valid. setHostView must be called
 * before any event, since every callback invalidates hostView. drawOverlay renders all strokes
 * held by strokeData.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.data.ink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.touch2.GestureCallback;
import app.touch2.TouchDispatcher;
import app.touch2.TouchListener;

import cn.norvavio.pdf.share.util.DisplayUtil;

import java.util.ArrayList;

import smoothing.SmoothTouchListener;

public class InkGestureOverlayData {

    private View hostView;
    private final Paint paint = new Paint();
    private final Path strokePath = new Path();
    private boolean drawing = false;
    private float penWidth = 4f;
    private int penColor = Color.BLACK;
    protected ArrayList<GestureEditListener> listeners;

    private TouchListener highlighterTool;
    private SmoothTouchListener penTool;
    private TouchListener activeTool;

    private String penType = "TIP_PEN";
    private InkStrokeData strokeData;


    public InkGestureOverlayData(Context context) {
        // strokeData is created first because setTool and setPressureSensitive below write into
        // it.
        strokeData = new InkStrokeData();

        float oneDp = DisplayUtil.getOneDp(context);
        GestureCallback callback = new GestureCallback() {
            float lastX, lastY;
            @Override
            public void onStart(float x, float y, float pressure) {
                drawing = false;
                lastX = x;
                lastY = y;
                strokeData.addPoint(x, y, pressure);
                hostView.invalidate();
            }

            @Override
            public void onMove(float x, float y, float pressure) {
                // drawing is set even for moves that are dropped. Moves under 3 px on both axes
                // are ignored; for example, from (10,10), a move to (12,11) is dropped, while
                // (14,10) is kept.
                drawing = true;
                if (Math.abs(lastX - x) < 3 && Math.abs(lastY - y) < 3) {
                    return;
                }
                lastX = x;
                lastY = y;
                strokeData.appendPoint(x, y, pressure);
                hostView.invalidate();
            }

            @Override
            public void onFinish() {
                drawing = false;
                strokeData.commitPendingStroke();
                notifyStrokeChanged();
                hostView.invalidate();
            }

            @Override
            public float getScale() {
                // The tools read the pen width through getScale.
                return getPenWidth();
            }
        };

        highlighterTool = new TouchDispatcher(callback);

        penTool = new SmoothTouchListener(callback, oneDp);
        penTool.setSmoothing(true);

        activeTool = penTool;

        // Uses the penWidth field (4), so strokeData starts with penSize 4 and strokeWidth 1.5.
        setTool(penType, getPenColor(), penWidth);
        this.paint.setAntiAlias(true);

        boolean isDarkMode = com.mopub.common.util.DisplayUtil.isSystemDarkMode(context);
        // Pressure sensitivity is switched on only in system dark mode; it ends up as the active
        // stroke's pressure mode.
        setPressureSensitive(isDarkMode);
    }

    private void applyTool(String tip, int penColor, float penWidth) {
        this.setToolType(tip);
        this.setPenColor(penColor);
        this.setPenWidth(penWidth);
    }

    private void setHighlighterMode(boolean mode) {
        this.strokeData.setTranslucent(mode);
        this.strokeData.setRectangleTip(mode);
    }


    /**
     * Highlighter turns on translucency and a rectangle tip. Only the pen tip gets round tips and
     * penTool; every other tip, the highlighter included, uses highlighterTool. penType is updated
     * for any non-null tip.
     */
    private void setToolType(String tip) {
        setHighlighterMode("TIP_HIGHLIGHTER".equals(tip));
        boolean pen = "TIP_PEN".equals(tip);
        strokeData.setTipRound(pen);

        this.activeTool = pen ? penTool : highlighterTool;

        if(tip != null && ! tip.equals(penType)) {
            this.penType = tip;
        }
    }

    public synchronized void drawOverlay(Canvas canvas, float dx, float dy) {
        canvas.save();
        canvas.translate(dx, dy);
        this.strokeData.drawStrokes(canvas, this.paint, this.strokePath, 0.4f, false, 1.0f, 1.0f);
        canvas.restore();
    }

    public int getPenColor() {
        return this.penColor;
    }

    public InkStrokeData getStrokeData() {
        return this.strokeData;
    }

    public float getPenWidth() {
        return this.penWidth;
    }

    /**
     * Null arguments default to the pen tip, black and width 0.75.
     */
    public void setTool(String tip, Integer penColor, Float penWidth) {
        if(tip == null){
            tip = "TIP_PEN";
        }

        if(penColor == null){
            penColor = Color.BLACK;
        }

        if(penWidth == null){
            penWidth = 0.75f;
        }

        applyTool(tip, penColor, penWidth);
    }

    public boolean isDrawing() {
        return drawing;
    }

    /**
     * A stroke is valid when the active stroke's bounds are at least 59.53 on both sides and no
     * more than 4 times taller than wide. For example, 100×300 is valid, 50×300 is too narrow, and
     * 70×300 fails the ratio (4.29).
     */
    protected void notifyStrokeChanged() {
        if (listeners != null) {
            RectF bounds = strokeData.getActiveStroke().getBounds();
            boolean isValid = bounds.width() >= 59.53f && bounds.height() >= 59.53f
                    && bounds.height() / bounds.width() <= 4.0f;
            for (int i = 0; i < listeners.size(); ++i) {
                GestureEditListener listener = listeners.get(i);
                listener.onSizeValidChanged(isValid);
            }
        }
    }

    public void handleEvent(MotionEvent motionEvent) {
        this.activeTool.onTouch(motionEvent);
    }


    public void setPenColor(int color) {
        if(this.penColor != color) {
            this.penColor = color;
        }
        this.strokeData.setPenColor(color);
    }

    public void setHostView(View view ) {
        hostView = view;
    }

    public void addGestureListener(GestureEditListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Replaces the stroke data without reapplying the color, width or tip settings to it.
     */
    public void setStrokeData(InkStrokeData strokeData) {
        this.strokeData = strokeData;
    }

    public void setSmoothingEnabled(boolean smoothing) {
        // Names cross here: this sets InkStrokeData's smoothing flag, which drives tilt mode.
        this.strokeData.setFillEnabled(smoothing);
    }

    public void setPressureSensitive(boolean pressureSensitive) {
        if(strokeData == null) return;
        // This sets InkStrokeData's fillEnabled flag, which drives pressure mode.
        strokeData.setSmoothing(pressureSensitive);
    }

    public void setPenWidth(float penWidth) {
        if( this.penWidth != penWidth) {
            this.penWidth = penWidth;
        }
        strokeData.setPenSize(penWidth);
    }

    public interface GestureEditListener {

        void onSizeValidChanged(boolean valid);

    }

}
