/*
 * Wraps a native form-fill undo handle as an UndoAction. Undo and redo pass the handle to
 * PDFFormFill and then redraw the reader's render view, so the fields on screen match the engine's
 * state.
 */
package formfill.undo;

import cn.norvavio.moffice.pdf.core.formfill.PDFFormFill;

import app.selection.core.PageViewUtils;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;

public class FormFillUndoAction implements UndoAction {
    private final long handle;

    public FormFillUndoAction(long handle) {
        this.handle = handle;
    }

    /**
     * Skips the redraw when there is no reader component or it has no render view.
     */
    private void refreshViewer() {
        ReaderComponent component = ReaderManager.getInstance().getComponent();
        if (!(component == null || component.getRenderView() == null)) {
            PageViewUtils.refreshRender(component.getRenderView());
        }
    }

    @Override
    public boolean undo() {
        PDFFormFill.undo(this.handle);
        refreshViewer();
        // Reports success every time, because the native call returns nothing here.
        return true;
    }

    @Override
    public boolean redo() {
        PDFFormFill.redo(this.handle);
        refreshViewer();
        return true;
    }
}
