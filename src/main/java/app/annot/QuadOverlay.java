/*
 * Draws the editing frame of a text annotation and a blinking filled quad over its bounds. Each
 * draw resets the shared paint and path. It strokes a frame around one of the host's padded quads,
 * with a filled dot on each corner, and then the blink pass may fill the host's bounds quad.
 * Blinking is kept going by a handler that calls refreshView on the host 500 ms later. setState
 * restarts the blink cycle, and dispose drops any pending redraw.
 */
package app.annot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;

import annotation.ui2.AnnotationDefaults;
import app.context.ContextHolder;
import app.selection.core.Overlay;
import app.selection.core.Quad;
import app.selection.core.TextEditor;

import cn.norvavio.pdf.viewer.R;

import java.lang.ref.WeakReference;

public class QuadOverlay implements Overlay {
    private final Paint paint = new Paint();
    private final Path path = new Path();
    /**
     * Blink mode: 1 skips the blink pass entirely, 2 clears the timer on every draw so the quad is
     * filled each time, and other values blink on a one-second cycle.
     */
    private int state;
    /**
     * Start of the current blink period in milliseconds; 0 means no period has started, so the
     * next blink pass fills and starts one.
     */
    private long lastBlinkTime = 0;
    private QuadOverlay.RedrawHandler handler;
    private TextAnnotationTool host;
    private int borderColor;

    public QuadOverlay(TextAnnotationTool host) {
        this.host = host;
        // The handler holds the host only weakly, so a delayed redraw message still queued does
        // not keep the editor reachable; Handler() binds to the constructing thread's Looper, so
        // this must be built on a thread that has one.
        handler = new QuadOverlay.RedrawHandler(host);
        // Resolved once here, so later changes to the color resource are not picked up by an
        // existing overlay.
        borderColor = ContextHolder.getContext().getApplicationContext().getResources().getColor(R.color.pdf_annotation_writer_border_color);
    }

    private void drawBorder(Canvas canvas) {
        // Only horizontal, non-reversed text frames the padded bounds quad; vertical or reversed
        // text frames the padded selection quad instead.
        if (!host.isVertical() && !host.isReversed()) {
            quad = host.getBoundsQuads().getPaddedQuad();
        } else {
            quad = host.getSelectionQuads().getPaddedQuad();
        }
        float strokeWidth = AnnotationDefaults.strokeBase;
        float radius = AnnotationDefaults.iconPadding;

        paint.setAntiAlias(true);
        paint.setColor(borderColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(255);

        paint.setStyle(Paint.Style.STROKE);
        // The path is appended to without a reset here; draw() clears it first, so only this frame
        // is stroked.
        path.moveTo(quad.leftTop.x, quad.leftTop.y);
        path.lineTo(quad.rightTop.x, quad.rightTop.y);
        path.lineTo(quad.rightBottom.x, quad.rightBottom.y);
        path.lineTo(quad.leftBottom.x, quad.leftBottom.y);
        path.close();
        canvas.drawPath(path, paint);

        // The corner dots reuse the border color and stroke width, switched to a filled style.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(quad.leftTop.x, quad.leftTop.y, radius, paint);
        canvas.drawCircle(quad.rightTop.x, quad.rightTop.y, radius, paint);
        canvas.drawCircle(quad.leftBottom.x, quad.leftBottom.y, radius, paint);
        canvas.drawCircle(quad.rightBottom.x, quad.rightBottom.y, radius, paint);
    }

    private void drawBlink(Canvas canvas) {
        // In state 1 no fill is drawn and no redraw is scheduled, so blinking stops until the
        // state changes.
        if (state == 1) {
            return;
        }
        if (state == 2) {
            lastBlinkTime = 0;
        }

        Quad quad = host.getBoundsQuad();

        // The fill shows when no period is running, when more than 1000 ms have passed, or in the
        // first 500 ms; between 500 and 1000 ms it is hidden. For example, with a period starting
        // at t, draws at t+300 fill, at t+700 skip, and at t+1200 fill and start a new period.
        if (lastBlinkTime == 0 || System.currentTimeMillis() - lastBlinkTime > 1000 || System.currentTimeMillis() - lastBlinkTime < 500) {
            // Only a new period (elapsed over 500 ms, which includes lastBlinkTime 0) moves the
            // start, so draws inside the first 500 ms keep the original start.
            if (System.currentTimeMillis() - lastBlinkTime > 500) {
                lastBlinkTime = System.currentTimeMillis();
            }
            path.reset();

            // The paint still carries the border color and full alpha from drawBorder, so the
            // blink fill uses that color.
            paint.setStyle(Paint.Style.FILL);
            path.moveTo(quad.leftTop.x, quad.leftTop.y);
            path.lineTo(quad.rightTop.x, quad.rightTop.y);
            path.lineTo(quad.rightBottom.x, quad.rightBottom.y);
            path.lineTo(quad.leftBottom.x, quad.leftBottom.y);
            path.close();
            canvas.drawPath(path, paint);
        }
        // At most one redraw message is queued at a time, so frequent draws do not pile up
        // messages.
        if (this.handler != null && !this.handler.hasMessages(0)) {
            this.handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public int getState() {
        return state;
    }

    Quad quad = new Quad();

    @Override
    public void onShow() {

    }

    @Override
    public void draw(Canvas canvas) {
        // Both are reset first because drawBorder and drawBlink both set paint state and add to
        // the path.
        paint.reset();
        path.reset();
        drawBorder(canvas);
        drawBlink(canvas);
    }

    @Override
    public void dispose() {
        if (handler != null) {
            // A null token removes every pending message and callback, which stops the blink loop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void setState(int state) {
        this.state = state;
        // Clearing the timer makes the next blink pass start a fresh period with the quad visible.
        lastBlinkTime = 0;
    }

    private static class RedrawHandler extends Handler {
        private WeakReference<TextEditor> owner;

        RedrawHandler(TextEditor owner) {
            super();
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // The referent may have been collected, in which case the message is ignored.
            if (owner.get() != null) {
                owner.get().refreshView();
            }
        }
    }

}
