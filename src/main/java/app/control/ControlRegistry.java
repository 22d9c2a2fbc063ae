package app.control;

import app.decor.ControlType;
import app.decor.OverlayCallback;
import app.shell.AnnotationComponent;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * Looks up the control of a type that the open reader's page layer holds.
 */
public final class ControlRegistry {

    private ControlRegistry() {
    }

    /** Null when no reader is open or its layer holds no control of that type. */
    public static OverlayCallback get(ControlType type) {
        AnnotationComponent component = ReaderManager.getInstance().getComponent();
        PDFRenderView view = component == null ? null : component.getRenderView();
        if (view == null || view.getRender() == null) {
            return null;
        }
        return view.getRender().findDecor(type);
    }
}
