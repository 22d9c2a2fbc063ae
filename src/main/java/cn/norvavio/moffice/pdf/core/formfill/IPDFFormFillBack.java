/*
 * Callback interface the engine invokes during form filling: recording undo items, invalidating
 * page rectangles, text field focus, clipboard access, message boxes and reloading a page's text.
 */
package cn.norvavio.moffice.pdf.core.formfill;

/**
 * Called by the engine while a form is being filled.
 */
public interface IPDFFormFillBack {
    int onAddEditUndo(long undoItem, int type);

    int onAddUndo(long undoItem);

    int onClearRedoUndo();

    void onFormFillInvalidate(int pageIndex, double x1, double y1, double x2, double y2);

    void onFromFillTextFieldFocus(boolean isFocus);

    String onGetClipboardText();

    void onPopupMessageBox(int type, int stringId);

    void onReloadTextPage(int pageIndex);

    void onSetClipboardText(String text);
}
