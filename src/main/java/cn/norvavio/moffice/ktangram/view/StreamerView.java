/*
 * FrameLayout that sweeps a translucent white light band diagonally across its area while enabled.
 * enableAnim reads the settings from a task id string and must run before measuring, because only
 * onMeasure builds the path and starts the animator. Each animator frame builds a new gradient
 * shader and invalidates the view, and onDraw fills the whole rectangle with that shader.
 * Detaching cancels the animation.
 */
package cn.norvavio.moffice.ktangram.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import cn.norvavio.moffice.ktangram.common.Convert;

public class StreamerView extends KtFrameLayout {
    private Paint         mPaint;
    private Path          mPath;
    private ValueAnimator mValueAnimator;
    /**
     * The default is 1500 ms, but a task id with four parts and an unparsable time falls back to
     * 1000.
     */
    private long          mTime   = 1500;
    private float         mK      = 1;
    private float         mOffset = 1;
    private LinearGradient mLinearGradient;
    private boolean enable = false;

    public StreamerView(Context context) {
        this(context, null);
    }

    public StreamerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StreamerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPath = new Path();
    }

    // 初始化流光的点，以及相应的动画
    private void initPointAndAnimator(int width, int height) {
        Point p1 = new Point(0, 0);
        Point p2 = new Point(width, 0);
        Point p3 = new Point(width, height);
        Point p4 = new Point(0, height);

        mPath.reset();
        mPath.moveTo(p1.x, p1.y);
        mPath.lineTo(p2.x, p2.y);
        mPath.lineTo(p3.x, p3.y);
        mPath.lineTo(p4.x, p4.y);
        mPath.close();

        // Slope of the band's travel line. With mK = 1 the gradient moves along the view's
        // diagonal.
        final float k = mK * height / width;
        // Band width is a fifth of the view width times mOffset. For example, width 500 gives
        // offset 100 and an animator range of -200 to 700, so the band starts and ends fully
        // outside the view.
        final float offset = mOffset * width / 5;
        // onMeasure can run many times, so the previous animator is stopped before a new one
        // replaces it.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(0 - 2 * offset, width + 2 * offset);
        mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(mTime);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                final String color = "ffffff";
                // Fully transparent white at both ends and white with alpha 0x2F in the middle,
                // along the line from (value, k*value) to (value+offset, k*(value+offset)).
                mLinearGradient = new LinearGradient(value, k * value, value + offset, k * (value + offset),
                        new int[]{Color.parseColor("#00" + color), Color.parseColor("#2F" + color), Color.parseColor("#00" + color)}, null, Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
                invalidate();
            }
        });
        mValueAnimator.start();
    }

    public void enableAnim(String taskId) {
        // Any id that does not start with "streamer" disables the band. Only an id with exactly
        // four comma-separated parts changes the settings, such as "streamer,2000,0.5,2" giving
        // 2000 ms, k 0.5 and offset 2, and then the first part must equal "streamer".
        if (TextUtils.isEmpty(taskId) || !taskId.startsWith("streamer")) {
            enable = false;
            return;
        }
        enable = true;
        String[] params = taskId.split(",");
        if (params.length == 4) {
            enable = TextUtils.equals(params[0], "streamer");
            mTime = Convert.string2Int(params[1], 1000);
            mK = Convert.string2Float(params[2], 1f);
            mOffset = Convert.string2Float(params[3], 1f);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (enable && mValueAnimator != null) {
            mValueAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so child views paint over the band.
        super.onDraw(canvas);
        if (enable) {
            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes, not the measured dimensions, to size the path and the animation.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (enable) {
            initPointAndAnimator(width, height);
        }
    }
}
