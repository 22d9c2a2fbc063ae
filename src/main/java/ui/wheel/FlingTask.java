package ui.wheel;

import cn.norvavio.pdf.share.ui.widgets.wheelview.PDFWheelView;

import java.util.TimerTask;

/**
 * Timer step that snaps the wheel onto the nearest item: each run moves a tenth of the distance
 * left (at least 1 px); when at most 1 px is left, or an end of a non-cyclic wheel is reached, it
 * stops and reports the scroll end (3000).
 */
public final class FlingTask extends TimerTask {
    private final PDFWheelView wheelView;
    private final int offset;
    private int remaining = Integer.MAX_VALUE;

    public FlingTask(PDFWheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.offset = offset;
    }

    @Override
    public final void run() {
        if (remaining == Integer.MAX_VALUE) {
            remaining = offset;
        }
        if (Math.abs(remaining) <= 1) {
            finish();
            return;
        }
        int step = (int) (remaining * 0.1F);
        if (step == 0) {
            step = remaining < 0 ? -1 : 1;
        }
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
        if (!wheelView.isCyclic()) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                finish();
                return;
            }
        }
        // 1000: redraw the wheel
        wheelView.getHandler().sendEmptyMessage(1000);
        remaining -= step;
    }

    private void finish() {
        wheelView.cancelScroll();
        wheelView.getHandler().sendEmptyMessage(3000);
    }
}
