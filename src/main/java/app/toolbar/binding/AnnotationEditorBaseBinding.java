/*
 * Holds typed references to the five views of an annotation-editor layout: the annotation view, a
 * PDF frame layout, the top and bottom frame containers and the render editor view. A concrete
 * subclass finds these views and passes them to the constructor.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

public abstract class AnnotationEditorBaseBinding extends ViewDataBinding {
    public final PDFAnnotationView annotationView;
    public final FrameLayout frameBottom;
    public final FrameLayout frameTop;
    public final PDFRenderEditorView editorView;
    public final PDFFrameLayout pdfFrameLayout;

    /**
     * Each view argument goes into a final field, so the references are fixed for the binding's
     * lifetime. The first three arguments pass unchanged to ViewDataBinding.
     */
    protected AnnotationEditorBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                          PDFAnnotationView annotationView, PDFFrameLayout pdfFrameLayout, FrameLayout frameTop,
                                          PDFRenderEditorView editorView, FrameLayout frameBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.annotationView = annotationView;
        this.pdfFrameLayout = pdfFrameLayout;
        this.frameTop = frameTop;
        this.editorView = editorView;
        this.frameBottom = frameBottom;
    }
}
