/*
 * Process-wide component that lazily creates the main annotation component for the attached reader
 * and exposes its render view, a task manager and the current document. getComponent needs attach
 * to have set the reader; it logs an error and returns null otherwise. onDetach disposes any
 * components and drops them, so a later getComponent creates a new one.
 */
package app.shell;

import app.log.Logger;
import app.log.OptionalWrapper;
import app.pdf.session.DocumentManager;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import component.DefaultReaderComponent;

public class ReaderManager extends app.base2.ReaderComponent {

    /**
     * Holder idiom: the JVM creates the instance once, on first getInstance, without explicit
     * locking.
     */
    private static class InstanceHolder {
        private static final ReaderManager instance = new ReaderManager();
    }

    public static ReaderManager getInstance() {
        return InstanceHolder.instance;
    }

    private AnnotationComponent mainComponent = null;
    private AnnotationComponent editorComponent = null;

    static final String TAG = null;

    @Override
    protected void onDetach() {
        if (mainComponent != null) {
            mainComponent.dispose();
            mainComponent = null;
        }
        if (editorComponent != null) {
            editorComponent.dispose();
            editorComponent = null;
        }
    }

    /**
     * Factory used by getComponent; subclasses may return another implementation.
     */
    public AnnotationComponent createComponent(BasePDFReader r) {
        return new DefaultReaderComponent(r);
    }

    public AnnotationComponent getComponent() {
        if (reader == null) {
            Logger.error(TAG, "Please Call init method first !", new Exception());
            return null;
        }
        if (mainComponent == null) {
            mainComponent = createComponent(this.reader);
        }
        return mainComponent;
    }

    /**
     * Casts whatever the component's render view is, so a render view of another type throws
     * ClassCastException.
     */
    public PDFRenderEditorView getEditorRenderView() {
        if (hasComponent()) {
            return (PDFRenderEditorView) mainComponent.getRenderView();
        }
        return null;
    }

    public PDFRenderView getRenderView() {
        if (hasComponent()) {
            return mainComponent.getRenderView();
        }
        return null;
    }

    /**
     * Unlike getRenderView, does not require an annotation view; returns null only when no reader
     * is attached.
     */
    public PDFRenderView getRenderViewFromComponent() {
        AnnotationComponent component = getComponent();
        return OptionalWrapper.ofNullable(component)
                .map(ReaderComponent::getRenderView)
                .orNull();
    }

    private final ReaderTaskManager taskManager = new ReaderTaskManager();

    public ReaderTaskManager getTaskManager() {
        return taskManager;
    }

    public PDFDocument getDocument() {
        return DocumentManager.getInstance().getDocument();
    }

    /**
     * Calls getComponent, so it creates the component as a side effect; true only once that
     * component has an annotation view.
     */
    public boolean hasComponent() {
        AnnotationComponent component = getComponent();
        if (component == null) {
            return false;
        } else {
            return component.getAnnotationView() != null;
        }
    }

}
