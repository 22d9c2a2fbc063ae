/*
 * Switches the reader into editing, fill-and-sign, page-management or conversion screens and sends
 * edit analytics. It is a lazily created singleton whose instance is dropped on detach. Most open
 * methods first call resetMode, which moves PageStateManager from mode 2 back to mode 1, then push
 * a new page on PageNavigator. openEditorAndDispatch also replays a touch to the text editor once
 * its fragment has had time to appear. The two report methods read the current document from
 * DocumentManager and build one EditEvents record each, sending nothing when no document is open.
 */
package app.editor;

import android.view.MotionEvent;

import annotation.ui2.AnnotationBridge;

import app.analytics.EditEvents;
import app.base2.ReaderComponent;
import app.editor2.TextEditMode;
import app.editor2.TextEditorFragment;
import app.log.FileUtils;
import app.nav.PageNavigator;
import app.pdf.session.DocumentManager;
import app.pdfview.ReadingModeHelper;
import com.alibaba.android.arouter.launcher.ARouter;

import annotationsupport.AnnotationTaskQueue;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.editor.shell.fill.FillSignController;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.viewer.BasePDFReader;

import pagemanage.PageManageEntry;

import pdf.editor.util.PdfEditorHelper;

import pdf.render.state.PageStateManager;

public class EditorLauncher extends ReaderComponent {
    private static EditorLauncher instance;

    /**
     * Synchronized so concurrent first calls share one instance; after onDetach clears it, the
     * next call builds a fresh launcher.
     */
    public static synchronized EditorLauncher getInstance() {
        if (instance == null) {
            instance = new EditorLauncher();
        }

        return instance;
    }

    /**
     * Forwards the touch to the text editor of the reader's TextEditorFragment; if that fragment
     * is not present yet, the event is dropped.
     */
    private static void dispatchEvent(final BasePDFReader reader, final MotionEvent event) {
        TextEditorFragment textEditorFragment = reader.findFragment(TextEditorFragment.class);
        if (textEditorFragment != null) {
            textEditorFragment.getTextEditor().onTouchEvent(event);
        }
    }

    @Override
    protected void onDetach() {
        instance = null;
    }

    public void startEditing() {
        resetMode();
        PageNavigator.getInstance().pushPage(new AnnotationBridge());
    }

    /**
     * Only mode 2 is changed, to mode 1, and every other mode is left as is; openAnnotateMode and
     * openConvertPage do not call this.
     */
    public void resetMode() {
        if (PageStateManager.getInstance().getMode() == 2) {
            PageStateManager.getInstance().switchMode(1);
        }
    }

    public void openConvertPage(String pdf_refer, String pdf_refer_detail, boolean autoConvert) {
        // Routes to the convert activity with a bottom slide transition, using request code 16 so
        // the result comes back to the reader.
        ARouter.getInstance().build("/editor/tool/convert/convertActivity")
                .withBoolean("auto_convert", autoConvert)
                .withString("pdf_refer", pdf_refer)
                .withString("pdf_refer_detail", pdf_refer_detail)
                .withTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit)
                .navigation(reader, 16);
    }

    public void openEditorAndDispatch(final MotionEvent event) {
        resetMode();
        PageNavigator.getInstance().pushPage(new TextEditMode());
        if (event != null) {
            final BasePDFReader reader = PdfEditorHelper.getReader();
            if (reader != null) {
                // The 300 ms delay gives the pushed TextEditMode page time to add its
                // TextEditorFragment before the touch is forwarded to it.
                MainThreadHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dispatchEvent(reader, event);
                    }
                }, 300L);
            }
        }
    }

    public void openFillMode() {
        resetMode();
        PageNavigator.getInstance().pushPage(new FillSignController());
    }

    public void openAnnotateMode() {
        PageNavigator.getInstance().pushPage(new PageManageEntry(true));
    }

    public void reportDocumentOpen(String category, String action, String componentId, String fillType, String module) {
        // Without an open document nothing is sent, since size, page count and path hash all come
        // from it.
        PDFDocument pdfDocument = DocumentManager.getInstance().getDocument();
        if (pdfDocument == null) {
            return;
        }

        String pdf_source = DocumentManager.getInstance().getSourceType();
        String pdf_source_detail = DocumentManager.getInstance().getSourceDetail();
        // Page count becomes a string by concatenation, and the special-type flag becomes "true"
        // or "false".
        EditEvents.newBuilder()
                .setCategory(category)
                .setAction(action)
                .setFileSize(FileUtils.getFormattedSize(pdfDocument.getFile()))
                .setPageCount(pdfDocument.getPageCount() + "")
                .setFileMd5(pdfDocument.getPathMd5())
                .setSource(pdf_source)
                .setSourceDetail(pdf_source_detail)
                .put("fill_type", fillType)
                .setModule(module)
                .setReadMode(ReadingModeHelper.currentModeName())
                .put("component_id", componentId)
                .setFileType(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .setSpecialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false").send();
    }

    /**
     * Builds the same record as reportDocumentOpen plus the ad and apply_module keys.
     */
    public void reportDocumentEvent(String category, String action, String componentId, String fillType, String module, String ad, String apply_module) {
        PDFDocument pdfDocument = DocumentManager.getInstance().getDocument();
        if (pdfDocument == null) {
            return;
        }

        String pdf_source = DocumentManager.getInstance().getSourceType();
        String pdf_source_detail = DocumentManager.getInstance().getSourceDetail();
        EditEvents.newBuilder()
                .setCategory(category)
                .setAction(action)
                .setFileSize(FileUtils.getFormattedSize(pdfDocument.getFile()))
                .setPageCount(pdfDocument.getPageCount() + "")
                .setFileMd5(pdfDocument.getPathMd5())
                .setSource(pdf_source)
                .setSourceDetail(pdf_source_detail)
                .put("fill_type", fillType)
                .setModule(module)
                .put("ad", ad)
                .setReadMode(ReadingModeHelper.currentModeName())
                .put("component_id", componentId)
                .setFileType(FileUtils.getExtension(DocumentManager.getInstance().getSourcePath()))
                .put("apply_module", apply_module)
                .setSpecialType(AnnotationTaskQueue.getInstance().isSpecialType() ? "true" : "false").send();
    }

    public void openFillModeAuto() {
        resetMode();
        PageNavigator.getInstance().pushPage(new FillSignController(true));
    }
}
