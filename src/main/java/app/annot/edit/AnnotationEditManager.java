/*
 * Keeps one undo stack of text markup snapshots for the whole process: getInstance lazily creates
 * the single manager, saveMarkup pushes a snapshot onto the stack, and onDetach empties it.
 */
package app.annot.edit;

import app.base2.ReaderComponent;
import app.annot.textmarkup.MarkupPendingData;

import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;

import pdf.annotation.UndoStack;

public class AnnotationEditManager extends ReaderComponent {

    private static volatile AnnotationEditManager instance;

    private volatile UndoStack actionQueue = null;

    private AnnotationEditManager() {
        if (actionQueue == null) {
            actionQueue = new UndoStack();
        }
    }

    /**
     * The second null check under the class lock stops two racing first calls from each building a
     * manager.
     */
    public static AnnotationEditManager getInstance() {
        if (instance == null) {
            synchronized (AnnotationEditManager.class) {
                if (instance == null) {
                    instance = new AnnotationEditManager();
                }
            }
        }
        return instance;
    }

    /**
     * Puts the annotation's handle, color, page index, type and quad rects, plus the annotation
     * itself, into one pending entry on the stack.
     */
    public void saveMarkup(TextMarkupAnnotation annot) {
        MarkupPendingData data = new MarkupPendingData();
        data.annotation = annot;
        data.timestamp = annot.getHandle();
        data.color = annot.getColor();
        data.pageIndex = annot.getPageIndex();
        data.type = annot.getType();
        data.rects = annot.getQuadRects();
        actionQueue.push(data);
    }

    @Override
    protected void onDetach() {
        actionQueue.clear();
    }
}
