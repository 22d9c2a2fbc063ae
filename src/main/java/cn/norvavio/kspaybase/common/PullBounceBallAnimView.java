/*
 * Draws three colored dots (blue left, orange middle, green right) as a loading indicator and
 * animates them in two phases. startExpand shows the middle dot and slides the outer two from the
 * center out to danceOffset on each side. startLoading and startBounce then make the three dots
 * hop up by bounceHeight and back down in a staggered wave, which repeats because the set restarts
 * itself when it ends. Dot positions live in three shared Point fields that the animator callbacks
 * write and onDraw reads. onMeasure sets the center those ranges are built from, so it must run
 * before any animation starts. reset, cancelAnimations and detaching from the window stop the
 * animator sets and put the dots back to the center, or to the spread position in auto-loading
 * mode.
 */
package cn.norvavio.kspaybase.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import cn.norvavio.pdf.share.util.DisplayUtil;

public class PullBounceBallAnimView extends View {

    private static final String TAG = "PullBounceBallAnimView";

    /**
     * Half the measured size, set in each onMeasure; a 60dp width at density 3 is 180px, giving
     * centerX 90.
     */
    protected int centerY;
    protected int centerX;
    protected Point rightPoint;
    protected Point leftPoint;
    protected Point midPoint;

    //间距
    protected int danceOffset=DisplayUtil.dip2px(getContext(),16f);
    //跳动高度
    protected int bounceHeight=DisplayUtil.dip2px(getContext(),8f);
    //圆点半径
    protected int ballRadius=DisplayUtil.dip2px(getContext(),2.5f);
    //圆点颜色
    protected int colorGreen=Color.parseColor("#1FBB7D");
    protected int colorOrange=Color.parseColor("#F46D43");
    protected int colorBlue=Color.parseColor("#4991F2");
    private Interpolator expandInterpolator;
    private Interpolator bounceInterpolator;
    /**
     * Kept in a field so cancelAnimations or the next startExpand can stop the running spread.
     */
    protected AnimatorSet expandSet;

    /**
     * One paint is shared by all dots, and its color is switched before each circle is drawn.
     */
    protected Paint paint;
    //三个圆的可见性
    protected boolean leftVisible;
    protected boolean rightVisible;
    protected boolean midVisible;
    //刷新状态
    private boolean autoLoading;
    /**
     * The three bounce animators are kept so isAnimating can tell whether any hop has started.
     */
    private ValueAnimator leftBounceAnim;

    protected AnimatorSet bounceSet;
    private ValueAnimator midBounceAnim;
    private ValueAnimator rightBounceAnim;
    protected AnimatorSet extraSet;

    public PullBounceBallAnimView(Context context) {
        this(context,null);
    }

    public PullBounceBallAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullBounceBallAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndPoints();
    }

    private void initPaintAndPoints() {
        // Cubic-bezier easing curves given by their two control points; the first drives the
        // horizontal spread and the second the vertical hops.
        expandInterpolator = PathInterpolatorCompat.create(0.33f, 0, 0, 1);
        bounceInterpolator = PathInterpolatorCompat.create(0.33f, 0, 0.25f, 1);
        // Renders the view into an offscreen hardware layer, which the frequent redraws during the
        // animations reuse.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(true);
        paint.setAntiAlias(true);

        leftPoint = new Point();
        rightPoint = new Point();
        midPoint = new Point();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The defaults are 60x28dp, bounded or replaced by the parent's constraints through
        // measureSize.
        int widthSize = measureSize(DisplayUtil.dip2px(getContext(),60), widthMeasureSpec);
        int heightSize = measureSize(DisplayUtil.dip2px(getContext(),28), heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
        //计算圆心
        centerX = (getMeasuredWidth() >> 1);
        centerY = (getMeasuredHeight() >> 1);
        // The points are placed again after every measure, so a size change recenters them.
        resetPoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: left--"+leftPoint+", mid-->"+midPoint+", right-->"+rightPoint);
        if(leftVisible){
            paint.setColor(colorBlue);
            canvas.drawCircle(leftPoint.x, leftPoint.y, ballRadius, paint);
        }
        if(midVisible){
            paint.setColor(colorOrange);
            canvas.drawCircle(midPoint.x, midPoint.y, ballRadius,paint);
        }
        if(rightVisible){
            paint.setColor(colorGreen);
            canvas.drawCircle(rightPoint.x, rightPoint.y, ballRadius,paint);
        }
    }

    /**
     * 动画和重置所有属性
     */
    public void reset(){
        // Hides the view; startExpand's set makes it visible again when it starts.
        setVisibility(GONE);
        resetPoints();
        cancelAnimations();
    }

    /**
     * 取消所有动画
     */
    private void cancelAnimations(){
        // Listeners are removed before cancel because cancelling also fires onAnimationEnd, and
        // bounceSet's end listener would otherwise start it again at once.
        if(expandSet!=null) {
            expandSet.removeAllListeners();
            expandSet.cancel();
        }
        if(bounceSet!=null) {
            bounceSet.removeAllListeners();
            bounceSet.cancel();
        }
        if(extraSet!=null) {
            extraSet.removeAllListeners();
            extraSet.cancel();
        }
        // The sets' cancel listeners are gone by now, so the points are reset directly.
        resetPoints();
    }

    /**
     * 点重置
     */
    private void resetPoints(){
        // All dots return to the center line vertically. Horizontally, they stay spread while
        // auto-loading is on and collapse onto the center otherwise.
        leftPoint.y=centerY;
        if(autoLoading){
            spreadPoints();
        }else{
            leftPoint.x=centerX;
            rightPoint.x=centerX;
        }
        midPoint.x=centerX;
        midPoint.y=centerY;
        rightPoint.y=centerY;
    }

    /**
     * 点扩散
     */
    private void spreadPoints(){
        // With centerX 90 and danceOffset 48, the left dot sits at 42 and the right dot at 138.
        leftPoint.x=centerX-danceOffset;
        rightPoint.x=centerX+danceOffset;
    }

    /**
     * isStarted stays true from start() through the start delay until the animator ends or is
     * cancelled, so a hop that is still waiting already counts as active.
     */
    private boolean isAnimatorActive(final Animator anim) {
        if (anim != null) {
            if (anim.isStarted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 属性计算
     */
    protected int measureSize(int base,int measureSpec) {
        // EXACTLY takes the parent's size, AT_MOST caps the default at it, and UNSPECIFIED uses
        // the default. For example, a default of 180 under AT_MOST 120 gives 120.
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if(specMode == MeasureSpec.AT_MOST) {
            result = Math.min(base, specSize);
        } else {
            result = base;
        }
        return result;
    }

    /**
     * 是否正在特定效果的动画执行中
     */
    public boolean isAnimating(){
        // Because bounceSet restarts its children each cycle, this stays true for the whole
        // bouncing loop until it is cancelled.
        return isAnimatorActive(leftBounceAnim)||
                isAnimatorActive(midBounceAnim)||
                isAnimatorActive(rightBounceAnim);
    }

    /**
     * 点越界修正，防止错误
     */
    private void clampPoints() {
        // If either outer dot has not reached its full spread, for example after an interrupted
        // expand that left the left dot at 60 when it should be at 42, all three dots are snapped
        // to the spread layout before bouncing.
        if(leftPoint.x>centerX-danceOffset||
                rightPoint.x<centerX+danceOffset){
            leftPoint.x=centerX-danceOffset;
            midPoint.x=centerX;
            rightPoint.x=centerX+danceOffset;
            Log.d(TAG, "startDanceAnim: left-->"+leftPoint+",mid-->"+midPoint+",right-->"+rightPoint);
        }
    }

    /**
     * 刷新状态开启或关闭
     */
    public void setAutoLoadingMode(boolean autoLoading) {
        // Only affects later calls to resetPoints; the dots are not moved by this call.
        this.autoLoading = autoLoading;
    }

    /**
     * The outer dots are shown and spread at once, while the middle dot becomes visible when its
     * hop starts.
     */
    public void startLoading(){
        leftVisible=true;
        rightVisible=true;
        spreadPoints();
        invalidate();
        startBounce();
    }

    /**
     * 跳动动画开始
     * 中间点的第一次跳动延迟，最后一个圆的第一次跳动延迟
     */
    public void startBounce() {
        // Repeated calls while a hop is running return early, so the animators and sets are not
        // stacked.
        if(isAnimating()){
            return;
        }
        // Screen y grows downward, so the value goes up and back; with centerY 42 and bounceHeight
        // 24 it runs 42, 18, 42.
        leftBounceAnim = ValueAnimator.ofInt(centerY,centerY-bounceHeight,centerY);
        leftBounceAnim.setInterpolator(bounceInterpolator);
        leftBounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftPoint.y= (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        leftBounceAnim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                leftVisible=true;
            }
        });
        // The start delays are 28ms right, 208ms middle and 375ms left, so the wave runs right to
        // left. Each hop lasts 583ms, so one cycle of the set ends after 375 + 583 = 958ms.
        leftBounceAnim.setStartDelay(375);
        leftBounceAnim.setDuration(583);

        midBounceAnim = ValueAnimator.ofInt(centerY,centerY-bounceHeight,centerY);
        midBounceAnim.setInterpolator(bounceInterpolator);
        midBounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                midPoint.y= (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        midBounceAnim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                midVisible=true;
            }
        });
        midBounceAnim.setDuration(583);
        midBounceAnim.setStartDelay(208);

        rightBounceAnim = ValueAnimator.ofInt(centerY,centerY-bounceHeight,centerY);
        rightBounceAnim.setInterpolator(bounceInterpolator);
        rightBounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightPoint.y= (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        rightBounceAnim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                rightVisible=true;
            }
        });

        rightBounceAnim.setDuration(583);
        rightBounceAnim.setStartDelay(28);

        if(bounceSet!=null) {
            bounceSet.cancel();
        }

        //误差修正
        clampPoints();

        bounceSet=new AnimatorSet();
        bounceSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled bounce leaves dots mid-hop, so they are put back on the center line.
                resetPoints();
            }

            // Restarting on end makes the bounce loop indefinitely; only a cancel after removing
            // the listeners stops it.
            @Override
            public void onAnimationEnd(Animator animation) {
                bounceSet.start();
            }
        });
        bounceSet.playTogether(leftBounceAnim,midBounceAnim,rightBounceAnim);
        bounceSet.start();
    }

    /**
     * 点分散效果
     */
    public void startExpand(){
        // All dots start hidden and at their reset positions. The outer two appear when their
        // slide begins, while the middle one is shown immediately and stays at the center.
        leftVisible=false;
        rightVisible=false;
        midVisible=false;
        resetPoints();
        //左边点动画
        ValueAnimator expandLeft= ValueAnimator.ofInt(centerX,centerX-danceOffset).setDuration(583);
        // Slides the left dot's x from centerX to centerX - danceOffset over 583ms.
        expandLeft.setInterpolator(expandInterpolator);
        expandLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftPoint.x= (int) animation.getAnimatedValue();
                postInvalidate();
            }
        });

        expandLeft.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                leftVisible=true;
            }
        });

        midVisible=true;

        //右边点动画
        ValueAnimator expandRight= ValueAnimator.ofInt(centerX,centerX+danceOffset).setDuration(583);
        // The mirror of the left slide, moving the right dot's x to centerX + danceOffset.
        expandRight.setInterpolator(expandInterpolator);
        expandRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rightPoint.x= (int) animation.getAnimatedValue();
                postInvalidate();

            }
        });

        expandRight.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                rightVisible=true;
            }
        });

        // Removing listeners first stops the old set's cancel listener from clearing midVisible,
        // which this run has already set to true.
        if(expandSet!=null){
            expandSet.removeAllListeners();
            expandSet.cancel();
        }

        expandSet=new AnimatorSet();

        expandSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationCancel(Animator animation) {
                leftVisible=false;
                midVisible=false;
                rightVisible=false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Makes the view visible again after reset set it to GONE.
                setVisibility(View.VISIBLE);
            }
        });

        expandSet.playTogether(expandLeft,expandRight);
        expandSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All dots are first collapsed onto the center. cancelAnimations then calls resetPoints,
        // which spreads the outer dots again if auto-loading is on.
        leftPoint.x=centerX;
        leftPoint.y=centerY;
        midPoint.x=centerX;
        midPoint.y=centerY;
        rightPoint.x=centerX;
        rightPoint.y=centerY;
        cancelAnimations();
    }

}
