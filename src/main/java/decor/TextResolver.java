package decor;

import app.decor.ControlType;
import app.decor.OverlayCallback;
import app.render.DecorPageLayer;
import app.shell.AnnotationComponent;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/** Finds a decor attached to the open reader's page layer. */
public final class TextResolver {

    private TextResolver() {
    }

    /** Null when no reader, render view or layer is there, or no decor of the type is attached. */
    public static OverlayCallback find(ControlType type) {
        AnnotationComponent component = ReaderManager.getInstance().getComponent();
        PDFRenderView view = component == null ? null : component.getRenderView();
        DecorPageLayer render = view == null ? null : view.getRender();
        return render == null ? null : render.findDecor(type);
    }
}
