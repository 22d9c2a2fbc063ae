package editor;

import app.nav.NavPage;
import app.nav.PageNavigator;
import app.pay.listener.PayListener;
import app.pdf.session.DocumentManager;
import app.pdfview.SaveDialogHelper;
import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.pdf.share.AppPreferences;
import save.SaveController;

/**
 * Common part of the text and picture edit pages. As the save dialog's listener, onStart is
 * "save" and onFinish is "leave without saving"; a finished save returns to the previous page.
 */
public abstract class EditModeBase implements NavPage, PayListener {

    /** True when the page was entered from another edit page that had editing allowed. */
    private final boolean editAllowed;

    private final SaveListenerAdapter saveListener = new SaveListenerAdapter() {
        @Override
        public void onSaveResult(int result, String path) {
            super.onSaveResult(result, path);
            PageNavigator.getInstance().goBack();
        }
    };

    protected EditModeBase(boolean editAllowed) {
        this.editAllowed = editAllowed;
    }

    @Override
    public void onPush() {
    }

    @Override
    public void onPop() {
        SaveController.getInstance().removeListener(saveListener);
    }

    @Override
    public void onStart() {
        SaveController.getInstance().addListener(saveListener);
        AppPreferences.getInstance().setShowCommentDialog(true);
    }

    protected boolean isPdfEditEnabled() {
        return editAllowed || SaveDialogHelper.isPdfEditAllowed();
    }

    protected boolean hasValidDocument() {
        DocumentManager manager = DocumentManager.getInstance();
        return manager != null && manager.getDocument() != null && manager.getDocument().isValid();
    }

    /** Whether the open document has changes not saved yet. */
    protected boolean hasPendingChanges() {
        DocumentManager manager = DocumentManager.getInstance();
        return manager != null && manager.getDocument() != null && manager.getDocument().isModified();
    }
}
