/*
 * Overlay for single-page reading that schedules a refresh whenever the pages manager reports a
 * zoom change or the end of a scale gesture. The listener is registered in initChildViews and
 * removed in dispose, in each case only when a read manager was obtained.
 */
package cn.norvavio.pdf.viewer.reader.attached.singlepage;

import android.content.Context;
import android.util.AttributeSet;

import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;

import pdf.singlepage.SglPagesLogic;

import app.pdf.page2.PageListenerAdapter;

import app.shell.ReaderManager;

public class SglAttachedView extends AttachedViewBase {

    /**
     * Taken from the shared reader component when the instance is created; the cast assumes the
     * render view's read manager is a SglPagesLogic.
     */
    private SglPagesLogic readMgr = (SglPagesLogic) ReaderManager.getInstance().getComponent().getRenderView().getReadMgr();

    private PageListenerAdapter readListener;

    public SglAttachedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unregisters the same listener object that initChildViews added, so the pages manager no
     * longer calls into a disposed view.
     */
    @Override
    public void dispose() {
        if (readMgr != null) {
            readMgr.getPagesMgr().removeListener(readListener);
        }
        super.dispose();
    }

    @Override
    protected void initChildViews() {
        if (readMgr != null) {
            readListener = new PageListenerAdapter() {
                @Override
                public void onZoomChanged() {
                    scheduleRefresh();
                }

                @Override
                public void onScaleEnd() {
                    scheduleRefresh();
                }
            };
            readMgr.getPagesMgr().addListener(readListener);
        }
    }
}
