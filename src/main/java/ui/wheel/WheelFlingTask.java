/*
 * Timer step that animates a fling on the wheel view, moving its scroll offset a little on each
 * run and slowing down until it stops. The first run clamps the start speed to ±2000. Each run
 * then shifts the scroll by velocity/100, moves the speed 20 toward zero and asks the handler to
 * redraw. Without cyclic scrolling, the offset is clamped at the first and last item.
 */
package ui.wheel;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

import java.util.TimerTask;

public final class WheelFlingTask extends TimerTask {
    private final PDFWheelView wheelView;
    private final float initialVelocity;
    /**
     * Integer.MAX_VALUE marks that the first run has not yet set the speed.
     */
    private float velocity = Integer.MAX_VALUE;

    public WheelFlingTask(PDFWheelView wheelView, float velocityY) {
        this.wheelView = wheelView;
        this.initialVelocity = velocityY;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            if (Math.abs(initialVelocity) > 2000F) {
                velocity = initialVelocity > 0.0F ? 2000F : -2000F;
            } else {
                velocity = initialVelocity;
            }
        }

        // Speeds of 20 or less end the fling. For example, a start of 95 runs at 95, 75, 55 and
        // 35, then stops at 15.
        if (Math.abs(velocity) >= 0.0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelScroll();
            // 2000: let the wheel settle after the fling
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        int i = (int) (velocity / 100F);

        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - i);
        if (!wheelView.isCyclic()) {
            float itemHeight = wheelView.getItemHeight();
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that end moves to the offset before this step, so
            // the clamp below holds the scroll where it was.
            if ((double) wheelView.getTotalScrollY() - (double) itemHeight * 0.25 < (double) top) {
                top = wheelView.getTotalScrollY() + i;
            } else if ((double) wheelView.getTotalScrollY() + (double) itemHeight * 0.25 > (double) bottom) {
                bottom = wheelView.getTotalScrollY() + i;
            }

            if (wheelView.getTotalScrollY() <= top) {
                // A speed of ±40 drops to 20 after this run, so the next run ends the fling.
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        if (velocity < 0.0F) {
            velocity += 20F;
        } else {
            velocity -= 20F;
        }
        // 1000: redraw the wheel
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
