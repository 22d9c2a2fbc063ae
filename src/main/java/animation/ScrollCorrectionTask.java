package animation;

import app.layout.PdfPageScroller;

/**
 * Slides the pages back by the vertical offset that leaves a gap in the view, over a few frames,
 * and centres the content at the end.
 */
public class ScrollCorrectionTask implements AnimationScheduler.FrameTask {

    private static final int FRAMES = 8;

    private final PdfPageScroller logic;
    private int frame = 0;

    public ScrollCorrectionTask(PdfPageScroller logic) {
        this.logic = logic;
    }

    @Override
    public boolean onFrame() {
        float dy = logic.computeVerticalOffset();
        frame++;
        if (Math.abs(dy) < 1.0f || frame >= FRAMES) {
            logic.centerContent();
            return false;
        }
        // Each frame covers an equal share of what is left, so the last frame lands on it.
        logic.scrollByNoCheck(0.0f, dy / (FRAMES - frame));
        return true;
    }
}
