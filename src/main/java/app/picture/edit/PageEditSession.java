/*
 * Keeps one PageObject being edited on a PDF page and routes each edit through the shared undo
 * manager as a RenderCondition. Creating an object and updating its bitmap push a condition
 * directly. Other edits go through applyAction, which executes only valid conditions. Methods that
 * act on the current object return false, 0 or null, or do nothing, when none is set; getBounds
 * and getPageNumber require one to be set.
 */
package app.picture.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PageObject;
import cn.norvavio.moffice.pdf.core.std.PageSpan;

import formfill.undo.UndoManager;

import render.check.ActionCondition;
import render.check.BothCondition;
import render.check.FirstPageCondition;
import render.check.LastPageCondition;
import render.check.RangeCondition;
import render.check.RectCondition;
import render.check.RenderCondition;
import render.check.ScaleCondition;
import render.check.ToggleCondition;

public class PageEditSession {
    private PageObject editSession;
    private float savedScale;

    private boolean applyAction(RenderCondition condition) {
        // The short-circuit keeps invalid conditions away from execute. The result is false for
        // those, and otherwise whatever execute reports.
        return condition.isValid() && UndoManager.getInstance().execute(condition);
    }

    public boolean startEdit(PDFPage page, Bitmap image, RectF rect) {
        editSession = PageObject.create(page, image, rect);
        // create may yield null, in which case nothing is pushed and false is returned.
        if (editSession != null) {
            FirstPageCondition condition = new FirstPageCondition(editSession);
            UndoManager.getInstance().push(condition);
            return true;
        }
        return false;
    }

    public void release() {
        editSession = null;
    }

    public void reset() {
        editSession = null;
    }

    public float getScale() {
        return editSession != null ? editSession.getScale() : 0;
    }

    public RectF getBounds() {
        return editSession.getRect();
    }

    public int getPageNumber() {
        return editSession.getRotation();
    }

    public PDFPage getPage() {
        return editSession != null ? editSession.getPage() : null;
    }

    public void startEditAt(PDFPage page, float[] position) {
        // Replaces any current object without pushing a condition; position needs at least two
        // entries, x then y.
        editSession = PageObject.createAt(page, position[0], position[1]);
    }

    public boolean tryCommit() {
        return editSession == null ? false : applyAction( new LastPageCondition(editSession) );
    }

    public void updateRender(Bitmap image, RectF rect) {
        if (editSession == null)
            return;

        // The span is captured before updateBitmap, so the pushed condition carries the previous
        // span alongside the updated object.
        PageSpan lastSpan = editSession.getSpan();
        editSession.updateBitmap(image, rect);
        BothCondition condition = new BothCondition(editSession, lastSpan);
        UndoManager.getInstance().push(condition);
    }

    public boolean moveSelection(RectF rect) {
        return editSession == null ? false : applyAction( new RectCondition(editSession, rect) );
    }

    public void rotateRight() {
        if (editSession == null)
            return;

        applyAction( new ActionCondition(editSession, true) );
    }

    public void rotateLeft() {
        if (editSession == null)
            return;

        applyAction( new ActionCondition(editSession, false) );
    }

    /**
     * Handles a scale gesture in phases: a prepare call stores the starting scale, plain calls set
     * the scale live, and a commit call records one RangeCondition from the stored scale to the
     * final one. For example, prepare at 1.0, live 1.3, then commit 1.5 records 1.0 to 1.5. When
     * prepare is true, commit is ignored.
     */
    public void scaleTo(boolean prepare, float scale, boolean commit) {
        if (editSession == null)
            return;

        if (prepare) {
            savedScale = editSession.getScale();
        } else if (commit) {
            applyAction( new RangeCondition(editSession, savedScale, scale) );
        } else {
            editSession.setScale(scale);
        }
    }

    public boolean enlarge() {
        return editSession == null ? false : applyAction( new ToggleCondition(editSession, true) );
    }

    public boolean shrink() {
        return editSession == null ? false : applyAction( new ToggleCondition(editSession, false) );
    }

    public boolean deleteAt(int index) {
        return editSession == null ? false : applyAction( new ScaleCondition(editSession, index) );
    }

}
