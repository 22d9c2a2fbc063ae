/*
 * Wraps an existing Ink and selection rectangle so InkCreator's drawing and stroke methods work on
 * them. add() copies each trace from another creator's Ink into this Ink and widens the selection
 * to cover that creator's rectangle.
 */
package cn.norvavio.pdf.editor.ink.data;

import android.graphics.RectF;

import com.hp.hpl.inkml.Ink;
import cn.norvavio.pdf.editor.ink.exception.InkMLException;
import com.hp.hpl.inkml.Trace;
import cn.norvavio.pdf.editor.ink.utils.InkTool;

import java.util.Iterator;

public class InkEditor extends InkCreator {
    private static final String TAG = null;
    public InkEditor() {
    }

    public InkEditor(Ink ink, RectF rect) {
        super.mInk = ink;
        super.mSelectRect.set(rect);
    }

    public InkEditor(Ink ink, float left, float top, float right, float bottom) {
        super.mInk = ink;
        super.mSelectRect.set(left, top, right, bottom);
    }

    public void add(InkCreator creator) {
        try {
            Iterator traceIterator = creator.getInk().getTraceIterator();

            while (traceIterator.hasNext()) {
                Trace trace = (Trace) traceIterator.next();
                this.getInk().addTrace(trace);
                // The union is repeated for each trace with the same result, and a creator without
                // traces leaves the rectangle unchanged.
                super.mSelectRect = InkTool.unionRect(super.mSelectRect, creator.getRect());
            }
        } catch (InkMLException e) {
            // An InkMLException stops the copy, and traces already added stay.
            ;
        }

    }
}
