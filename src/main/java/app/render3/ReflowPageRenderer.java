/*
 * Draws reflowed text for the PDF view and receives the ReflowView's callbacks. The constructor
 * registers this object as the ReflowView callback and creates a loading painter that it shares
 * with the horizontal drawer. Each drawContent may first correct the view bounds in multi-window
 * mode. It then fills the background and hands the canvas to a vertical or horizontal page drawer,
 * chosen by whether the reflow view is continuous. Scroll and scale callbacks just refresh the
 * view, and dispose unregisters the callback and releases the painter and both drawers.
 */
package app.render3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import cn.norvavio.moffice.pdf.core.reflow.ReflowScreen;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.reflow.ReflowPageLoader;
import app.reflow.ReflowView;
import app.reflow.ReflowViewCallback;
import app.render.DecorPageLayer;
import app.decor.OverlayCallback;

public class ReflowPageRenderer extends DecorPageLayer implements ReflowViewCallback {

    private ReflowPageLoader viewLogic;
    private ReflowView reflowLogic;
    private LoadingPainter loadingPainter;

    private PageDrawer verticalDrawer = null;
    private PageDrawer horizontalDrawer = null;

    public ReflowPageRenderer(PDFRenderView view, int background) {
        super(view, background);
        reflowLogic = (ReflowView) view.getBaseLogic();
        this.viewLogic = reflowLogic.getRenderer();
        loadingPainter = new LoadingPainter(view.getContext(), viewLogic.getLoaderHandler());

        reflowLogic.setCallback(this);
        initSelection(OverlayCallback.DecorType.decor_page);
    }

    @Override
    public void onSubPageDrawn(ReflowScreen subPage, Bitmap bitmap) {

    }

    @Override
    public void onScaleChanged(float frac, boolean atomic) {
        renderView.refresh();
    }

    @Override
    public void onScrollChanged(float offset) {
        // Scroll changes take the same path as scale changes: a view refresh.
        onScaleChanged(offset, true);
    }

    @Override
    public void onSubPageUpdated(ReflowScreen subPage, Bitmap bitmap) {

    }

    @Override
    public void onSubPageReplaced(ReflowScreen subPage, Bitmap bitmap) {
        if (subPage != null && bitmap != null) {
            // Only the first page of the replaced sub-page is refreshed and given the bitmap.
            notifyPageRefresh(subPage.getFirstPage());
            notifyPageBitmap(subPage.getFirstPage(),bitmap, null);
        }
    }

    @Override
    public void onLoadingFinished() {
        renderView.setPageRefresh(false);
    }

    @Override
    public void onPageSwitched(int pageIndex) {

    }

    @Override
    public void dispose() {
        super.dispose();
        // Unregisters while reflowLogic is still set, before it is nulled below.
        reflowLogic.clearCallback(this);

        loadingPainter.release();
        reflowLogic = null;
        viewLogic = null;
        loadingPainter = null;

        if (verticalDrawer != null) {
            verticalDrawer.release();
            verticalDrawer = null;
        }
        if (horizontalDrawer != null) {
            horizontalDrawer.release();
            horizontalDrawer = null;
        }
    }

    @Override
    public void drawContent(Canvas canvas, final Rect clip) {

        // On Android N or later in multi-window mode, the view bounds are reset to the full screen
        // size. A new layout is scheduled when the loader's bitmap size no longer matches them.
        if (DeviceUtil.isAndroidNOrLater() &&
                DisplayUtil.isInMultiWindowMode((Activity) renderView.getContext())) {
            reflowLogic.getViewBounds().
                    set(0, 0, DisplayConfig.getScreenWidth(), DisplayConfig.getScreenHeight());
            int[] ref = new int[2];
            viewLogic.getBitmapSize(ref);
            // ref[0] is compared with the height and ref[1] with the width, so bounds 1080 wide
            // and 2340 high match ref {2340, 1080}.
            boolean needsLayout = ref[0] != (int) reflowLogic.getViewBounds().height()
                    || ref[1] != (int) reflowLogic.getViewBounds().width();

            if (needsLayout) {
                // Skips scheduling when a layout for these bounds is already pending, so repeated
                // frames do not queue the same layout.
                if (!reflowLogic.getViewBounds().equals(reflowLogic.getPendingSize())) {
                    reflowLogic.scheduleLayout(reflowLogic.getViewBounds());
                }
            }
        }

        // The text may move one view height, where a neighbour page fills the view.
        reflowLogic.setMaxOffset(reflowLogic.getViewBounds().height());

        canvas.drawColor(viewLogic.getLoaderHandler().getBackColor());


        getDrawer().draw(canvas, clip);

    }

    /**
     * Drawers are created lazily and kept, so switching between continuous and paged mode reuses
     * them. The vertical one builds its own loading painter, while the horizontal one shares this
     * renderer's.
     */
    private PageDrawer getDrawer() {
        if (reflowLogic.isContinuous()) {
            if (verticalDrawer == null) {
                verticalDrawer = new VerticalPageDrawer(this, renderView);
            }
            return verticalDrawer;
        } else {
            if (horizontalDrawer == null) {
                horizontalDrawer = new HorizontalPageDrawer(this, renderView, loadingPainter);
            }
            return horizontalDrawer;
        }
    }



    @Override
    public void setBackgroundMode(final int background) {
        // An unchanged mode returns at once, so no reload or refresh happens.
        if (this.mode == background) {
            return;
        }
        int previous = this.mode;

        super.setBackgroundMode(background);

        // The handler receives the background object as it stands after the super call.
        viewLogic.setDocumentHandler(this.background);
        // A previous mode of -1 only hands over the new background, with no reload or refresh.
        if (previous == -1) {
            return;
        }
        // Night mode, or leaving mode 16, reloads the page bitmaps; any other change only redraws.
        if (this.background.isNightMode() || previous == 16) {
            viewLogic.reloadPages();
        } else {
            renderView.refresh();
        }
    }


}
