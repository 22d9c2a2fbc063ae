package reflowscroll;

import app.reflow.ReflowView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import pdf.scroll.PageScrollView;

/**
 * Scrolling of the reflowed text: drags and flings move the text up and down, and running past
 * its end loads the next or previous page.
 */
public class ReflowScrollController extends PageScrollView {

    private ReflowView reflowView;

    public ReflowScrollController(PDFRenderView view) {
        super(view);
        reflowView = (ReflowView) view.getBaseLogic();
    }

    @Override
    public boolean scrollByWithOverscroll(float dx, float dy, boolean overscroll) {
        if (locked || reflowView == null) {
            return false;
        }
        boolean moved = reflowView.scrollBy(dy);
        // A neighbour page that fills the view becomes the current one, the text staying in place.
        float height = reflowView.getViewBounds().height();
        if (Math.abs(reflowView.getOffset()) >= height && isOverscrollAllowed(reflowView.getOffset() < 0)) {
            reflowView.scrollBy(reflowView.getOffset() < 0 ? height : -height);
        }
        return moved;
    }

    @Override
    public boolean isOverscrollAllowed(boolean next) {
        if (reflowView == null || reflowView.isLoading()) {
            return false;
        }
        if (next) {
            reflowView.loadNextPage();
        } else {
            reflowView.loadPrevPage();
        }
        return true;
    }

    /** Reflowed text is laid out to the screen width, so a pinch does not scale it. */
    @Override
    public boolean scrollAndScale(float centerX, float centerY, float scale) {
        return false;
    }

    @Override
    public void dispose() {
        super.dispose();
        reflowView = null;
    }
}
