package view.line;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.tmall.wireless.vaf.virtualview.view.line.a_2;

import view.base.VirtualView;
import view.base.ViewProperties;
import view.engine.EngineContext;

/**
 * Draws the line itself on the canvas with paint h. lineConfig handles measuring, and g() does
 * nothing.
 */
public class DashLineView extends a_2  {
    protected Path dashPath;
    protected VirtualView.LineConfig lineConfig;

    public DashLineView(EngineContext engine, ViewProperties properties) {
        super(engine, properties);
        this.lineConfig = new VirtualView.LineConfig();
        lineConfig.setEnabled(true);
        lineConfig.setView(this);
        h.setColor(Color.BLACK);
    }

    @Override
    public void d(int widthSpec, int heightSpec) {
        lineConfig.d(widthSpec, heightSpec);
    }

    @Override
    public void g(boolean change, int l, int t, int r, int b) {
    }

    @Override
    public void i(int widthSpec, int heightSpec) {
        lineConfig.i(widthSpec, heightSpec);
    }

    @Override
    protected void l0(Canvas canvas) {
        float dp2px;
        super.l0(canvas);
        // The stroke width is truncated to an int. Half of it, for example 2 for a width of 5,
        // keeps an edge-aligned stroke inside the view.
        int length = (int) h.getStrokeWidth();
        if (Z0) {
            // Bit 0x20 of D0 wins over bit 0x10. If neither is set, the line sits half a stroke in
            // from the start.
            if ((D0 & 0x20) != 0) {
                dp2px = F0 >> 1;
            } else if ((D0 & 0x10) != 0) {
                dp2px = F0 - (length >> 1);
            } else {
                dp2px = length >> 1;
            }
            // Only 1 and 2 draw anything. Any other c1 leaves the canvas untouched.
            if (this.c1 == 1) {
                canvas.drawLine(w0, dp2px, E0 - y0, dp2px, h);
            } else if (this.c1 == 2) {
                // dashPath exists only after n0() has run with c1 == 2.
                dashPath.moveTo(w0, dp2px);
                dashPath.lineTo(E0 - y0, dp2px);
                canvas.drawPath(dashPath, h);
            }
        } else {
            // Bit 4 of D0 takes precedence over bit 2, as in the other orientation.
            if ((D0 & 4) != 0) {
                dp2px = E0 >> 1;
            } else if ((D0 & 2) != 0) {
                dp2px = E0 - (length >> 1);
            } else {
                dp2px = length >> 1;
            }
            if (this.c1 == 1) {
                canvas.drawLine(dp2px, A0, dp2px, F0 - C0, h);
            } else if (this.c1 == 2) {
                dashPath.moveTo(dp2px, A0);
                dashPath.lineTo(dp2px, F0 - C0);
                canvas.drawPath(dashPath, h);
            }
        }
    }

    @Override
    public void n0() {
        super.n0();
        h.setStrokeWidth(b1);
        h.setColor(a1);
        if (this.c1 == 1) {
            h.setStyle(Paint.Style.FILL);
        } else if (this.c1 == 2) {
            if (dashPath == null) {
                dashPath = new Path();
            }
            // The path is reused, so reset() clears the previous segments.
            dashPath.reset();
            h.setStyle(Paint.Style.STROKE);
            // DashPathEffect reads d1 as on/off intervals. It needs an even count of at least 2,
            // or it throws IllegalArgumentException.
            h.setPathEffect(new DashPathEffect(d1, 1.0f));
        }
    }

    public static class Factory implements VirtualView.Factory {
        @Override
        public VirtualView create(EngineContext engine, ViewProperties properties) {
            return new DashLineView(engine, properties);
        }
    }
}
