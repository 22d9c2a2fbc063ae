/*
 * A text-editing mode on the reader's page navigation stack. Pushing it swaps TextEditorFragment
 * into the reader's content area. Popping it pops the fragment back stack and detaches the render
 * gesture listener. isAvailable allows entry only with a loaded document, a live reader and render
 * view, a non-reflow layout, and a TextEditManager that does not need to show a dialog. Leaving
 * goes through onBackRequested, which decides whether a save dialog blocks the exit, and then
 * onFinish, which discards pending edits and goes back.
 */
package app.editor.ui;

import androidx.fragment.app.Fragment;

import app.comment.MemberUtils;
import app.guide.GuideDialogHelper;
import app.label.loader.PdfIntentLoader;
import app.nav.PageNavigator;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.pdfview.SaveDialogHelper;
import app.picture.edit.PictureEditMode;
import app.reflow.ReflowView;
import app.shell.AnnotationComponent;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.tools.PdfToolManager;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import editor.EditModeBase;
import editor.PageJumpFragment;
import pdf.editor.util.PdfEditorHelper;
import save.SaveController;
import settings.TemporaryPrefs;

public class TextEditMode extends EditModeBase implements PermissionChecker.PasswordCallback {
    /**
     * When true, popping this mode also pushes a PictureEditMode.
     */
    private boolean pendingClose = false;

    public TextEditMode(boolean enabled) {
        super(enabled);
    }

    /**
     * True only when a reader exists and TextEditManager.showDialog returns false. A shown dialog
     * blocks editing for now.
     */
    private boolean canStartEdit(PDFReader reader) {
        if (reader == null) {
            return false;
        } else {
            return !TextEditManager.getInstance().showDialog(reader, this);
        }
    }

    /**
     * Calls onEditStart until TextEditManager reports nothing left to undo. It then records the
     * file_notsave feedback flag when member features are supported, or when they are not and the
     * pdfedit tool is not allowed.
     */
    private void savePendingEdits() {
        while(TextEditManager.getInstance().canUndo()) {
            TextEditManager.getInstance().onEditStart();
        }

        boolean toolAllowed = PdfToolManager.getInstance().isToolAllowed("pdfedit");
        if (MemberUtils.isSupported()) {
            TemporaryPrefs.saveMainFeedbackShow(this.getFragment().getContext(), "file_notsave");
        } else if (!toolAllowed) {
            TemporaryPrefs.saveMainFeedbackShow(this.getFragment().getContext(), "file_notsave");
        }

    }

    @Override
    public void onPasswordEntered(String password) {
        // The password is applied first, and then the mode is pushed again so that entry is
        // retried.
        DocumentManager.getInstance().applyPassword(password, true);
        PageNavigator.getInstance().pushPage(this);
    }

    @Override
    public void onPop() {
        PDFReader reader = PdfEditorHelper.getReader();
        if (reader != null) {
            AnnotationComponent component =  ReaderManager.getInstance().getComponent();
            PDFRenderView_Logic renderLogic = component == null ? null : component.getRenderView();
            if (renderLogic != null && renderLogic.getRender() != null && renderLogic.getGestureDispatch() != null) {
                // The gesture listener is cleared only when the render view, its render and its
                // gesture dispatcher all exist.
                renderLogic.getGestureDispatch().setListener(null);
            }

            // Both branches pop the back stack. pendingClose additionally pushes a picture edit
            // mode in its place.
            if (this.pendingClose) {
                reader.getSupportFragmentManager().popBackStack();
                PageNavigator.getInstance().pushPage(new PictureEditMode(true));
            } else {
                reader.getSupportFragmentManager().popBackStack();
            }

            // super.onPop runs only when a reader exists.
            super.onPop();
        }

    }

    @Override
    public void onPush() {
        super.onPush();
        PDFReader reader = PdfEditorHelper.getReader();
        if (reader != null) {
            // The hint toast appears only until the "edit" guide has been shown.
            if (!GuideDialogHelper.isGuideShown(reader, "edit")) {
                ToastUtil.show(reader, reader.getString(R.string.pdf_edit_text));
            }

            Fragment fragment = reader.instantiateFragment(TextEditorFragment.class);
            reader.replaceFragment(R.id.pdf_shell_content, fragment);
        }

    }

    @Override
    public int getDuration() {
        return 1002;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pages are applied before the save choice is offered for the loaded label item.
        TextEditManager.getInstance().applyPages(true);
        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "text_edit");
    }

    @Override
    public boolean onBackRequested(boolean showChoice) {
        PageJumpFragment fragment = this.getFragment();
        if (fragment == null) {
            return true;
        } else if (!DocumentManager.getInstance().getDocument().isModified()) {
            return true;
        } else {
            if (!SaveDialogHelper.isPaywalled() && this.isPdfEditEnabled()) {
                SaveDialogHelper.showSaveDialog(fragment.getActivity(), this, showChoice, "text_edit", true);
                return false;
            }
            if (showChoice) {
                SaveDialogHelper.showSaveDialogSimple(fragment.getActivity(), this, "text_edit");
                return false;
            }
            SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "text_edit");
            return !SaveController.getInstance().isReadOnly(DocumentManager.getInstance().getSourcePath(), fragment.getActivity());
        }
    }

    @Override
    public void onFinish() {
        // With pending changes, it sets the comment-dialog flag, stops the cloud task, runs the
        // undo loop, and clears the modified flag so that later checks see an unchanged document.
        if (this.hasPendingChanges()) {
            AppPreferences.getInstance().setShowCommentDialog(true);
            SaveController.getInstance().stopCloudTask();
            this.savePendingEdits();
            DocumentManager.getInstance().getDocument().setModified(false);
        }

        // Navigation goes back whether or not there were pending changes.
        PageNavigator.getInstance().goBack();
    }

    @Override
    public boolean isAvailable() {
        // Each check returns false at the first failure. A reflow layout always rules out text
        // editing.
        if (!this.hasValidDocument()) {
            return false;
        } else {
            PDFReader reader = PdfEditorHelper.getReader();
            if (reader == null) {
                return false;
            } else {
                ReaderComponent component = ReaderManager.getInstance().getComponent();
                if (component == null) {
                    return false;
                } else {
                    PDFRenderView_Logic renderLogic = component.getRenderView();
                    if (renderLogic == null) {
                        return false;
                    } else if (renderLogic.getBaseLogic() instanceof ReflowView) {
                        return false;
                    } else if (!this.canStartEdit(reader)) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no reader or when findFragment finds no TextEditorFragment.
     */
    public PageJumpFragment getFragment() {
        BaseFragmentActivity activity = PdfEditorHelper.getReader();
        return activity == null ? null : activity.findFragment(TextEditorFragment.class);
    }
}
