/*
 * A LinearLayout whose measured height animates between two values: the height of its first child
 * alone, and the combined height of all children plus top and bottom padding. onMeasure computes
 * both heights on each pass and interpolates between them with animPercent. toggle flips the
 * direction and runs an animator from 0 to 1, which requests a layout on each frame so the height
 * follows.
 */
package cn.norvavio.moffice.ktangram.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandLinearLayout extends LinearLayout {

    private int firstChildHeight;
    private int allChildHeight;
    private int duration;
    private boolean isOpen = true;
    /**
     * Progress of the current transition from 0 to 1; at 1 the layout is fully open or fully
     * closed.
     */
    private float animPercent;
    public ExpandLinearLayout(Context context) {
        super(context);
        initView();
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExpandLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Starting at 1 with isOpen true means the first measure gives full height, with no
        // animation.
        setAnimPercent(1);
    }

    private void setAnimPercent(float animPercent) {
        this.animPercent = animPercent;
        this.requestLayout();
    }

    private void startAnim() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "animPercent", 0.0f, 1.0f);
        anim.setDuration(duration);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animPercent = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reset on every pass so the heights follow the latest child measurements.
        allChildHeight = 0;
        firstChildHeight = 0;
        if (getChildCount() > 0) {
            for (int i = 0, count = getChildCount(); i < count; i++) {
                if (i == 0) { // 记录第一个子View的高度
                    firstChildHeight = getChildAt(i).getMeasuredHeight();
                    getPaddingTop();
                    getPaddingBottom();
                }
                allChildHeight += getChildAt(i).getMeasuredHeight();
                if (i == getChildCount() - 1) {
                    // Padding is added once, at the last child, so it counts in the full height
                    // but not in the first-child height.
                    allChildHeight += getPaddingTop() + getPaddingBottom();
                }
            }
            if (isOpen) { // 展开模式
                // Example: first child 100px, full height 300px and animPercent 0.5 give 100 + 200
                // × 0.5 = 200px. Closing at the same progress gives 300 − 100 = 200px, and at 1 it
                // reaches 100px.
                setMeasuredDimension(getMeasuredWidth(),
                        firstChildHeight + (int) ((allChildHeight - firstChildHeight) * animPercent));
            } else { // 收起模式
                setMeasuredDimension(getMeasuredWidth(),
                        allChildHeight - (int) ((allChildHeight - firstChildHeight) * animPercent));
            }
        }
    }

    protected void setAnimDuration(int duration) {
        this.duration = duration;
    }

    protected void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Returns the new state and animates from the current mode's start height toward its end
     * height.
     */
    public boolean toggle() {
        isOpen = !isOpen;
        startAnim();
        return isOpen;
    }
}
