/*
 * Keeps one overlay view that matches the reader's current mode and swaps it whenever the mode
 * changes. onPageChanging detaches the old view from the render view, clears the component's
 * bottom layout and disposes the view. onPageChanged then builds a new view for the new mode and
 * device type, adds it full-size to the bottom layout and hands it to the render view. onDetach
 * disposes the current view, and one lazily created singleton serves every caller.
 */
package cn.norvavio.pdf.viewer.reader.attached;

import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.page.PagePhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPadAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.reflow.ReflowPhoneAttachedView;
import cn.norvavio.pdf.viewer.reader.attached.singlepage.SglAttachedView;

import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import pdf.render.state.PageChangeListener;

public class AttachedViewManager extends app.base2.ReaderComponent implements PageChangeListener {
    /**
     * Null before the first mode change, after a teardown, and when the new mode has no overlay.
     */
    private AttachedView currentView = null;

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and only once, under the JVM's class-initialization locking.
     */
    private static class SingletonHolder {
        private static final AttachedViewManager instance = new AttachedViewManager();
    }

    public static AttachedViewManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Mode 1 gives the page view and mode 2 the reflow view, each in a tablet or phone variant,
     * and mode 4 gives the single-page view; any other mode returns null. Every view is built with
     * the inherited reader and no attributes.
     */
    private AttachedViewBase createAttachedView(int mode) {
        AttachedViewBase attachedViewBase = null;
        boolean isPad = DisplayConfig.isTablet();
        switch (mode) {
            case 1: {
                attachedViewBase = isPad ? new PagePadAttachedView(reader, null) : new PagePhoneAttachedView(reader, null);
                break;
            }
            case 4: {
                attachedViewBase = new SglAttachedView(reader, null);
                break;
            }
            case 2: {
                attachedViewBase = isPad ? new ReflowPadAttachedView(reader, null) : new ReflowPhoneAttachedView(reader, null);
                break;
            }
            default: {
                break;
            }
        }
        return attachedViewBase;
    }

    /**
     * If the component is missing, it returns early and the current view is neither detached nor
     * disposed.
     */
    @Override
    public void onPageChanging(int oldMode, int newMode) {
        if (currentView == null) {
            return;
        }
        final ReaderComponent component = ReaderManager.getInstance().getComponent();
        if (component == null) {
            return;
        }
        PDFRenderView_Logic renderView = component.getRenderView();
        if (renderView != null) {
            renderView.setAttachedView(null);
        }
        // Clears every child of the bottom layout, not only this view.
        component.getBottomLayout().removeAllViews();
        currentView.dispose();
        currentView = null;
    }

    @Override
    public void onPageChanged(int oldMode, int newMode) {
        AttachedViewBase attachedView = createAttachedView(newMode);
        // currentView is set before the component checks, so a new view is still tracked, and
        // later disposed, even when the component or render view is missing.
        currentView = attachedView;
        if (attachedView != null) {
            final ReaderComponent component = ReaderManager.getInstance().getComponent();
            if (component == null) {
                return;
            }
            // Both -1 values are MATCH_PARENT, so the overlay fills the bottom layout.
            component.getBottomLayout().addView(attachedView, -1, -1);
            PDFRenderView_Logic renderView = component.getRenderView();
            if (renderView == null) {
                return;
            }
            renderView.setAttachedView(attachedView);
        }
    }

    @Override
    protected void onDetach() {
        // Disposes the view without removing it from the bottom layout or the render view.
        if (currentView != null) {
            currentView.dispose();
            currentView = null;
        }
    }

    public AttachedViewBase getCurrentAttachedView() {
        // Returns null when no view exists or the current view is not an AttachedViewBase.
        if (currentView == null) {
            return null;
        }
        AttachedView attachedView = currentView;
        return attachedView instanceof AttachedViewBase ? (AttachedViewBase) attachedView : null;
    }
}
