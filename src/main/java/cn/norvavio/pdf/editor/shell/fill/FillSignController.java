/*
 * Runs the fill-and-sign mode of the reader as a navigation page. onPush enters the mode, onStart
 * hooks the save listeners, and onBackRequested stops a back press while the document has unsaved
 * changes. onFinish rolls those changes back, and onPop tears the mode down. Sign mode opens a
 * separate signature activity; fill mode puts FillSignFragment into the shell content. State is
 * shared through singletons: DocumentManager's document, the ReaderManager component's render
 * view, FillEditManager's session and undo manager, and SaveController's listener list.
 */
package cn.norvavio.pdf.editor.shell.fill;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.annotate.FormFillUndoManager;
import app.context.BuildConfig;
import app.reader.touch.GestureDispatcher;
import pdf.editor.util.PdfEditorHelper;
import app.pdf.factory.ModelFactory;
import app.fill.FillEditManager;
import app.fill.PdfTouchController;
import app.render.DecorPageLayer;
import app.label.loader.PdfIntentLoader;
import app.nav.NavPage;
import app.nav.PageNavigator;
import app.selection.core.PageViewUtils;
import app.pay.listener.PayListener;
import app.reflow.ReflowView;
import app.pdfview.SaveDialogHelper;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import pdf.fillsign.SignOverlay;
import app.editor.ui.TextEditManager;
import app.undo.UndoManager;
import app.log.OptionalWrapper;

import cn.norvavio.moffice.pdf.core.io.DocumentSaver;
import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import gesture.GestureHandler;

import app.decor.ControlType;

import java.util.Objects;

import com.alibaba.android.arouter.launcher.ARouter;

import save.SaveController;

public class FillSignController implements NavPage, PayListener, PermissionChecker.PasswordCallback {

    private FillSignFragment fragment;

    private boolean signMode;

    private PdfTouchController gestureCache;

    /**
     * isAvailable checks this first, so every later check can assume a valid document.
     */
    protected boolean isDocumentReady() {
        return (DocumentManager.getInstance() != null) && (DocumentManager.getInstance().getDocument() != null) &&
                DocumentManager.getInstance().getDocument().isValid();
    }

    /**
     * Hides the keyboard, closes the menu and redraws the page. It then clears the modified flag
     * so a later back press no longer offers to save.
     */
    private static void finishInputView(PDFRenderView logic) {
        SoftKeyboardUtil.hideSoftInput(logic);
        logic.getMenuUtil().dismiss();
        PageViewUtils.refreshRender(logic);
        PDFDocument doc = DocumentManager.getInstance().getDocument();
        doc.setModified(false);
    }

    /**
     * Called from onStart right after exitListener is added; onPop removes both listeners. The
     * save choice is tagged "sign" or "fill" by mode, and any leftover signature overlay state is
     * reset.
     */
    private void registerListeners() {
        SaveController.getInstance().addListener(saveListener);

        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(),
                signMode ? "sign" : "fill");

        if (ReaderManager.getInstance().hasComponent()) {
            SignOverlay sigController = (SignOverlay) getRenderView()
                    .getRender().findDecor(ControlType.SIGNATURE_CONTROL);
            if (sigController != null) {
                sigController.reset();
            }
        }
    }

    /**
     * Refuses entry when no document, reader, component or render view is present, and also in
     * reflow view. The last gate fails when TextEditManager shows its dialog for this page.
     */
    @Override
    public boolean isAvailable() {
        if (!isDocumentReady()) return false;

        PDFReader reader = PdfEditorHelper.getReader();
        if (reader == null) {
            return false;
        }

        ReaderComponent comp = ReaderManager.getInstance().getComponent();
        if (comp == null) {
            return false;
        }

        PDFRenderView_Logic logic = comp.getRenderView();
        if (logic == null) {
            return false;
        }

        if (logic.getBaseLogic() instanceof ReflowView) {
            return false;
        }
        if (!isReaderAllowed(reader)) return false;

        return true;
    }

    private boolean isReaderAllowed(PDFReader reader) {
        return reader != null && !TextEditManager.getInstance().showDialog(reader, this);
    }

    public FillSignController() {
    }

    public FillSignController(boolean signMode) {
        this.signMode = signMode;
    }

    /**
     * In sign mode, the signature activity is opened with exit_component true, because that branch
     * only runs when signMode is set. Fill mode instead swaps FillSignFragment into the shell
     * content and passes the mode on.
     */
    @Override
    public void onPush() {
        if (isSignMode()) {
            ARouter.getInstance().build("/editor/fill/signActivity")
                    .withBoolean("exit_component", signMode)
                    .withTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit).navigation();
        } else {
            fragment = getReader().instantiateFragment(FillSignFragment.class);
            getReader().replaceFragment(R.id.pdf_shell_content, fragment);
            fragment.setSignMode(signMode);
        }
        if (ReaderManager.getInstance().hasComponent()) {
            // A fresh touch controller becomes the gesture listener for the life of the mode;
            // onPop releases it and unsets the listener.
            gestureCache = new PdfTouchController();
            OptionalWrapper.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getGestureDispatch).ifPresentWith(GestureHandler::setListener, gestureCache);
            // Both decor types are requested by type here, and onPop removes the same two types
            // from the render.
            OptionalWrapper.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getRender).ifPresent(FillSignController::enableFillEditors);

            OptionalWrapper.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getControllerViews).ifPresentWith(GestureDispatcher::addHandler, new ModelFactory());

            getRenderView().getControllerViews().getTargetForPage(5).setEnabled(true);
        }

        // Each push starts a new form-fill undo session; onFinish undoes it and onPop clears both
        // its stacks.
        FormFillUndoManager session = new FormFillUndoManager();
        FillEditManager.getInstance().setSession(session);
        DocumentManager.getInstance().getDocument().setDocStatus(3);

        // 禁用框选
        getRenderView().getGestureDispatch().getHelper().setIsLongpressEnabled(false);
    }

    /**
     * The returned views are discarded; only the request matters.
     */
    private static void enableFillEditors(DecorPageLayer pdfRender) {
        pdfRender.getDecorView(ControlType.FILL_EDITOR);
        pdfRender.getDecorView(ControlType.SIGNATURE_CONTROL);
    }

    @Override
    public void onStart() {
        // exitListener is added before registerListeners adds saveListener, so on a save result
        // both run in the order SaveController calls them.
        SaveController.getInstance().addListener(exitListener);
        registerListeners();
        PageNavigator.getInstance().notifyListeners();
    }

    private boolean isDocumentModified() {
        return DocumentManager.getInstance().getDocument().isModified();
    }

    /**
     * Returns true to let the page close when nothing changed. Otherwise it shows the save dialog
     * and returns false. The fifth argument is true only when no paywall applies and the action is
     * allowed: not paywalled and allowed gives (true, false), while a disallowed action gives
     * (false, true).
     */
    @Override
    public boolean onBackRequested(boolean isFinished) {
        if (!isDocumentModified()) {
            return true;
        }

        boolean isPayed = SaveDialogHelper.isPaywalled();
        boolean sign_payable = !SaveDialogHelper.isSignAllowed();
        boolean fill_payable = !SaveDialogHelper.isFillAllowed();

        if (signMode) {
            SaveDialogHelper.showSaveDialogFull(getReader(),
                    this,
                    isFinished,
                    "sign",
                    (!isPayed && !sign_payable),
                    sign_payable);
        } else {
            SaveDialogHelper.showSaveDialogFull(getReader(),
                    this,
                    isFinished,
                    "fill",
                    (!isPayed && !fill_payable),
                    fill_payable);
        }

        return false;
    }

    /**
     * Resets the signature overlay, then undoes every step, first from the form-fill session and
     * then from the edit undo manager, until neither can undo. Edits never saved are rolled back
     * this way before the page is left.
     */
    @Override
    public void onFinish() {
        if (ReaderManager.getInstance().hasComponent()) {
            SignOverlay sigController = (SignOverlay) getRenderView()
                    .getRender().findDecor(ControlType.SIGNATURE_CONTROL);
            if (sigController != null) {
                sigController.reset();
            }
            FormFillUndoManager session = FillEditManager.getInstance().getSession();
            while (session.canUndo()) {
                session.undo();
            }
            UndoManager mgr = FillEditManager.getInstance().getUndoManager();
            while (mgr.canUndo()) {
                mgr.undo();
            }
        }
        PageNavigator.getInstance().notifyListeners();
    }

    /**
     * Undoes what onPush set up. Pending pages are applied before clearPendingPages drops them,
     * and the listeners, decors and fragment are detached. Undo history is cleared, and the
     * modified flag is reset through finishInputView. Long press, which onPush turned off, is
     * turned back on last.
     */
    @Override
    public void onPop() {
        if (gestureCache != null) {
            gestureCache.release();
        }

        // Must run before clearPendingPages below, or the cached pages would be discarded
        // unapplied.
        FillEditManager.getInstance().applyPendingPages(true);

        if (ReaderManager.getInstance().hasComponent()) {
            OptionalWrapper.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getGestureDispatch).ifPresentWith(GestureHandler::setListener, null);

            OptionalWrapper.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getRender).ifPresent(FillSignController::disableFillEditors);

            OptionalWrapper.ofNullable(getRenderView())
                    .map(PDFRenderView_Logic::getControllerViews).ifPresentWith(GestureDispatcher::addHandler, null);
        }

        OptionalWrapper.ofNullable(getReader())
                .map(FragmentActivity::getSupportFragmentManager).ifPresent(FillSignController::popAllFragments);
        OptionalWrapper.ofNullable(FillEditManager.getInstance().getSession())
                .ifPresent(FillSignController::clearPendingRecords);
        OptionalWrapper.ofNullable(FillEditManager.getInstance().getUndoManager())
                .ifPresent(UndoManager::clear);
        FillEditManager.getInstance().clearPendingPages();

        OptionalWrapper.ofNullable(getRenderView()).ifPresent(FillSignController::finishInputView);

        SaveController.getInstance().removeListener(exitListener);
        SaveController.getInstance().removeListener(saveListener);

        getRenderView().getGestureDispatch().getHelper().setIsLongpressEnabled(true);
    }

    private static void disableFillEditors(DecorPageLayer pdfRender) {
        pdfRender.removeDecor(ControlType.FILL_EDITOR);
        pdfRender.removeDecor(ControlType.SIGNATURE_CONTROL);
    }

    /**
     * Both stacks are emptied so a later push cannot undo or redo into this session's records.
     */
    private static void clearPendingRecords(FormFillUndoManager session) {
        session.clearUndoStack();
        session.clearRedoStack();
    }

    /**
     * Pops only the top back-stack entry. It is skipped once state is saved, because
     * FragmentManager throws IllegalStateException for back-stack changes after that point.
     */
    private static void popAllFragments(FragmentManager manager) {
        if (!manager.isStateSaved()) {
            try {
                manager.popBackStack();
            } catch (Throwable throwable) {
                if (!BuildConfig.DEBUG) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on any save result, whatever retCode is: it clears the document's temporary data and
     * redraws.
     */
    private final DocumentSaver.SaveListener saveListener = new SaveListenerAdapter() {
        @Override
        public void onSaveResult(int retCode, String out) {
            super.onSaveResult(retCode, out);
            getDocument().getPDFTemporaryManager().clear();
            PageViewUtils.refreshRender(getRenderView());
        }
    };

    /**
     * Once a save completes, the document is marked unmodified so onBackRequested lets the page
     * close without a dialog.
     */
    private final SaveListenerAdapter exitListener = new SaveListenerAdapter() {
        @Override
        public void onSaveResult(int retCode, String out) {
            super.onSaveResult(retCode, out);
            PDFDocument doc = DocumentManager.getInstance().getDocument();
            if (doc != null) {
                PageViewUtils.refreshRender(getRenderView());
                doc.setModified(false);
            }
        }
    };

    private BasePDFReader getReader() {
        return PdfEditorHelper.getReader();
    }

    public boolean isSignMode() {
        return signMode;
    }

    /**
     * The password is applied to the shared document before this page is pushed again.
     */
    @Override
    public void onPasswordEntered(String pwd) {
        DocumentManager.getInstance().applyPassword(pwd, true);
        PageNavigator.getInstance().pushPage(this);
    }

    private PDFDocument getDocument() {
        return DocumentManager.getInstance().getDocument();
    }

    @Override
    public int getDuration() {
        return 1008;
    }

    /**
     * Throws NullPointerException when ReaderManager has no component.
     */
    private PDFRenderView getRenderView() {
        return Objects.requireNonNull(
                ReaderManager.getInstance().getComponent()).getRenderView();
    }
}
