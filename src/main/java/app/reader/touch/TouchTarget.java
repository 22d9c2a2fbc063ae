/*
 * Defines a page-bound touch target that also listens to pages and can be disposed: it exposes a
 * mode, a view state handle, hit testing, locking and activation listeners. The default
 * getCurrentPageNum reads the page number from the view state, preferring normal data over reflow
 * data when both are present.
 */
package app.reader.touch;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.lifecycle.Disposable;
import app.pdf.params.BaseParams;
import app.render.PageListener;
import pdf.viewstate.ViewState;

public interface TouchTarget extends PageListener, Disposable {

    public interface StateListener {
        void onActivated(int id);

        void onDeactivated(int id);
    }

    void addListener(StateListener stateListener);

    void attachSource(ViewState viewState, StateListener stateListener);

    int getMode();

    ViewState getPageHandle();

    PDFPage.HitResult hitTestPage(float x, float y);

    void removeListener(StateListener stateListener);

    boolean setLocked(boolean locked);

    void bindListener(BaseParams baseParams, StateListener stateListener);

    /** The 1-based number of the page the current view state stands on, 0 without one. */
    default int getCurrentPageNum() {
        ViewState state = getPageHandle();
        if (state == null) {
            return 0;
        }
        if (state.normalData != null) {
            return state.normalData.pageNum;
        }
        return state.reflowData != null ? state.reflowData.pageNum : 0;
    }
}
