package app.decor;

import java.util.EnumMap;
import java.util.Map;

import app.battery.BatteryIndicator;
import app.canvas.rect.BaseRectListener;
import app.pdf.page2.PageLogic;
import app.pdf.search2.PageSelection;
import app.pdf.search2.ReflowSelection;
import app.reflow.ReflowView;
import app.shell.AnnotationComponent;
import app.shell.ReaderManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import editor.factory.EditorFactory;
import pdf.render.highlight.PageHighlightLayer;
import pdf.render.highlight.ReflowHighlightLayer;
import pdf.render.highlight.ZoomHighlightLayer;

/**
 * Makes the decor of each control type for the open reader, in the kind that its layout needs:
 * reflow, single page or scrolled pages; editing controls come from the factory that the reader
 * adds. A decor is made once per type and layout, so every
 * layer asking for it gets the same one, until a layer lets it go (forget).
 */
public final class DecorFactory {

    private static final DecorFactory INSTANCE = new DecorFactory();

    private final Map<ControlType, OverlayCallback> decors = new EnumMap<>(ControlType.class);
    private BaseRectListener madeFor;
    private EditorFactory editorFactory;
    private PDFRenderView_Logic registered;

    private DecorFactory() {
    }

    public static DecorFactory getInstance() {
        return INSTANCE;
    }

    /** The reader's maker of its editing controls; it replaces any earlier one. */
    public synchronized void addFactory(EditorFactory factory) {
        editorFactory = factory;
        decors.clear();
    }

    /** A new render view drops the decors made for the one before it. */
    public synchronized void register(PDFRenderView_Logic view) {
        if (view != registered) {
            registered = view;
            decors.clear();
            madeFor = null;
        }
    }

    /** A layer let the decor go (a released editor keeps no session): the next request makes a fresh one. */
    public synchronized void forget(ControlType type) {
        decors.remove(type);
    }

    /** Null when no reader is open or the type has no decor. */
    public synchronized OverlayCallback getDecor(ControlType type) {
        AnnotationComponent component = ReaderManager.getInstance().getComponent();
        PDFRenderView view = component == null ? null : component.getRenderView();
        if (view == null) {
            return null;
        }
        BaseRectListener layout = view.getBaseLogic();
        if (layout != madeFor) {
            decors.clear();
            madeFor = layout;
        }
        OverlayCallback decor = decors.get(type);
        if (decor == null) {
            decor = create(type, view, layout, editorFactory);
            if (decor != null) {
                decors.put(type, decor);
            }
        }
        return decor;
    }

    private static OverlayCallback create(ControlType type, PDFRenderView view, BaseRectListener layout,
                                          EditorFactory editors) {
        switch (type) {
            case SELECTION:
                return layout instanceof ReflowView ? new ReflowSelection(view) : new PageSelection(view);
            case SEARCH:
                if (layout instanceof ReflowView) {
                    return new ReflowHighlightLayer(view);
                }
                return layout instanceof PageLogic ? new ZoomHighlightLayer(view) : new PageHighlightLayer(view);
            case BATTERYANDTIMETIPS:
                return new BatteryIndicator(view);
            case ANNOTATIONSHAPE_CONTROL:
                return null;
            default:
                return editors == null ? null : editors.createEditor(type);
        }
    }
}
