/*
 * Draws a page-number label in a dark rounded box that fades out once show has not been called for
 * 700ms. When show gets past its guards, it marks the label shown and posts hideRunnable on the
 * main thread. hideRunnable keeps waiting until 700ms have passed since that call, then restarts
 * the 1-to-0 fade. Each draw advances the fade and paints the label, and when the fade ends
 * onAnimationEnd clears shown so later draws return early.
 */
package app.overlay2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.animation.AnimationUtils;

import app.pdf.session.DocumentManager;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PageNumberIndicator implements BaseAnimation.AnimationEndListener {
    private boolean shown = false;

    private boolean enabled = true;

    private Rect textBounds = new Rect();
    private RectF backgroundRect = new RectF();
    private Path bubblePath = new Path();

    private TextPaint textPaint = new TextPaint();
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private StringBuilder textBuilder = new StringBuilder();

    private int margin;
    private int paddingVertical;
    private int paddingHorizontal;
    private int cornerRadius;

    private float textSize;
    private float baseTextSize;

    /**
     * Keeps at most one hideRunnable posted at a time.
     */
    private boolean hidePending;
    /**
     * Uptime of the last show call; hideRunnable measures its 700ms wait from here.
     */
    private long lastTouchTime;


    private FadeAnimation fadeAnimation = null;

    private Handler handler;
    private IndicatorListener listener;

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hidePending = false;
            long delta = Math.abs(SystemClock.uptimeMillis() - lastTouchTime);
            // A show call 300ms ago gives a repost 400ms later, with the flag set again so show
            // does not post a second copy.
            if (delta < 700) {
                handler.postDelayed(this, 700 - delta);
                hidePending = true;
            } else {
                // The fade is timed on the animation clock, the same one drawLabel reads.
                fadeAnimation.restart(AnimationUtils.currentAnimationTimeMillis());
                if (listener != null) {
                    listener.onHidden();
                }
            }
        }
    };

    public PageNumberIndicator(PDFRenderView view, IndicatorListener listener) {
        initSizes(view.getContext());
        this.listener = listener;

        handler = new Handler(Looper.getMainLooper());
        // Fades from full to no opacity over 500ms and reports its end to this object.
        fadeAnimation = new FadeAnimation(1.f, 0.0f);
        fadeAnimation.setDuration(500);
        fadeAnimation.setEndListener(this);
    }

    private Rect measureText(String text, Rect bounds) {
        textPaint.setTextSize(textSize);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    //Always false, so show() never displays the indicator
    private boolean shouldShow() {
        return false;
    }

    private void drawLabel(Canvas canvas, Rect targetBounds, String text, boolean background) {
        float alpha = 1.f;
        if (!fadeAnimation.isEnded()) {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            fadeAnimation.updateAlpha(currentTime);
            alpha = fadeAnimation.getTransformation().getAlpha();

            if (listener != null) {
                listener.onHidden();
            }
        }

        canvas.save();
        drawBackground(canvas, targetBounds, alpha, background);

        backgroundRect.set(targetBounds);

        int color = 0xffffffff;
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        textPaint.setFlags(Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setSubpixelText(true);
        textPaint.setMaskFilter(null);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        // Text alpha scales 255 by the fade: at alpha 0.5 it is 127.
        textPaint.setAlpha((int) (alpha * Color.alpha(color)));
        textPaint.getFontMetricsInt(fontMetrics);

        // The baseline centers the font's top-to-bottom box in the rect, then lifts it by the part
        // that falls below the baseline.
        float textHeight = fontMetrics.bottom - fontMetrics.top;

        canvas.drawText(text,
                backgroundRect.left + backgroundRect.width() / 2.f,
                backgroundRect.bottom - (backgroundRect.height() - textHeight) / 2.f - fontMetrics.bottom,
                textPaint);

        canvas.restore();
    }

    private void drawBackground(Canvas canvas, Rect targetBounds, float alpha, boolean background) {
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        int color = 0x99000000;
        textPaint.setColor(color);
        // Fill alpha is 0x99 (153) scaled by the fade, so 76 at alpha 0.5.
        textPaint.setAlpha((int) (alpha * Color.alpha(color)));

        if (background) {
            backgroundRect.set(targetBounds);
            canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, textPaint);
        } else {
            // Without a background, the shape is a box with a point on its right that reaches half
            // the box height past the right edge at mid height.
            bubblePath.rewind();
            bubblePath.setFillType(Path.FillType.WINDING);
            bubblePath.moveTo(targetBounds.left, targetBounds.top);
            bubblePath.lineTo(targetBounds.right, targetBounds.top);
            bubblePath.lineTo(targetBounds.right + (targetBounds.height() >> 1), targetBounds.centerY());
            bubblePath.lineTo(targetBounds.right, targetBounds.bottom);
            bubblePath.lineTo(targetBounds.left, targetBounds.bottom);
            bubblePath.lineTo(targetBounds.left, targetBounds.top);
            bubblePath.close();
            canvas.drawPath(bubblePath, textPaint);
        }
    }

    private void initSizes(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // All sizes are dp scaled by density and truncated to whole pixels: at density 2, text 28,
        // margin 24, both paddings 20, corners 4.
        textSize = (int) (14.f * density);
        margin = (int) (12.0f * density);
        paddingVertical = paddingHorizontal = (int) (10.0f * density);
        cornerRadius = (int) (2.f * density);
        baseTextSize = textSize;
    }

    private boolean isActive() {
        return enabled && shown;
    }

    private String formatPage(int pageIndex) {
        textBuilder.setLength(0);
        // Numbers are one-based: index 0 becomes "1". The shared builder is cleared first.
        textBuilder.append(pageIndex + 1);
        return textBuilder.toString();
    }


    @Override
    public void onAnimationEnd() {
        shown = false;
        if (listener != null) {
            listener.onHidden();
        }
    }


    public interface IndicatorListener {
        public void onHidden();
    }

    public void show() {
        if (!enabled) {
            return;
        }

        if (!shouldShow()) {
            return;
        }

        // Ending the fade here calls onAnimationEnd, which clears shown, so shown is set only
        // after this call.
        fadeAnimation.start();
        shown = true;
        lastTouchTime = SystemClock.uptimeMillis();

        if (!hidePending) {
            handler.postDelayed(hideRunnable, 700);
            hidePending = true;
        }
    }

    public void draw(Canvas canvas, int x, int y, int pageIndex) {
        if (!isActive()) return;

        // Label text is drawn at 80% of the base size.
        textSize = baseTextSize * 0.8f;

        int pageCount = DocumentManager.getInstance().getPageCount();
        // The box is sized from a sample number, not the current page: counts under 99 measure
        // "89", and 150 pages measure "151".
        pageCount = pageCount < 99 ? 88 : pageCount;
        String text = formatPage(pageCount);

        textBounds.setEmpty();
        // measureText fills and returns textBounds itself, so its size is read before the rect is
        // cleared and reused.
        Rect bounds = measureText(text, textBounds);
        int targetWidth = bounds.width();
        int targetHeight = bounds.height();
        // Addition binds tighter than the shift, so this is the average of the two paddings, 20 at
        // density 2.
        int paddingWidth = paddingHorizontal + paddingVertical >> 1;
        int paddingHeight = margin >> 1;

        bounds.setEmpty();
        bounds.left = x + paddingHeight;
        // The box starts half a margin right of x and ends half a margin above y: at density 2 its
        // bottom is y - 12.
        bounds.top = y - targetHeight - paddingHeight - paddingWidth;
        bounds.right = bounds.left + targetWidth + paddingWidth;
        bounds.bottom = bounds.top + targetHeight + paddingWidth;

        drawLabel(canvas, bounds, formatPage(pageIndex), true);
    }
}
