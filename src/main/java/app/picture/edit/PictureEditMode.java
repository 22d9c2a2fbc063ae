/*
 * Navigation mode for picture editing that shows PictureEditFragment when pushed and pops it when
 * removed. Leaving goes through onBackRequested, which returns true to allow the exit and false
 * when a save dialog takes over. onFinish throws away changes by undoing every recorded edit
 * before going back. isAvailable decides whether the mode can start for the current reader.
 */
package app.picture.edit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import save.SaveController;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import cn.norvavio.pdf.document.utils.PdfFileUtils;

import app.context.ContextHolder;
import app.pdfview.SaveDialogHelper;
import pdf.editor.util.PdfEditorHelper;
import app.label.loader.PdfIntentLoader;
import app.nav.PageNavigator;
import app.reflow.ReflowView;
import app.pdf.session.DocumentManager;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import app.editor.ui.TextEditMode;
import app.tools.PdfToolManager;

import editor.EditModeBase;
import editor.PageJumpFragment;

import java.io.File;

public class PictureEditMode extends EditModeBase {
    /**
     * When true, popping this mode also pushes a TextEditMode after removing the fragment.
     */
    private boolean refreshOnExit = false;

    public PictureEditMode(boolean enabled) {
        super(enabled);
    }

    @Override
    public void onPop() {
        FragmentActivity activity = PdfEditorHelper.getReader();
        if (activity != null) {
            // The render view's gesture listener is cleared before the pop, but only when both the
            // view and its render exist.
            PDFRenderView_Logic residual = ReaderManager.getInstance().getRenderView();
            if (residual != null && residual.getRender() != null)
                residual.getGestureDispatch().setListener(null);
            FragmentManager manager = activity.getSupportFragmentManager();
            if (refreshOnExit) {
                manager.popBackStack();
                PageNavigator.getInstance().pushPage(new TextEditMode(true));
            } else {
                manager.popBackStack();
            }
        }
        super.onPop();
    }

    @Override
    public void onPush() {
        super.onPush();
        PDFReader activity = PdfEditorHelper.getReader();
        if (activity != null) {
            // A toast is shown on every push, then the edit fragment replaces the shell content
            // container.
            ToastUtil.show(activity, activity.getResources().getString(R.string.pdf_edit_image));

            Fragment fragment = activity.instantiateFragment(PictureEditFragment.class);
            activity.replaceFragment(R.id.pdf_shell_content, fragment);
        }
    }

    @Override
    public int getDuration() {
        return 1003;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The save choice is offered as the mode starts, under the "pic_edit" source.
        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "pic_edit");
    }

    /**
     * Decision order: leaving is allowed when there is no fragment or no modification. When
     * paywalled or isPdfEditEnabled is false, a finishing exit shows the simple save dialog and is
     * blocked; otherwise the save choice is shown and leaving is allowed unless the source is
     * read-only. In all other cases the full save dialog takes over and leaving is blocked.
     */
    @Override
    public boolean onBackRequested(boolean finishing) {
        Fragment fragment = getFragment();
        if (fragment == null)
            return true;

        if (!DocumentManager.getInstance().getDocument().isModified()) {
            return true;
        }

        if (SaveDialogHelper.isPaywalled() || !isPdfEditEnabled()) {
            if (finishing) {
                SaveDialogHelper.showSaveDialogSimple(fragment.getActivity(), this, "pic_edit");
                return false;
            }

            SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "pic_edit");
            return !SaveController.getInstance().isReadOnly(DocumentManager.getInstance().getSourcePath(), fragment.getActivity());
        }

        SaveDialogHelper.showSaveDialog(fragment.getActivity(), this, finishing, "pic_edit", true);
        return false;
    }

    @Override
    public void onFinish() {
        //保存并退出
        if (hasPendingChanges()) {
            AppPreferences.getInstance().setShowCommentDialog(true);
            SaveController.getInstance().stopCloudTask();
            // Undoes changes until none remain, then clears the modified flag, so later back
            // handling sees an unmodified document.
            while (PictureEditorManager.getInstance().isUndoable()) {
                PictureEditorManager.getInstance().undoChange();
            }
            DocumentManager.getInstance().getDocument().setModified(false);
        }
        // goBack runs whether or not there were pending changes.
        PageNavigator.getInstance().goBack();
    }

    @Override
    public boolean isAvailable() {
        // The mode is unavailable without a reader, a component or a render view, and in reflow
        // mode; every other path returns true.
        if (PdfEditorHelper.getReader() == null)
            return false;

        ReaderComponent component = ReaderManager.getInstance().getComponent();
        if (component == null)
            return false;

        PDFRenderView_Logic residual = component.getRenderView();
        if (residual == null)
            return false;

        if (residual.getBaseLogic() instanceof ReflowView)
            return false;

        File file = DocumentManager.getInstance().getSourceFile();
        if(PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), file)) {
            return true;
        }

        PdfToolManager.getInstance().isToolAllowed("pdfedit");
        return true;
    }

    /**
     * Looks up the live PictureEditFragment in the reader, or returns null when there is no
     * reader; onBackRequested treats null as permission to leave.
     */
    public PageJumpFragment getFragment() {
        BaseFragmentActivity activity = PdfEditorHelper.getReader();
        if (activity == null)
            return null;

        return activity.findFragment(PictureEditFragment.class);
    }
}
