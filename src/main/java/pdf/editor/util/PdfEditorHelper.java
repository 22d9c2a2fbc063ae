package pdf.editor.util;

import app.decor.ControlType;
import app.editor.ui.TextEditOverlay;
import app.pdf.session.DocumentManager;
import app.render.DecorPageLayer;
import app.shell.ReaderManager;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/** Reaches the open reader, its document's page editor and its text editor overlay. */
public final class PdfEditorHelper {

    private PdfEditorHelper() {
    }

    /** The open reader, or null when none is open. */
    public static PDFReader getReader() {
        BasePDFReader reader = ReaderManager.getInstance().getReader();
        return reader instanceof PDFReader ? (PDFReader) reader : null;
    }

    public static PDFPageEditor getCurrentPageEditor() {
        PDFDocument document = DocumentManager.getInstance().getDocument();
        return document == null ? null : document.getPageEditor();
    }

    /** The text editor overlay while one is open on the reader's pages, else null. */
    public static TextEditOverlay getTextEditor() {
        DecorPageLayer render = getRender();
        return render == null ? null : (TextEditOverlay) render.findDecor(ControlType.TEXT_EDITOR);
    }

    /** Puts the text editor overlay on the reader's pages, or gives the one already there. */
    public static TextEditOverlay openOverlay() {
        DecorPageLayer render = getRender();
        return render == null ? null : (TextEditOverlay) render.getDecorView(ControlType.TEXT_EDITOR);
    }

    public static void closeOverlay() {
        DecorPageLayer render = getRender();
        if (render != null) {
            render.removeDecor(ControlType.TEXT_EDITOR);
        }
    }

    private static DecorPageLayer getRender() {
        PDFRenderView view = ReaderManager.getInstance().getRenderView();
        return view == null ? null : view.getRender();
    }
}
