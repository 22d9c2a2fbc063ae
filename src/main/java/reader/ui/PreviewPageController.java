/*
 * Navigation page for the reader's preview state. When pushed, it installs the toolbar fragment;
 * on start, it opens the save choice; when popped or finished, it closes the reader. Back is
 * intercepted only when the open document is modified and the toolbar exists, and in that case a
 * save dialog is shown. getDuration returns 1000, the value TitleBarViewModel.onModifiedChanged
 * checks to recognise this page.
 */
package reader.ui;

import save.SaveController;

import cn.norvavio.moffice.pdf.core.io.SaveListenerAdapter;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.toolbar.ToolBarFragment;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import app.label.loader.PdfIntentLoader;
import app.log.FileUtils;
import app.nav.NavPage;
import app.pay.listener.PayListener;
import app.pdf.search2.PdfSelectionBase;
import app.pdf.session.DocumentManager;
import app.pdfview.SaveDialogHelper;
import app.shell.ReaderManager;

import java.io.File;

public class PreviewPageController implements NavPage, PayListener {
    private ToolBarFragment toolBarFragment;
    /**
     * Registered by openPreviewPage. On any save result, whatever the result code, it finishes the
     * current reader.
     */
    private SaveListenerAdapter closeCallback = new SaveListenerAdapter() {
        @Override
        public void onSaveResult(int result, String filePath) {
            super.onSaveResult(result, filePath);
            ReaderManager.getInstance().getReader().finish();
        }
    };

    /**
     * Used only on the delayed big-file path, so resources are released before the reader
     * finishes.
     */
    private static void finishReader(BasePDFReader reader) {
        reader.releaseBeforeFinish();
        reader.finish();
    }

    private void openPreviewPage() {
        SaveController.getInstance().addListener(closeCallback);
        // Offers save for the label item of the loaded intent, tagged with the "preview_page"
        // source.
        SaveController.getInstance().showSaveChoice(PdfIntentLoader.getInstance().getLabelItem(), "preview_page");
    }

    @Override
    public void onPop() {
        // Clears any text selection before the reader is closed.
        PDFRenderView_Logic view_logic = ReaderManager.getInstance().getRenderView();
        if (view_logic != null) {
            PdfSelectionBase selection = view_logic.getSelection();
            if (selection != null) {
                selection.clear();
            }
        }
        BasePDFReader reader = ReaderManager.getInstance().getReader();
        // With no reader there is nothing to close.
        if (reader == null) {
            return;
        }
        File file = DocumentManager.getInstance().getOpenFile();
        // Large files get a delay before the reader closes.
        if (file != null && FileUtils.isBigFile(file.length())) {
            // A big file is prepared for closing now and finished 1000 ms later through
            // finishReader. A small file, or no open file, finishes at once without
            // releaseBeforeFinish.
            reader.prepareClose(false);
            MainThreadHandler.getInstance().postDelayed(() -> {
                finishReader(reader);
            }, 1000);
            return;
        }
        reader.finish();
    }

    @Override
    public void onPush() {
        PDFReader reader = (PDFReader) ReaderManager.getInstance().getReader();
        // The reader is cast to PDFReader. The fragment is created from its route path and kept so
        // that onBackRequested can anchor the save dialog to its activity.
        toolBarFragment = (ToolBarFragment) reader.createToastBuilder("/pdf/shell/ToolBarFragment").navigate();
        reader.addFragment(R.id.pdf_shell_content, toolBarFragment);
    }

    @Override
    public int getDuration() {
        return 1000;
    }

    @Override
    public void onStart() {
        openPreviewPage();
    }

    @Override
    public boolean onBackRequested(boolean isBottom) {
        PDFDocument curDoc = DocumentManager.getInstance().getDocument();
        if (curDoc == null) {
            // Returns true with no document, no changes or no toolbar. Otherwise it shows the full
            // save dialog with this page as the listener and returns false.
            return true;
        }
        if (!curDoc.isModified()) {
            return true;
        }
        if (toolBarFragment == null) {
            return true;
        }

        SaveDialogHelper.showSaveDialogFull(toolBarFragment.getActivity(), this, isBottom, "preview_page", false, true);
        return false;
    }

    @Override
    public void onFinish() {
        ReaderManager.getInstance().getReader().finish();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
