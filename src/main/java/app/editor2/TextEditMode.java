/*
 * Navigation page for PDF text editing. isAvailable allows entry only with a valid, non-reflow
 * document and an open reader, and it may hand off to the text edit manager's dialog instead.
 * onPush clears the selection and menus and shows TextEditorFragment; onStart registers the save
 * listener, which navigates back once a save result arrives. Leaving goes through onBackRequested,
 * which shows a save dialog only for a modified document, and through onFinish, which undoes every
 * edit before going back. onPop unregisters the listener, pops the fragment and clears the
 * modified flag.
 */
package app.editor2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.context.BuildConfig;
import app.context.ContextHolder;

import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

import pdf.editor.util.PdfEditorHelper;

import app.editor.ui.TextEditManager;

import formfill.undo.UndoManager;

import app.guide.GuideDialogHelper;

import java.io.File;

import app.label.loader.PdfIntentLoader;

import app.comment.MemberUtils;

import app.nav.NavPage;
import app.nav.PageNavigator;

import app.log.OptionalWrapper;

import app.pay.listener.PayListener;

import app.reflow.ReflowView;

import save.SaveController;

import app.pdfview.SaveDialogHelper;

import app.pdf.search2.PdfSelectionBase;

import app.pdf.session.DocumentManager;

import settings.TemporaryPrefs;

import app.shell.ReaderManager;

import app.tools.PdfToolManager;

public class TextEditMode implements NavPage, PayListener {
    /**
     * Added in onStart and removed in onPop, so only save results that arrive while this page is
     * registered send navigation back.
     */
    protected final SaveListenerAdapter ioListener = new SaveListenerAdapter() {
        @Override
        public void onSaveResult(int result, String path) {
            super.onSaveResult(result, path);
            // Return to the previous page
            PageNavigator.getInstance().goBack();
        }
    };

    @Override
    public boolean isAvailable() {
        if (!hasValidDocument()) {
            return false;
        }
        PDFReader reader = PdfEditorHelper.getReader();
        if (reader == null) {
            return false;
        }
        if (ReaderManager.getInstance().getComponent() == null) {
            return false;
        }
        // A ReflowView base logic means the document is shown as reflowed text, and entry is
        // refused in that case.
        PDFRenderView_Logic renderView = getRenderView();
        if (renderView == null) {
            return false;
        }
        if (renderView.getBaseLogic() instanceof ReflowView) {
            return false;
        }
        // If the text edit manager shows its dialog, entry is refused now; that dialog's callback,
        // saveDocumentTo, pushes this page again later.
        if (!this.confirmSaveBeforeLeave(reader)) {
            return false;
        }
        final File sourceFile = DocumentManager.getInstance().getSourceFile();
        // Both remaining branches return true, so once every check above passes the page is
        // available.
        if (PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), sourceFile)) {
            return true;
        }
        PdfToolManager.getInstance().isToolAllowed("pdfedit");
        return true;
    }

    /**
     * Returns false when the reader is null or the text edit manager takes over for it.
     */
    private boolean confirmSaveBeforeLeave(PDFReader reader) {
        if (reader == null) {
            return false;
        }
        return !TextEditManager.getInstance().showDialog(reader, this::saveDocumentTo);
    }

    /**
     * Dismisses the annotation edit, the text selection and the floating menu.
     */
    private void clearSelectionAndMenu() {
        // Requires the reader component and its render view to exist, because their results are
        // used directly here.
        PDFAnnotationView annotationView = ReaderManager.getInstance().getComponent().getAnnotationView();
        if (annotationView != null) {
            annotationView.cancelEdit();
        }
        PDFRenderView_Logic logic = ReaderManager.getInstance().getRenderView();
        PdfSelectionBase selection = logic.getSelection();
        // Only a non-empty selection is cleared.
        if (selection != null && selection.hasSelection()) {
            selection.clear();
        }
        if (logic.getMenuUtil() != null) {
            logic.getMenuUtil().hide();
        }
    }

    /**
     * Returns the currently hosted {@link TextEditorFragment}, or {@code null} when absent.
     */
    private TextEditorFragment getEditFragment() {
        // With no reader there is no host to search, so the method returns null; callers treat
        // null as no edit fragment being open.
        BaseFragmentActivity reader = PdfEditorHelper.getReader();
        if (reader == null) {
            return null;
        }
        return reader.findFragment(TextEditorFragment.class);
    }

    /**
     * Convenience accessor for the current render view.
     */
    private PDFRenderView getRenderView() {
        if (ReaderManager.getInstance() == null || ReaderManager.getInstance().getComponent() == null) {
            return null;
        }
        return ReaderManager.getInstance().getComponent().getRenderView();
    }

    /**
     * Whether the loaded document has unsaved changes.
     */
    private boolean isDocumentModified() {
        return DocumentManager.getInstance() != null
                && DocumentManager.getInstance().getDocument() != null
                && DocumentManager.getInstance().getDocument().isModified();
    }

    /**
     * Checks whether a valid document is loaded.
     */
    private boolean hasValidDocument() {
        return DocumentManager.getInstance() != null
                && DocumentManager.getInstance().getDocument() != null
                && DocumentManager.getInstance().getDocument().isValid();
    }

    /**
     * Passes the given value to the document manager, then pushes this page again.
     */
    private void saveDocumentTo(String filePath) {
        DocumentManager.getInstance().applyPassword(filePath, true);
        PageNavigator.getInstance().pushPage(this);
    }

    /**
     * Clears the document's modified flag.
     */
    private static void resetModifiedFlag(PDFDocument doc) {
        doc.setModified(false);
    }

    /**
     * Clears the document's modified flag once all edits are undone.
     */
    private static void resetModifiedAfterSave(PDFDocument doc) {
        doc.setModified(false);
    }

    @Override
    public void onPop() {
        // The listener is removed first so later save results no longer call goBack.
        SaveController.getInstance().removeListener(ioListener);
        FragmentActivity activity = PdfEditorHelper.getReader();
        if (activity == null) {
            return;
        }
        // Clear the gesture handler
        PDFRenderView_Logic logic = getRenderView();
        // The gesture listener is nulled only when both the render view and its dispatcher exist.
        if (logic != null && logic.getGestureDispatch() != null) {
            logic.getGestureDispatch().setListener(null);
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        // popBackStack throws IllegalStateException once the activity state is saved, so the pop
        // is skipped in that case. Any other failure is swallowed and its stack trace printed only
        // in non-release builds.
        if (!manager.isStateSaved()) {
            try {
                manager.popBackStack();
            } catch (Throwable th) {
                if (!BuildConfig.RELEASE) {
                    th.printStackTrace();
                }
            }
        }
        // The modified flag is cleared whenever a document is loaded, whether or not the pop
        // happened.
        OptionalWrapper.ofNullable(DocumentManager.getInstance().getDocument()).ifPresent(TextEditMode::resetModifiedFlag);
    }

    @Override
    public void onPush() {
        // Dismiss annotation selection and menu before entering edit mode.
        clearSelectionAndMenu();

        PDFReader reader = PdfEditorHelper.getReader();
        if (reader == null) {
            return;
        }

        // The edit tip toast appears only while the edit guide has not been shown.
        if (!GuideDialogHelper.isGuideShown(reader, "edit")) {
            ToastUtil.show(reader, reader.getString(R.string.pdf_edit_text));
        }
        // The editor fragment replaces whatever currently fills the shell content container.
        Fragment fragment = reader.instantiateFragment(TextEditorFragment.class);
        reader.replaceFragment(R.id.pdf_shell_content, fragment);
    }

    @Override
    public int getDuration() {
        return 1004;
    }

    @Override
    public void onStart() {
        SaveController.getInstance().addListener(ioListener);
        TextEditManager.getInstance().applyPages(true);
        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "text_edit");
        AppPreferences.getInstance().setShowCommentDialog(true);
    }

    @Override
    public boolean onBackRequested(boolean saveDefaultIsFinish) {
        // Returning true lets back proceed, and returning false means the dialog now decides. An
        // unmodified document or a missing edit fragment goes straight back.
        if (!isDocumentModified()) {
            return true;
        }
        Fragment fragment = getEditFragment();
        if (fragment == null) {
            return true;
        }
        // The second-to-last argument is true only when the document is neither paywalled nor
        // blocked for pdfedit, and the last argument passes the block on its own. Example:
        // paywalled with the tool allowed passes false, false.
        boolean wasPdfEditToolBlocked = !SaveDialogHelper.isPdfEditAllowed();
        boolean wasPaywalled = SaveDialogHelper.isPaywalled();
        SaveDialogHelper.showSaveDialogFull(fragment.getActivity(), this, saveDefaultIsFinish, "text_edit", !wasPaywalled && !wasPdfEditToolBlocked, wasPdfEditToolBlocked);
        return false;
    }

    @Override
    public void onFinish() {
        if (isDocumentModified()) {
            AppPreferences.getInstance().setShowCommentDialog(true);
            SaveController.getInstance().stopCloudTask();
            // Undo repeats until the stack is empty, reverting every recorded edit before the
            // modified flag is cleared.
            while (UndoManager.getInstance().canUndo()) {
                UndoManager.getInstance().undo();
            }
            boolean toolEnabled = PdfToolManager.getInstance().isToolAllowed("pdfedit");
            // The not-saved feedback marker is stored when either condition holds; when both hold
            // it is written twice.
            if (MemberUtils.isSupported()) {
                TemporaryPrefs.saveMainFeedbackShow(getEditFragment().getContext(), "file_notsave");
            }
            if (!toolEnabled) {
                TemporaryPrefs.saveMainFeedbackShow(getEditFragment().getContext(), "file_notsave");
            }
            OptionalWrapper.ofNullable(DocumentManager.getInstance().getDocument()).ifPresent(TextEditMode::resetModifiedAfterSave);
        }
        // Return to the previous page
        PageNavigator.getInstance().goBack();
    }

}
