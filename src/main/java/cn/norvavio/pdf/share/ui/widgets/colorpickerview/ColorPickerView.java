/*
 * Paints a hue wheel whose centre fades to white and tracks a touch as a selector ring held inside
 * the wheel's rim. It turns the touch point back into a colour, with hue from the angle,
 * saturation from the distance and full value. notifyColorChanged stores the colour and sends it
 * to the listener as a PageRecord; outside code can call it with fromUser false. The wheel's
 * shader depends on the view size, so onSizeChanged rebuilds it.
 */
package cn.norvavio.pdf.share.ui.widgets.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Locale;

import app.callback.ItemCheckListener;
import app.state2.PageRecord;

/**
 * A colour wheel: the angle picks the hue and the distance from the centre the saturation. Each
 * pick goes to the listener as a record of the colour, its hex text and its ARGB parts.
 */
public class ColorPickerView extends FrameLayout {
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ItemCheckListener colorListener;
    private boolean actionUp;
    /**
     * -1 marks that no touch has happened yet; onDraw skips the selector ring until the first
     * touch places it.
     */
    private float selectorX = -1;
    private float selectorY = -1;
    private int color = Color.WHITE;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default, so without this call the wheel would not be
        // painted.
        setWillNotDraw(false);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        selectorPaint.setColor(Color.WHITE);
    }

    public void setColorListener(ItemCheckListener listener) {
        colorListener = listener;
    }

    /** When true, a pick is reported only as the finger lifts; otherwise it follows the finger. */
    public boolean getACTON_UP() {
        return actionUp;
    }

    public void setActionUp(boolean onlyOnRelease) {
        actionUp = onlyOnRelease;
    }

    public int getColor() {
        return color;
    }

    public void notifyColorChanged(int newColor, boolean fromUser) {
        color = newColor;
        if (colorListener != null) {
            int[] argb = {Color.alpha(newColor), Color.red(newColor), Color.green(newColor), Color.blue(newColor)};
            // The hex text is the unsigned eight-digit ARGB value, for example FFFF0000 for opaque
            // red; the array holds alpha, red, green and blue in that order.
            colorListener.onItemChecked(new PageRecord(newColor, String.format(Locale.US, "%08X", newColor), argb), fromUser);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        // RadialGradient needs a positive radius, so a view of zero size still gets 1 px.
        float radius = Math.max(1f, Math.min(cx, cy));
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            // Seven stops with hues 0, 300, 240, 180, 120, 60 and 0: the first and last match so
            // the sweep closes without a seam, and the hue falls as the angle grows.
            hues[i] = Color.HSVToColor(new float[]{(360f - i * 60f) % 360f, 1f, 1f});
        }
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        Shader center = new RadialGradient(cx, cy, radius, Color.WHITE, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        // SRC_OVER lays the white-to-clear radial fade over the hues, so the centre is white and
        // the rim is fully saturated.
        wheelPaint.setShader(new ComposeShader(sweep, center, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), wheelPaint);
        if (selectorX >= 0) {
            canvas.drawCircle(selectorX, selectorY, 6 * getResources().getDisplayMetrics().density, selectorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions, such as cancel, go to the default handling and move nothing.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        float distance = (float) Math.hypot(dx, dy);
        // A touch past the rim is pulled back onto it along the same line: with radius 100, a
        // touch at (300, 400) from the centre is at distance 500 and becomes (60, 80).
        if (distance > radius && distance > 0) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        selectorX = cx + dx;
        selectorY = cy + dy;
        invalidate();
        // With actionUp on, down and move events only move the ring; the colour is sent once, when
        // the finger lifts.
        if (!actionUp || action == MotionEvent.ACTION_UP) {
            // The sweep starts at three o'clock and runs clockwise on screen, hue going down.
            float hue = (float) ((360 - Math.toDegrees(Math.atan2(dy, dx))) % 360);
            // Example: a touch straight below the centre at half the radius gives atan2 of 90
            // degrees, hue 270 and saturation 0.5. Points above the centre give negative angles,
            // which the subtract-then-modulo brings back into the 0 to 360 range, so -90 gives 90.
            float saturation = radius == 0 ? 0 : distance / radius;
            notifyColorChanged(Color.HSVToColor(new float[]{hue, saturation, 1f}), true);
        }
        // Returning true keeps the gesture's later move and up events coming to this view.
        return true;
    }
}
