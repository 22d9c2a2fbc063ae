package app.shell;

import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

import app.decor.ControlType;
import app.decor.OverlayCallback;

/**
 * A reader component that also exposes the annotation view and builds a tool for each control
 * type.
 */
public interface AnnotationComponent extends ReaderComponent {
    public PDFAnnotationView getAnnotationView();
    public OverlayCallback createTool(ControlType id);
}
