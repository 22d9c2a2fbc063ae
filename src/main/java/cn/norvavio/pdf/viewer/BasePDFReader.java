package cn.norvavio.pdf.viewer;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import cn.norvavio.base.BaseApp;
import cn.norvavio.base.util.LogUtil;
import cn.norvavio.base.util.OptionalValue;
import cn.norvavio.moffice.pdf.core.lib.CoreRuntime;
import cn.norvavio.moffice.pdf.core.shared.pool.ObjectPool;
import cn.norvavio.pdf.share.AppSettings;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import app.pdf.annotation2.AnnotationCache;
import cn.norvavio.pdf.viewer.annotation.AnnotationManager;
import cn.norvavio.pdf.viewer.common.cache.BitmapCache;
import cn.norvavio.pdf.viewer.common.ui.popup.PopupManager;
import cn.norvavio.pdf.viewer.manager.ViewerManager;
import app.pdf.session.DocumentManager;
import cn.norvavio.pdf.viewer.manager.history.ReadHistory;
import cn.norvavio.pdf.viewer.manager.history.model.ReadRecord;
import cn.norvavio.pdf.viewer.manager.holder.DocumentHolder;
import cn.norvavio.pdf.viewer.manager.page.PageManager;
import cn.norvavio.pdf.viewer.manager.selection.SelectionManager;
import cn.norvavio.pdf.viewer.mode.ModeManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import app.shell.ReaderManager;
import app.viewport.ViewportManager;
import cn.norvavio.pdf.viewer.reader.layout.PageLayoutManager;
import cn.norvavio.pdf.viewer.reader.orientation.OrientationConfig;
import cn.norvavio.pdf.viewer.reader.page.draw.cache.PageCache;
import cn.norvavio.pdf.viewer.reader.tool.edit.handle.HandleManager;
import cn.norvavio.pdf.viewer.render.RenderController;
import cn.norvavio.pdf.viewer.render.RenderStateManager;
import cn.norvavio.pdf.viewer.settings.ReaderSettings;
import cn.norvavio.pdf.viewer.setting.SettingsObserver;

import java.io.File;

public abstract class BasePDFReader extends OrientationActivity {
    protected final String logTag = "DocumentActivity";
    protected boolean hasSavedState;

    public abstract RenderController getRenderController();

    /**
     * 是否还有page在本reader内渲染
     */
    @Override
    protected boolean isPageRendering() {
        // Reports false when there is no render controller or render view.
        RenderController rMgr = getRenderController();
        if (rMgr == null) {
            return false;
        }

        PDFRenderView_Logic viewPager = rMgr.getRenderView();
        if (viewPager == null) {
            return false;
        }
        return viewPager.isRendering();
    }

    protected void releaseDocument() {
        // prepareRelease runs even when the document holder keeps the document.
        prepareRelease();

        if(DocumentHolder.getInstance().isHeld()) {  // 如果仍持有 不释放
            return;
        }
        // Pages are released against the document before the holder releases it.
        PageCache.release(DocumentManager.getInstance().getDocument());
        PageCache.clear();

        DocumentHolder.getInstance().release();
        ObjectPool.getInstance().clear();
        BitmapCache.getInstance().clear();
        MainThreadHandler.getInstance().clear();
        CoreRuntime.release();

        AnnotationCache.release();

        LogUtil.debug(logTag, "dispose all instance");
    }

    protected void closeDocument() {
        // The position is saved first, while the render view and the document file are still
        // available.
        saveReadPosition();

        if(DocumentHolder.getInstance().canRelease()) {
            releaseDocument();
        }

        // Page and bitmap caches are cleared even when the document itself is kept.
        PageManager.getInstance().clear();

        BitmapCache.getInstance().clear();
    }

    protected void registerListeners() {
        RenderStateManager.getInstance().attach(this);

        // setup runs only when a render controller exists.
        OptionalValue.ofNullable(getRenderController()).ifPresent(RenderController::setup);

        SelectionManager.getInstance().attach(this);
        ReaderSettings.getInstance().attach(this);
        PopupManager.getInstance().attach(this);
        DocumentManager.getInstance().attach(this);
        ReaderManager.getInstance().attach(this);
        ModeManager.getInstance().attach(this);
        ViewportManager.getInstance().attach(this);
        PageLayoutManager.getInstance().attach(this);
        ViewerManager.getInstance().attach(this);
        HandleManager.getInstance().attach(this);
        SettingsObserver.getInstance().attach(this);
        PageManager.getInstance().attach(this);
        AnnotationManager.getInstance().attach(this);
    }

    protected void updateToolbarTitle() {
        bindRenderView(getRenderController().getRenderView());
    }

    @Override
    public void finish() {
        if (AppSettings.getInstance().shouldRecordExit(BaseApp.getContext())) {
            AppSettings.getInstance().setExitRecorded(true);
        }

        // The document is closed, and the read position saved, before the activity finishes.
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
        // Returns silently for a null, missing or unreadable file; no error page is shown.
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

        // One-shot listener: it removes itself before doing any work.
        DocumentManager.getInstance().addPendingTask(new Runnable() {
            @Override
            public void run() {
                DocumentManager.getInstance().removePendingTask(this);

                // The annotation author is set only on a valid document.
                if (DocumentManager.getInstance().getDocument() != null && DocumentManager.getInstance().getDocument().isValid()) {
                    String author = AppSettings.getInstance().getAuthorName();
                    DocumentManager.getInstance().getDocument().setAnnotationAuthor(author);
                }

                if (ModeManager.getInstance().getCurrentMode() != null) {
                    ModeManager.getInstance().refreshMode();
                }

                onDocumentReady();
            }

        });


        // The error page is hidden before the open starts.
        showErrorPage(false);
        // The open is posted 50 ms later instead of running within this call.
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                DocumentManager.getInstance().open(fileName, null);
            }
        },50);
    }

    @Deprecated
    protected void onDocumentReady() {
        showDocument();
    }

    /**
     * Order: save the position, reset the views, release the document, reattach managers, then
     * open.
     */
    public void reopenFile(String fileName) {
        saveReadPosition();
        resetViews();
        releaseDocument();
        registerListeners();
        updateToolbarTitle();
        openFileDelayed(fileName);
    }

    /**
     * Same teardown as reopenFile, but nothing is opened here.
     */
    public void reloadFile(String fileName) {
        saveReadPosition();
        resetViews();
        releaseDocument();
        registerListeners();
        updateToolbarTitle();
    }

    public String getFilePath() {
        // Null for a missing or empty extra, or for a file that does not exist or cannot be read.
        String path = getIntent().getStringExtra("FILEPATH");
        if (TextUtils.isEmpty(path)) return null;

        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        return path;
    }

    public void saveReadPosition() {
        final File currentFile = DocumentManager.getInstance().getOpenFile();
        if (currentFile == null) {
            return;
        }
        if (!currentFile.exists()) {
            return;
        }

        RenderController rMgr = getRenderController();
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

        final ReadRecord pos = vPager.getReadMgr().getReadRecord();
        if (pos == null) {
            return;
        }

        // Stored in seconds since the epoch, not milliseconds.
        pos.lastReadTime = System.currentTimeMillis() / 1000;

        ReadHistory.save(currentFile.getAbsolutePath(), pos);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayConfig.init(this);

        if (getRenderController() != null) {
            getRenderController().refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // True when the activity is recreated from saved state.
        this.hasSavedState = savedInstanceState != null;

        DisplayConfig.init(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are dropped while no document is open.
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

        applyOrientationAndRecord();
    }

    private void applyOrientationAndRecord() {
        OrientationConfig orientation = ReaderSettings.getInstance().getOrientationConfig();
        // Unlocked lets the system choose. Locked with a negative value falls back to sensor
        // portrait; otherwise the stored value is used as the orientation.
        if (!orientation.isLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (orientation.getOrientation() < 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(orientation.getOrientation());
        }

        if (ReaderSettings.getInstance().isFullScreen()) {
            enterFullScreen();
        } else {
            exitFullScreen();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Marks the orientation config for saving on every stop.
        ReaderSettings.getInstance().getOrientationConfig().setNeedSave(true);

        // The read position is saved on every stop, not only on finish.
        saveReadPosition();
    }


}
