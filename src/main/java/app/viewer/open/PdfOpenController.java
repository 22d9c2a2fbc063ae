/*
 * Once a document is open, sets the render view's read background and decides from the saved
 * ViewState how the reader first presents the document. Depending on the saved mode and whether
 * the device is a tablet, it switches PageStateManager to a matching mode. It then builds matching
 * params from saved data or page-1 defaults and binds them, with one shared state listener, on the
 * render view's read manager. Every path that needs the read manager skips binding when the
 * manager is missing.
 */
package app.viewer.open;

import android.content.Context;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import annotationsupport.AnnotationTaskQueue;

import app.log.OptionalWrapper;
import app.pdf.params.BaseParams;
import app.pdf.params.PageRenderParams;
import app.pdf.params.PageSelectionParams;
import app.pdf.params.ViewStateParams;
import app.pdf.session.DocumentManager;
import app.reader.touch.TouchTarget;
import pdf.render.state.PageStateManager;
import pdf.viewstate.ViewState;

import check.Preconditions;

public class PdfOpenController {

    private BasePDFReader reader;
    private PDFRenderView renderView;

    public PdfOpenController(BasePDFReader reader) {
        this.reader = reader;
        // The render view is captured once at construction, and later calls use this reference.
        this.renderView = reader.getReaderComponent().getRenderView();
    }

    private void dispatchOpenMode(final PDFDocument document) {
        ViewState state = AnnotationTaskQueue.getInstance().getSettings();
        if (state != null) {
            // Mode 1 takes this branch only on tablets. On a phone a saved mode 1 goes to the last
            // branch, like any other unmatched mode value.
            if ((state.mode == 1)
                    && (DisplayConfig.isTablet())) {
                PageStateManager.getInstance().switchMode(2);
                openWithParams(document, state);
            } else if (state.mode == 2) {
                PageStateManager.getInstance().switchModeAndState(4, 1);
                openWithLayout(document, state);
            } else {
                PageStateManager.getInstance()
                        .switchModeAndState(1, 1);
                openWithTemplate(document, state);
            }
        } else {
            // With no saved state, the reader starts at page 1 with quality 0.
            PageStateManager.getInstance()
                    .switchModeAndState(1, 1);
            PageRenderParams.PageRenderParamsBuilder builder = PageRenderParams.newBuilder();
            builder
                    .setPageNum(1)
                    .setQuality(0);
            TouchTarget manager = getReadManager();
            if (manager != null) {
                manager.bindListener(builder.getTarget(), readerListener);
            }
        }
    }

    private void openWithParams(PDFDocument document, ViewState state) {
        // Defaults to page 1, position 0 unless reflow data was saved. For example, a saved
        // pageNum of 12 and cp of 340 start there instead.
        int pageNum = 1;
        int position = 0;
        if (state.reflowData != null) {
            pageNum = state.reflowData.pageNum;
            position = state.reflowData.cp;
        }
        PageSelectionParams.PageSelectionParamsBuilder builder = PageSelectionParams.newBuilder();
        builder.setPageNum(pageNum);
        builder.withPageIndex(position);
        TouchTarget manager = getReadManager();
        if (manager != null) {
            manager.bindListener(builder.getTarget(), readerListener);
        }
    }

    private void openWithTemplate(PDFDocument document, ViewState state) {
        TouchTarget manager = getReadManager();
        if (manager == null) {
            return;
        }
        // Saved normal data is restored as-is through attachSource; otherwise the reader starts at
        // page 1, offset 0.
        if (state.normalData != null) {
            manager.attachSource(state, readerListener);
        } else {
            PageRenderParams.PageRenderParamsBuilder builder = PageRenderParams.newBuilder();
            builder.setOffset(0).setPageNum(1);
            manager.bindListener(builder.getTarget(), readerListener);
        }
    }

    private void openWithLayout(PDFDocument document, ViewState state) {
        // dispatchOpenMode calls this only after its own null check on state.
        Preconditions.checkNotNull(state);
        BaseParams params = null;
        // Saved normal data builds params from state; otherwise the params use layout type 2 at
        // page 1.
        if (state.normalData != null) {
            params = state.build();
        } else {
            ViewStateParams.ViewStateParamsBuilder builder = ViewStateParams.newBuilder();
            builder.setLayoutType(2).setPageNum(1);
            params = builder.getTarget();
        }
        TouchTarget manager = getReadManager();
        if (manager != null) {
            manager.bindListener(params, readerListener);
        }
    }

    /**
     * Shared by every bind. onActivated acts only in normal or slide page state, and onDeactivated
     * does nothing.
     */
    private TouchTarget.StateListener readerListener = new TouchTarget.StateListener() {
        private void handleSource(Context context, String sourcePath) {
        }

        @Override
        public void onActivated(int mode) {
            if (PageStateManager.getInstance().isNormalMode()
                    || PageStateManager.getInstance().isSlideMode()) {
                handleSource(reader, DocumentManager.getInstance().getSourcePath());
            }
        }

        @Override
        public void onDeactivated(int mode) {
        }
    };

    /**
     * Null when either the render view or its read manager is null.
     */
    private TouchTarget getReadManager() {
        return OptionalWrapper.ofNullable(renderView)
                .map(PDFRenderView_Logic::getReadMgr)
                .orNull();
    }

    private void applyReadBgMode() {
        // Nothing happens when there is no render view.
        if (renderView != null) {
            renderView.setReadBGMode(AnnotationTaskQueue.getInstance().getStateHolder().getWidth());
        }
    }

    public void onDocumentOpened(PDFDocument document) {
        // A null document is ignored before any view or mode state changes.
        if (document == null) return;
        applyReadBgMode();
        dispatchOpenMode(document);
    }
}
