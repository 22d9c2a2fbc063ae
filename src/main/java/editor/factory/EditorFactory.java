/*
 * Maps each ControlType to an overlay object for the shared PDFRenderView. createEditor builds a
 * new OverlayCallback on every call and returns null for a type that has no branch, so callers
 * must check for null.
 */
package editor.factory;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.editor.shell.fill.FillOverlayRenderer;

import app.pdf.annotation.HighlightRenderer;
import app.editor.ui.TextEditOverlay;
import app.picture.edit.AnnotationTransformer;
import pdf.fillsign.SignOverlay;

import app.decor.ControlType;
import editorcontrol.EditorCreator;
import app.decor.OverlayCallback;

public class EditorFactory implements EditorCreator {

    /**
     * The view given at construction is passed to every overlay built here except the signature
     * one.
     */
    private PDFRenderView pdfView;
    
    public EditorFactory(PDFRenderView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public OverlayCallback createEditor(ControlType type) {
        if (type == ControlType.ANNOTATIONFRAME) {
            return  new HighlightRenderer(pdfView);
        }else if (type == ControlType.TEXT_EDITOR) {
            return  new TextEditOverlay(pdfView);
        }else if (type == ControlType.PICTURE_EDITOR) {
            return  new AnnotationTransformer(pdfView);
        }else if (type == ControlType.SIGNATURE_CONTROL) {
            // The signature overlay is the only one built without the PDF view.
            return  new SignOverlay();
        }else if (type == ControlType.FILL_EDITOR) {
            return    new FillOverlayRenderer(pdfView);
        }
        // Reached for any other ControlType and for a null type.
        return null;
    }


}
