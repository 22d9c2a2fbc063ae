/*
 * Linear layout that fades its children rather than itself. refreshDrawableState chooses an alpha
 * from the enabled and pressed state, and drawChild draws each child through a layer at that
 * alpha. Attributes read without a namespace set press fading, the pressed alpha and stylus
 * tracking. When stylus tracking is on, each touch dispatch stores whether the first pointer is a
 * stylus, as a tag keyed by the view's own id.
 */
package cn.norvavio.kspaybase.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 对可交互的线性布局应用alpha
 * Using this class for LinearLayout which is clickable to keep the alpha when clicking.
 *
 */
public class AlphaLinearLayout extends LinearLayout {

        /**
         * Current alpha for children, on a 0 to 255 scale; at 255 children are drawn directly.
         */
        private int alpha = 255;

        private boolean pressAlphaEnabled = true;
        private int notEnableAlpha = 71;
        private int pressAlpha = 76;
        private boolean penSupport;

        /**
         * launched from code
         * @param context
         */
        public AlphaLinearLayout(Context context) {
            super(context);
        }

        /**
         * launched from xml
         * @param context
         * @param attrs
         */
        public AlphaLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            initAttributes(attrs);
        }

        public AlphaLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initAttributes(attrs);
        }

        private void initAttributes(AttributeSet attrs) {
            if (attrs != null) {
                setPressAlphaEnabled(attrs.getAttributeBooleanValue(null, "pressAlphaEnabled", true));
                // Setting pressAlphaEnableWhenRipple to false turns press fading off even when
                // pressAlphaEnabled is true; this attribute can never turn it on.
                boolean ripple = attrs.getAttributeBooleanValue(null, "pressAlphaEnableWhenRipple", true);
                if (!ripple) {
                    setPressAlphaEnabled(false);
                }
                // pressAlpha defaults to 76 when absent. notEnableAlpha is not read from XML and
                // stays 71 unless setNotEnableAlpha changes it.
                pressAlpha = attrs.getAttributeIntValue(null, "pressAlpha", 76);
                penSupport = attrs.getAttributeBooleanValue(null, "penSupport", false);
            }
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (penSupport) {
                // 以控件id为key记录当前是否为触控笔操作
                setTag(getId(), MotionEvent.TOOL_TYPE_STYLUS == ev.getToolType(0));
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            if (255 != alpha) {
                // The layer covers only this child's bounds and is restored right after the child
                // draws, so each child gets its own faded layer and siblings are unaffected.
                int saved = canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), alpha, Canvas
                        .ALL_SAVE_FLAG);
                boolean rv = super.drawChild(canvas, child, drawingTime);
                canvas.restoreToCount(saved);
                return rv;
            } else {
                return super.drawChild(canvas, child, drawingTime);
            }
        }

        @Override
        public void refreshDrawableState() {
            // The disabled case is checked first, so a layout that is both disabled and pressed
            // uses notEnableAlpha.
            if (!isEnabled()) {
                alpha = notEnableAlpha;
            } else if (isPressed() && pressAlphaEnabled){
                alpha = pressAlpha;
            } else {
                alpha = 255;
            }

            super.refreshDrawableState();
            invalidate();
        }

        /**
         * This int overload sets the children's alpha only until the next drawable state refresh
         * overwrites it; it is separate from View.setAlpha(float).
         */
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidate();
        }

        public void setPressAlphaEnabled(boolean enable) {
            pressAlphaEnabled = enable;
        }

        public void setPenSupport(boolean penSupport) {
            this.penSupport = penSupport;
        }

        public void setNotEnableAlpha(int notEnableAlpha) {
            this.notEnableAlpha = notEnableAlpha;
        }
    }
