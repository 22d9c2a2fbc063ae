/*
 * Drives a keyword search over the open document and shows the matches in a SEARCH highlight decor
 * on the render view. A SearchTask runs each search off the main thread and calls back
 * onSearchStart and onSearchResult. Results are drawn only while the search page, whose nav
 * duration is 1001, is current. In slide mode, pauseSearch hands the reflow engine to the task and
 * queues searchDoneRunnable on the renderer, while resumeSearch removes the decor and that
 * runnable and stops or releases the task. Subclasses supply onSearchStart and onSearchClosed.
 */
package app.pdf.search3;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.decor.ControlType;
import app.decor.OverlayCallback;

import app.pdf.search.SearchState;
import pdf.render.highlight.HighlightLayer;
import app.log.OptionalWrapper;
import app.reflow.ReflowView;
import app.reflow.ReflowPageLoader;
import app.reflow2.ReflowRenderer;
import app.shell.ReaderManager;
import app.shell.ReaderComponent;
import app.pdf.session.DocumentManager;
import pdf.render.state.PageStateManager;
import app.render.DecorPageLayer;
import app.selection.core.PageViewUtils;
import app.reader.touch.TouchTarget;
import app.reader.touch.ReadModeManager;
import pdf.render.reflow.RenderSupport;
import app.canvas.rect.BaseRectListener;
import app.nav.NavPage;
import app.nav.PageNavigator;

public abstract class SearchController implements SearchListener {

    /**
     * Created once in the constructor for the current document and reused for every search;
     * startSearch will not start while this task is running.
     */
    protected SearchTask searchTask;
    /**
     * Last keyword passed to search; SearchViewModel checks that it is non-empty before allowing
     * next and previous.
     */
    protected String keyword;
    protected Activity activity;

    public SearchController(Activity activity){
        this.activity = activity;
        searchTask = new SearchTask(this, DocumentManager.getInstance().getDocument());
        OverlayCallback.DecorType placement;
        // Mode 2 places the search decor on the page; modes 1 and 4 and any other mode all place
        // it on the view.
        switch (PageStateManager.getInstance().getMode()) {
            case 1:
                placement = OverlayCallback.DecorType.decor_view;
                break;
            case 2:
                placement = OverlayCallback.DecorType.decor_page;
                break;
            case 4:
                placement = OverlayCallback.DecorType.decor_view;
                break;
                default:
                    placement = OverlayCallback.DecorType.decor_view;
        }
        // Obtains the SEARCH decor with the chosen placement through the render layer reached from
        // the reader component; getDecorPage finds it again later by type.
        getRenderOptional().ifPresentWith(DecorPageLayer::getDecorOfType, ControlType.SEARCH,  placement);
    }

    private OptionalWrapper<DecorPageLayer> getRenderOptional() {
        return getRenderViewOptional().map(PDFRenderView_Logic::getRender);
    }

    private OptionalWrapper<PDFRenderView> getRenderViewOptional() {
        return OptionalWrapper.of(ReaderManager.getInstance().getComponent())
                .map(ReaderComponent::getRenderView);
    }

    /**
     * True only when the navigator's current page reports duration 1001, the value
     * SearchFragmentHost returns, so results are drawn only while the search page is on top.
     */
    private boolean isFragmentShowing() {
        NavPage navPage = PageNavigator.getInstance().currentPage();

        return navPage != null && navPage.getDuration() == 1001;
    }

    /**
     * Every Throwable from setData is swallowed, so a failure while drawing one result does not
     * reach onSearchResult's caller.
     */
    private void doSearchStep(HighlightLayer highlightPage, SearchState searchResult) {

        try {
            highlightPage.setData(searchResult);
        } catch (Throwable err) {
            return;
        }
    }

    /**
     * Runs for each finished search. It refreshes the render view, closes the loading state unless
     * the search was cancelled, releases the task's searchers once the search page is gone and
     * then shows the outcome.
     */
    @Override
    public void onSearchResult(SearchState searchState) {
        if (searchState == null) {
            return;
        }

        PageViewUtils.refreshRender(ReaderManager.getInstance().getRenderView());
        SearchState.SearchAction actionType = searchState.getActionType();
        // For example, normal and forwardToFirst both close loading and run finishCallback, none
        // closes loading without the callback, and cancel does neither.
        if (actionType != SearchState.SearchAction.cancel) {
            onSearchClosed();
            if (actionType != SearchState.SearchAction.none && finishCallback != null) {
                finishCallback.run();
            }
        }
        if (!isFragmentShowing()) {
            searchTask.release();
        }
        handleResultStatus(searchState,actionType);
    }

    /**
     * Only a running task is cancelled; loading is then closed and the not-found toast shown, and
     * true tells the caller a search was stopped.
     */
    public boolean cancelSearch() {
        if (null != searchTask && searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            searchTask.cancel();
            onSearchClosed();
            ToastUtil.showToast(activity, R.string.public_search_not_found);
            return true;
        }
        return false;
    }

    /**
     * Builds step parameters with no keyword or page: searchNext is true in slide mode, which
     * routes SearchTask to the reflow searcher, and mode is 3 for next or 2 for previous.
     */
    protected SearchParams createParams(int mode) {
        return new SearchParams(isPageMode(), mode);
    }

    /**
     * Optional hook run from onSearchResult only for results that are neither cancel nor none;
     * while null, no hook runs.
     */
    protected Runnable finishCallback;
    public boolean searchNext() {

        startSearch(createParams(3));

        return true;
    }

    protected abstract void onSearchClosed();

    /**
     * Draws a finished result only while the search page is current and a HighlightLayer decor
     * exists. forwardToFirst and backwardToLast each show their own toast before drawing the
     * match, and none only shows not-found. Other actions, such as cancel, match no case and draw
     * nothing.
     */
    protected void handleResultStatus(SearchState searchState,SearchState.SearchAction status) {


        if (!isFragmentShowing()) {
            return;
        }
        HighlightLayer highlightPage = getDecorPage(ControlType.SEARCH);

        if (highlightPage == null) {
            return;
        }
        switch (status) {
            case normal:
                doSearchStep(highlightPage, searchState);
                break;
            case forwardToFirst:
                ToastUtil.showToast(activity, R.string.public_search_eof);

                doSearchStep(highlightPage, searchState);
                break;
            case backwardToLast:
                ToastUtil.showToast(activity, R.string.public_search_bof);
                doSearchStep(highlightPage, searchState);

                break;
            case none:
                ToastUtil.showToast(activity, R.string.public_search_not_found);
                break;
        }
    }

    /**
     * Starts a fresh search (mode 1) for s, and empty or null input is ignored. In slide mode the
     * parameters carry only the keyword, with searchNext true. Otherwise the value read through
     * getMode is the start page, and the search is skipped if the render view or read manager is
     * absent.
     */
    public void search(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        String keyword = getKeyword();
        // The keyword is stored before starting so later next and previous calls see it; the
        // equals check only avoids rewriting an identical value.
        if (keyword == null || !keyword.equals(s)) {

            setKeyword(s);

        }
        SearchParams initParams;
        if (PageStateManager.getInstance().isSlideMode()) {
            initParams = new SearchParams(s);
        } else {
            Integer pageIndex = getRenderViewOptional().map(PDFRenderView_Logic::getReadMgr).map(TouchTarget::getMode).orNull();
            if (pageIndex == null) {
                return;
            }
            initParams = new SearchParams(pageIndex, s);
        }
        startSearch(initParams);

    }

    /**
     * Follows the render view to the expanded read manager, its selection cache and its page
     * model; returns null if any link is missing.
     */
    protected ReflowRenderer getSearchEngine() {
        return getRenderViewOptional()
                .map(PDFRenderView_Logic::getReadMgrExpand)
                .map(ReadModeManager::getSelectionCache)
                .map(RenderSupport::getPageModel)
                .orNull();
    }

    /**
     * Queued on the reflow renderer by pauseSearch. It re-attaches the renderer's current engine
     * to the task, which rebuilds the reflow searcher if the engine changed, and resets the
     * highlight layer.
     */
    private Runnable searchDoneRunnable = new Runnable() {
        @Override
        public void run() {
            ReflowRenderer engine = getSearchEngine();
            if (null != engine) {
                searchTask.setDocument(engine.getEngine());
            }
            HighlightLayer highlightPage = getDecorPage(ControlType.SEARCH);
            if (highlightPage != null) {
                highlightPage.reset();
            }
        }
    };


    public String getKeyword() {
        return keyword;
    }

    /**
     * Returns null when the decor is missing or is not a HighlightLayer, so every caller checks
     * before drawing.
     */
    protected HighlightLayer getDecorPage(ControlType type) {
        OverlayCallback deco = getRenderOptional().mapWith(DecorPageLayer::findDecor,  type).orNull();
        if (deco instanceof HighlightLayer) {
            return (HighlightLayer) deco;
        }
        return null;
    }

    /**
     * Reads the same slide-mode flag used elsewhere; true routes step searches to the reflow
     * searcher.
     */
    protected boolean isPageMode() {
        return PageStateManager.getInstance().isSlideMode();
    }

    public boolean searchPrevious() {
        startSearch(createParams(2));
        return true;
    }
    /**
     * Tears the search down: removes the SEARCH decor using decor_page in slide mode and
     * decor_view otherwise, unqueues searchDoneRunnable in slide mode, then cancels a running task
     * (with its not-found toast) or releases an idle one.
     */
    public void resumeSearch() {
        DecorPageLayer renderPage = getRenderOptional().orNull();
        if (renderPage != null) {
            OverlayCallback.DecorType placement;
            if (PageStateManager.getInstance().isSlideMode()){
                placement  = OverlayCallback.DecorType.decor_page;
            } else {
                placement  = OverlayCallback.DecorType.decor_view;
            }
            renderPage.removeDecorOfType( ControlType.SEARCH,placement);
        }
        if (isPageMode()) {
            ReflowRenderer renderer = getSearchEngine();
            if (renderer != null) {
                renderer.removeTask(this.searchDoneRunnable);
            }
        }

        if (null == this.searchTask) {
            return;
        }

        if (this.searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            cancelSearch();
        } else {
            this.searchTask.release();
        }
        return;
    }
    /**
     * Acts only in slide mode with a renderer available: gives the task the renderer's engine,
     * then queues searchDoneRunnable on that renderer.
     */
    public void pauseSearch(){
        if (isPageMode()) {
            final ReflowRenderer renderer = getSearchEngine();
            if (renderer != null) {
                this.searchTask.setDocument(renderer.getEngine());

                renderer.addTask(searchDoneRunnable);

            }
        }
    }

    /**
     * Returns false without searching when the task is missing or running. In slide mode it also
     * returns false when the render logic is not a ReflowView, has no renderer or is still
     * loading, and the loading case shows a toast. Otherwise the task starts with params and true
     * is returned.
     */
    public boolean startSearch(SearchParams params) {
        if (null == searchTask || searchTask.getStatus() == AsyncTask.Status.RUNNING) {
            return false;
        }
        if (PageStateManager.getInstance().isSlideMode()) {
            final BaseRectListener baseRectLogic = getRenderViewOptional().map(PDFRenderView_Logic::getBaseLogic).orNull();
            if(baseRectLogic instanceof ReflowView){
                final ReflowView reflowLogic = (ReflowView) baseRectLogic;
                ReflowPageLoader renderer = reflowLogic.getRenderer();

                if(renderer == null){
                    return false;
                }
                // Both isUnmarked(1) and a non-null pending size count as still loading.
                boolean cacheLoading = renderer.isUnmarked(1);
                if(reflowLogic.getPendingSize() != null || cacheLoading){
                    ToastUtil.showToast(activity, R.string.public_loading);
                    return false;
                }
            }else {
                return false;
            }
        }

        searchTask.execute(params);
        return true;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
