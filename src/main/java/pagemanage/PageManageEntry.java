/*
 * A navigation page that shows the thumbnail preview for page management inside the reader
 * activity. onPush logs a click event and puts a ThumbnailPreviewFragment, configured by the three
 * flags, into the shell content. onPop pops the fragment back stack and marks the current document
 * as unmodified. When there is no reader activity, both do nothing.
 */
package pagemanage;

import app.analytics.EventLogger;
import app.context.ContextHolder;
import app.nav.NavPage;
import app.pdf.session.DocumentManager;
import app.tools.PdfToolManager;
import app.thumbnail4.ThumbnailPreviewFragment;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.document.utils.PdfFileUtils;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import pdf.editor.util.PdfEditorHelper;

public class PageManageEntry implements NavPage {
    private boolean editMode;
    private boolean showThumbnails;
    private boolean showMenu;

    /**
     * Single-flag form: thumbnails and menu are both off.
     */
    public PageManageEntry(boolean editMode) {
        this(editMode, false, false);
    }

    public PageManageEntry(boolean editMode, boolean showThumbnails, boolean showMenu) {
        this.editMode = editMode;
        this.showThumbnails = showThumbnails;
        this.showMenu = showMenu;
    }

    @Override
    public void onPush() {

        BaseFragmentActivity baseFragmentActivity = PdfEditorHelper.getReader();
        if (baseFragmentActivity == null){
            return;
        }


        // The event id depends only on editMode.
        int eventId = editMode ? 229 : 226;
        EventLogger.getInstance().logReadClick(eventId);


        ThumbnailPreviewFragment fragment = ThumbnailPreviewFragment.newInstance(editMode, showThumbnails, showMenu);

        baseFragmentActivity.replaceFragment(R.id.pdf_shell_content, fragment);

    }

    @Override
    public void onPop() {
        BaseFragmentActivity baseFragmentActivity = PdfEditorHelper.getReader();
        if (baseFragmentActivity == null){
            return;
        }
        baseFragmentActivity.getSupportFragmentManager().popBackStack();

        // The document is marked unmodified after the pop, so leaving this page does not leave it
        // flagged as changed.
        PDFDocument document = DocumentManager.getInstance().getDocument();
        if (document != null) {
            document.setModified(false);
        }

    }

    @Override
    public int getDuration() {
        return 1007;
    }

    @Override
    public boolean isAvailable() {
        // Every path returns true; the checks only decide whether the tool check below runs.
        if (PdfEditorHelper.getReader() == null){
            return true;
        }

        if (PdfFileUtils.isGettingStartedFile(ContextHolder.getContext(), DocumentManager.getInstance().getSourceFile())){
            return true;
        }

        if (editMode){
            // the result is not used; the page stays available either way
            PdfToolManager.getInstance().isToolAllowed("pagemanage");
        }

        return true;
    }

    @Override
    public boolean onBackRequested(boolean ospRemove3) {
        return true;
    }
}
