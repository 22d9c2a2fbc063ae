/*
 * Sets up an editor for one PDFDocument on top of AbstractEditor. The constructor only stores the
 * document, and the other fields start as an empty buffer, a zero offset pair, an empty bounding
 * rectangle, an empty state object and an identity matrix.
 */
package cn.norvavio.moffice.pdf.core.annot;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import editor.AbstractEditor;

import java.util.ArrayList;

public class PDFAnnotationEditor extends AbstractEditor {
    private PDFDocument document;

    /** @NotNull */
    private ObjectBuffer holder = new ObjectBuffer();

    /** @NotNull */
    private float[] offset = new float[]{0.0f, 0.0f};

    /** @NotNull */
    private RectF boundingRect = new RectF();

    /** @NotNull */
    private EditorState state = new EditorState();

    /** @NotNull */
    private Matrix matrix = new Matrix();

    private static class ObjectBuffer {
        /** @NotNull */
        private final ArrayList<Object> items = new ArrayList<>();
    }

    class EditorState {
    }

    public PDFAnnotationEditor(PDFDocument document) {
        this.document = document;
    }
}
