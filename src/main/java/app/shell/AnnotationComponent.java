package app.shell;

import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

import app.decor.ControlType;
import app.decor.OverlayCallback;
import gesture.GestureCallback;

/**
 * A reader component that also exposes the annotation view and builds a tool for each control
 * type.
 */
public interface AnnotationComponent extends ReaderComponent {
    public PDFAnnotationView getAnnotationView();
    public OverlayCallback createTool(ControlType id);
    /** Sees the gestures of the render view's handlers before their listener; may be null. */
    public GestureCallback getInterceptor();
}
