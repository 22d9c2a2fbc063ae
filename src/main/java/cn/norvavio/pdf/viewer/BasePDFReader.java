/*
 * Abstract base of the PDF reader activity. It attaches the shared singleton managers to itself,
 * binds the render view, and opens, reloads and releases documents, saving the read position along
 * the way. openFileDelayed registers a pending task with DocumentManager and then posts the open
 * 50 ms later; that task sets the annotation author and calls onDocumentOpened, which shows the
 * document. finish runs closeDocument, which saves the position, releases the document's
 * singletons, detaches the save controller and clears the page navigator. Touches are dropped
 * while no document is open, and orientation and immersion are applied again on each resume.
 */
package cn.norvavio.pdf.viewer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.base.BaseApp;
import cn.norvavio.base.util.LogUtil;
import cn.norvavio.base.util.OptionalValue;
import cn.norvavio.moffice.pdf.core.lib.CoreRuntime;
import cn.norvavio.moffice.pdf.core.std.CanvasPageRender;
import cn.norvavio.moffice.pdf.core.shared.pool.ObjectPool;
import cn.norvavio.pdf.share.AppSettings;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import app.pdf.annotation2.AnnotationCache;
import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;
import app.pelvetec.ProgressRegistry;
import app.reader.bars.ReaderBarManager;
import hyperlink.HyperlinkHandler;
import reader.render.ViewportTracker;
import save.SaveController;
import app.storage3.ScrollMemory;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.viewport.ViewportManager;
import app.pagelayout.PageLayoutCache;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationConfig;
import annotationsupport.AnnotationTaskQueue;
import app.base2.PluginRegistry;
import pdf.render.state.PageStateManager;
import pdf.viewstate.ViewState;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;

import java.io.File;

public abstract class BasePDFReader extends OrientationActivity {
    /**
     * Tag used by the debug log in releaseDocument.
     */
    protected final String logTag = "DocumentActivity";
    /**
     * True when the activity was created from a saved instance state.
     */
    protected boolean reopened;

    public abstract ReaderComponent getReaderComponent();

    public PDFRenderView getReaderView() {
        ReaderComponent component = getReaderComponent();
        return component == null ? null : component.getRenderView();
    }

    /**
     * 是否还有page在本reader内渲染
     */
    protected boolean isPageRendering() {
        // Returns false when there is no component or no render view.
        ReaderComponent rMgr = getReaderComponent();
        if (rMgr == null) {
            return false;
        }

        PDFRenderView_Logic viewPager = rMgr.getRenderView();
        if (viewPager == null) {
            return false;
        }
        return viewPager.isRendering();
    }

    /** Stops the page work still running on the open document, before it is released. */
    protected void prepareRelease() {
        // Page refresh is turned off before the page service stops its work.
        PDFRenderView view = getReaderView();
        if (view != null) {
            view.setPageRefresh(false);
        }
        PdfPageService.getInstance().stopAllWork(null);
    }

    /** Readies the reader to close: no more touches or redraws; keepVisible leaves the page shown. */
    public void prepareClose(boolean keepVisible) {
        // Does nothing when there is no render view. When keepVisible is false the view becomes
        // INVISIBLE, which keeps its layout space.
        PDFRenderView view = getReaderView();
        if (view == null) {
            return;
        }
        view.setDisableTouch(true);
        view.closeOverlays();
        if (!keepVisible) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /** Saves the position and stops the page work ahead of a delayed finish. */
    public void releaseBeforeFinish() {
        // The position is saved first, while the render view and its read manager are still in
        // place.
        saveReadPosition();
        prepareRelease();
    }

    protected void initViews() {
        bindRenderView(getReaderView());
    }

    /**
     * The last view that was given an orientation listener; binding the same view again does not
     * add a second listener.
     */
    private PDFRenderView boundView;

    /** Lets the render view follow orientation changes (registered once per view) and redraw. */
    protected void bindRenderView(PDFRenderView view) {
        if (view == null) {
            return;
        }
        // For example, initViews and then updateToolbarTitle with the same view add the listener
        // once and turn on page refresh twice.
        if (view != boundView) {
            addOrientationListener(view);
            boundView = view;
        }
        view.setPageRefresh(true);
    }

    /** The render view stays hidden while the document cannot be shown. */
    protected void showErrorPage(boolean show) {
        // show=true hides the render view; show=false makes it visible.
        PDFRenderView view = getReaderView();
        if (view != null) {
            view.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void showDocument() {
        showErrorPage(false);
        PDFRenderView view = getReaderView();
        if (view != null) {
            view.setPageRefresh(true);
            view.refresh();
        }
    }

    protected void releaseDocument() {
        // Page work is stopped before the page service is destroyed and the document detached.
        // After that, the pools, queued main-thread work, core runtime and annotation cache are
        // released.
        prepareRelease();

        PdfPageService.getInstance().destroy();

        DocumentManager.getInstance().detach();
        ObjectPool.getInstance().clear();
        CanvasPageRender.BitmapPool.clearInstance();
        MainThreadHandler.getInstance().cancelAll();
        CoreRuntime.release();

        AnnotationCache.release();

        LogUtil.debug(logTag, "dispose all instance");
    }

    protected void closeDocument() {
        // Saved before releasing, because saveReadPosition needs DocumentManager's source file and
        // the render view's read manager.
        saveReadPosition();

        releaseDocument();
        // The save controller lets the closing reader go with its document: a save result that
        // arrives later (a save chosen on leaving) shows no tip on it.
        SaveController.getInstance().detach();
        // Its pages go with it (the preview page stays on when a save on leaving closes it), so
        // the next reader pushes its own.
        app.nav.PageNavigator.getInstance().clear();

        CanvasPageRender.BitmapPool.clearInstance();
    }

    protected void registerListeners() {
        // inflateView runs after ReaderSettings, DocumentManager and ReaderManager are attached,
        // and before the viewport, layout, save, link, progress, annotation and bar managers.
        PageStateManager.getInstance().attach(this);

        ReaderSettings.getInstance().attach(this);
        DocumentManager.getInstance().attach(this);
        ReaderManager.getInstance().attach(this);
        // The views are inflated once the reader component can be built.
        OptionalValue.ofNullable(getReaderComponent()).ifPresent(ReaderComponent::inflateView);
        ViewportManager.getInstance().attach(this);
        PageLayoutCache.getInstance().attach(this);
        ViewportTracker.getInstance().attach(this);
        SaveController.getInstance().attach(this);
        HyperlinkHandler.getInstance().attach(this);
        ProgressRegistry.getInstance().attach(this);
        AnnotationTaskQueue.getInstance().attach(this);
        ReaderBarManager.getInstance().attach(this);
    }

    /**
     * Attaches the reader's managers and inflates the reader component's views.
     */
    protected void initComponents() {
        registerListeners();
    }

    protected void releaseComponents() {
        // Detaches every plugin registered in PluginRegistry.
        PluginRegistry.getInstance().detachAll();
    }

    protected void updateToolbarTitle() {
        // Only binds the render view again, so a view rebuilt by reloadDocument gets its
        // orientation listener and page refresh.
        bindRenderView(getReaderView());
    }

    @Override
    public void finish() {
        // The exit flag is set only when AppSettings asks for it to be recorded.
        if (AppSettings.getInstance().shouldRecordExit(BaseApp.getContext())) {
            AppSettings.getInstance().setExitRecorded(true);
        }

        // The document is closed and released before the activity finishes.
        closeDocument();

        super.finish();
    }

    /**
     * Open file delayed
     *
     * @param fileName file full path
     */
    @Deprecated
    public void openFileDelayed(String fileName) {
        // A null, absent or unreadable file returns silently, with no error page shown.
        if (fileName == null) {
            return;
        }

        File f = new File(fileName);
        if (!f.exists()) {
            return;
        }

        if (!f.canRead()) {
            return;
        }

        // The task removes itself from the pending list before it runs. The author is set only
        // when a valid document is open, but onDocumentOpened is called either way.
        DocumentManager.getInstance().addPendingTask(new Runnable() {
            @Override
            public void run() {
                DocumentManager.getInstance().removePendingTask(this);

                if (DocumentManager.getInstance().getDocument() != null && DocumentManager.getInstance().getDocument().isValid()) {
                    String author = AppSettings.getInstance().getAuthorName();
                    DocumentManager.getInstance().getDocument().setAnnotationAuthor(author);
                }

                onDocumentOpened();
            }

        });


        // The render view is made visible before the open starts. The pending task is registered
        // before the open is posted.
        showErrorPage(false);
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DocumentManager.getInstance().open(fileName, null);
            }
        },50);
    }

    protected void onDocumentOpened() {
        showDocument();
    }

    /**
     * No null check: a null reader component fails here. Order: save position, dispose the
     * component, release the document, attach the managers again and inflate views, rebind, open.
     */
    public void reloadDocument(String fileName) {
        saveReadPosition();
        getReaderComponent().dispose();
        releaseDocument();
        registerListeners();
        updateToolbarTitle();
        openFileDelayed(fileName);
    }

    /**
     * Releases the open document and builds the reader's components and views anew, as its first
     * open does; the caller opens the new one.
     */
    public void openDocument(String fileName) {
        // Pages are popped until one is left; a stack of size 0 or 1 is left as it is.
        saveReadPosition();
        // The pages that the tools pushed for the old document go with it (each pop takes its panel
        // away): the new one opens on the reader's first page.
        while (app.nav.PageNavigator.getInstance().pageStack.size() > 1) {
            app.nav.PageNavigator.getInstance().goBack();
        }
        // The document is released, plugins are detached, then managers are attached and views
        // bound again; opening the file is left to the caller.
        releaseDocument();
        releaseComponents();
        initComponents();
        initViews();
    }

    public String getFilePath() {
        // Returns null when the extra is empty or absent, or when the file does not exist or
        // cannot be read.
        String path = getIntent().getStringExtra("FILEPATH");
        if (TextUtils.isEmpty(path)) return null;

        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        return path;
    }

    /**
     * After a save as, the reader goes on with the saved file: getFilePath reads it from here.
     */
    public void updateFilePath(String path) {
        // Overwrites the FILEPATH extra on this activity's intent.
        getIntent().putExtra("FILEPATH", path);
    }

    public void saveReadPosition() {
        // If any piece is absent (source file, component, render view, read manager, view state),
        // it returns without saving.
        final File currentFile = DocumentManager.getInstance().getSourceFile();
        if (currentFile == null) {
            return;
        }
        if (!currentFile.exists()) {
            return;
        }

        ReaderComponent rMgr = getReaderComponent();
        if (rMgr == null) {
            return;
        }

        final PDFRenderView_Logic vPager = rMgr.getRenderView();
        if (vPager == null) {
            return;
        }

        if (vPager.getReadMgr() == null) {
            return;
        }

        final ViewState pos = vPager.getReadMgr().getPageHandle();
        if (pos == null) {
            return;
        }

        // Stored in whole seconds: 12_345_678 ms becomes 12_345, and integer division drops the
        // rest.
        pos.saveTime = System.currentTimeMillis() / 1000;

        // Keyed by the source file's absolute path.
        ScrollMemory.saveScrollMemory(currentFile.getAbsolutePath(), pos);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Display metrics are rebuilt for the new configuration, then the render view redraws.
        DisplayConfig.init(this);

        if (getReaderView() != null) {
            getReaderView().invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.reopened = savedInstanceState != null;

        DisplayConfig.init(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While no document is open, every touch is dropped and not consumed.
        if (!DocumentManager.getInstance().isOpened()) {
            return false;
        }

        return super.dispatchTouchEvent(ev);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Orientation and immersion are applied again on every resume.
        applyOrientationAndRecord();
    }

    private void applyOrientationAndRecord() {
        OrientationConfig orientation = ReaderSettings.getInstance().getOrientationConfig();
        // Unlocked means UNSPECIFIED. Locked with a negative value, such as -1, means
        // SENSOR_PORTRAIT. Otherwise the stored value is passed directly as the requested
        // orientation.
        if (!orientation.isLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (orientation.getOrientation() < 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(orientation.getOrientation());
        }

        // Immersion is left unchanged when no bar controller exists.
        if (ReaderBarManager.getInstance().getController() == null) {
            return;
        }
        if (ReaderSettings.getInstance().isFullScreen()) {
            ReaderBarManager.getInstance().getController().enterImmersion();
        } else {
            ReaderBarManager.getInstance().getController().exitImmersion();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each stop marks the orientation config for saving and then saves the read position.
        ReaderSettings.getInstance().getOrientationConfig().setNeedSave(true);

        saveReadPosition();
    }


}
