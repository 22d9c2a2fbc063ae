/*
 * Wraps a native PDF editing engine through one stored engine handle, which is registered on
 * construction and cleared by unregister(). Touch, key, text-input, style, undo and font calls are
 * forwarded to native methods. Many of them act on a focus handle or page handle supplied by the
 * caller rather than on the stored handle. Geometry comes back from native code in page space and
 * is converted to device coordinates through the page's page-to-device matrix. toQuad and
 * transformPoint turn a rectangle plus a 3x3 focus matrix into four device-space corners.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

import java.util.ArrayList;

public class PDFEditor {
    /**
     * Nothing in this class converts to or from these constants; getTypeByFocus() returns a raw
     * int.
     */
    public enum FocusType {
        KSPPDF_Focus_None,
        KSPPDF_Focus_Text,
        KSPPDF_Focus_Image,
        KSPPDF_Focus_Path,
        KSPPDF_Focus_Widget,
        KSPPDF_Focus_Freetext,
        KSPPDF_Focus_Freetext_Callout,
        KSPPDF_Focus_Freetext_Typewriter
    }

    /**
     * Zero means no engine handle. Public methods that pass this value to native code check it
     * first and return false, -1, an empty list or nothing when it is zero; unregister() sets it
     * back to zero.
     */
    private long nativePtr = 0;

    /**
     * Registration happens here, once per instance; unregister() is the matching release and also
     * clears the stored handle.
     */
    public PDFEditor(long nativePtr) {
        this.nativePtr = nativePtr;
        register();
    }

    private boolean hasNativeHandle() {
        return nativePtr != 0;
    }

    private void register() {
        native_register(nativePtr);
    }

    private native boolean native_register(long handle);

    private native boolean native_unregister(long handle);

    private native boolean native_isTextBold(long textEditorFocus);

    private native boolean native_isTextUnderLine(long textEditorFocus);

    private native boolean native_isTextItalic(long textEditorFocus);

    private native boolean native_isTextDelLine(long textEditorFocus);

    private native boolean native_enableTextBold(long textEditorFocus);

    private native boolean native_enableTextUnderLine(long textEditorFocus);

    private native boolean native_enableTextItalic(long textEditorFocus);

    private native boolean native_enableTextDelLine(long textEditorFocus);

    private native boolean native_disEnableTextBold(long textEditorFocus);

    private native boolean native_disEnableTextUnderLine(long textEditorFocus);

    private native boolean native_disEnableTextItalic(long textEditorFocus);

    private native boolean native_disEnableTextDelLine(long textEditorFocus);

    private native boolean native_undo();

    private native boolean native_redo();

    private native boolean native_canUndo();

    private native boolean native_canRedo();

    private native boolean native_clearStacks();

    private native boolean native_getFocusRect(long page, RectF rectf);

    private native boolean native_getFocusMatrix(long page, float[] mtx);

    private native boolean native_getCaretInfo(long page, RectF rect);

    private native boolean native_getTextEditorRect(long page, int index, RectF rect, float[] outMatrix);

    private native boolean native_getSelTextEditorRect(long page, int index, RectF rect, float[] outMatrix);

    private native boolean native_getSelection(long page, int[] values);

    private native boolean native_hasText(long textEditorFocus, float px, float py);

    private native boolean native_setFocusWriterRect(long page, RectF rectf);

    private native boolean native_onTouchDown(long nativePtr, long page, float x, float y, int state);

    private native boolean native_onTouchUp(long nativePtr, long page, float x, float y);

    private native boolean native_onChars(long nativePtr, long textEditorFocus, String insertText);

    private native boolean native_setSelection(long textEditorFocus, int nStart, int nSelCount);

    private native boolean native_onTouchOnAnnotation(long page, long annot);

    private native int native_getTypeByFocus(long handle, long page);

    private native boolean native_saveWriter(long handle, long textEditorFocus, boolean needBackup);

    private native boolean native_delete(long textEditorFocus);

    private native boolean native_killFormFocus(long handle);

    private native boolean native_killEditorFocus(long handle);

    private native int native_getSelTextEditorCount(long textEditorFocus);

    private native boolean native_saveText(long handle, long textEditorFocus, boolean needBackup);

    private native boolean native_onKeyDown(long nativePtr, long textEditorFocus, int nKeyCode, int flag);

    private native String native_getTextByRange(long textEditorFocus, int nStart, int nEnd);

    private native int native_getTextEditorCount(long textEditorFocus);

    private native float native_getFontSize(long textEditorFocus);

    private native ArrayList<String> native_checkFonts(long handle);

    private native boolean native_setFontSize(long textEditorFocus, float fSize);

    private native boolean native_setDocStatus(long docContext, int docStatus);

    private native String native_getFontStyle(long textEditorFocus);

    private native int native_getTextColor(long textEditorFocus);

    private native int native_getCharIndexAtPos(long textEditorFocus, float x, float y);

    private native boolean native_setTextColor(long textEditorFocus, int nColor);

    private native boolean native_setFontStyle(long textEditorFocus, String fontName);

    private native int native_getFocusCharCount(long textEditorFocus);

    public ArrayList<String> checkTextFonts(long textEditorFocus) {
        return native_checkTextFonts(textEditorFocus);
    }

    private native ArrayList<String> native_checkTextFonts(long textEditorFocus);

    private native boolean native_dispose();

    private native boolean native_loadFontsFromDir(String dir);

    private native int native_getImageCount(long textEditorFocus);

    private native boolean native_getImageRect(long page, int index, RectF rect);

    private native boolean native_getWordRect(long page, int index, RectF rect);

    private native boolean native_getWordIndex(long page, float x, float y, int[] outIndex);

    /**
     * native_dispose takes no handle, and nativePtr is not cleared here; only unregister() resets
     * it.
     */
    public void dispose() {
        native_dispose();
    }

    /**
     * A second call finds the handle already zero and returns without reaching native code.
     */
    public void unregister() {
        if (!hasNativeHandle()) {
            return;
        }
        native_unregister(nativePtr);
        nativePtr = 0;
    }

    public boolean killEditorFocus() {
        if (!hasNativeHandle()) {
            return false;
        }
        return native_killEditorFocus(nativePtr);
    }

    public boolean killFormFocus() {
        if (!hasNativeHandle()) {
            return false;
        }
        return native_killFormFocus(nativePtr);
    }

    public void loadFontsFromDir(String dir) {
        native_loadFontsFromDir(dir);
    }

    /**
     * The && short-circuits: touch-up is sent only when touch-down returned true, and both use the
     * same point.
     */
    public boolean onTouchTap(PDFPage page, float px, float py, int status) {
        return onTouchDown(page, px, py, status) && onTouchUp(page, px, py);
    }

    public boolean onTouchDown(PDFPage page, float px, float py, int status) {
        if (!hasNativeHandle()) {
            return false;
        }
        return native_onTouchDown(nativePtr, page.getHandle(), px, py, status);
    }

    /**
     * The native boolean is discarded, and with no handle the input is dropped without any signal
     * to the caller.
     */
    public void onChars(long textEditorFocus, String insertText) {
        if (!hasNativeHandle()) {
            return;
        }
        native_onChars(nativePtr, textEditorFocus, insertText);
    }

    public boolean onTouchUp(PDFPage page, float px, float py) {
        if (!hasNativeHandle()) {
            return false;
        }
        return native_onTouchUp(nativePtr, page.getHandle(), px, py);
    }

    public boolean onKeyDown(long textEditorFocus, int nKeyCode, int flag) {
        if (!hasNativeHandle()) {
            return false;
        }
        return native_onKeyDown(nativePtr, textEditorFocus, nKeyCode, flag);
    }

    /**
     * Undo, redo and the stack queries take no handle and run even after unregister(); undo(),
     * redo() and clearStacks() discard the native result.
     */
    public void undo() {
        native_undo();
    }

    public void redo() {
        native_redo();
    }

    public boolean canUndo() {
        return native_canUndo();
    }

    public boolean canRedo() {
        return native_canRedo();
    }

    public void clearStacks() {
        native_clearStacks();
    }

    /**
     * The caller's needReset flag is passed unchanged as the native call's final boolean;
     * saveWriter() below does the same for the writer path.
     */
    public boolean saveText(long textEditorFocus, boolean needReset) {
        if (!hasNativeHandle()) {
            return false;
        }
        return native_saveText(nativePtr, textEditorFocus, needReset);
    }

    public int getTypeByFocus(PDFPage page) {
        if (!hasNativeHandle()) {
            return -1;
        }
        return native_getTypeByFocus(nativePtr, page.getHandle());
    }

    public boolean saveWriter(long textEditorFocus, boolean needReset) {
        if (!hasNativeHandle()) {
            return false;
        }
        return native_saveWriter(nativePtr, textEditorFocus, needReset);
    }

    public void delete(long textEditorFocus) {
        native_delete(textEditorFocus);
    }

    /**
     * This check matches hasNativeHandle(), so negative handle values are accepted.
     */
    public boolean setDocStatus(int docStatus) {
        if (!hasNativeHandle())
            return false;
        return native_setDocStatus(nativePtr, docStatus);
    }

    /**
     * Fetches the focus matrix and caret rect in page space, then widens the rect by one unit on
     * the right so a zero-width caret still yields a quad with width; e.g. left = right = 50
     * becomes 50..51 before transformation. No validity check is made here, unlike getFocusQuad().
     */
    public float[] getCaretQuad(PDFPage page) {
        RectF rectf = new RectF();
        float[] mtx = new float[9];
        native_getFocusMatrix(page.getHandle(), mtx);
        native_getCaretInfo(page.getHandle(), rectf);
        rectf.right += 1F;
        return toQuad(page, rectf, mtx);
    }

    /**
     * The two failure results differ: a null or unloaded page gives an all-zero eight-float array,
     * while a focus rect with any zero edge gives null. The matrix is fetched only after the rect
     * passes that check.
     */
    public float[] getFocusQuad(PDFPage page) {
        if (page == null || !page.isLoaded())
            return new float[8];

        RectF rectf = new RectF();
        native_getFocusRect(page.getHandle(), rectf);
        if (!isRectValid(rectf))
            return null;
        float[] mtx = new float[9];
        native_getFocusMatrix(page.getHandle(), mtx);
        return toQuad(page, rectf, mtx);
    }

    /**
     * Fills the caller's rect and converts it to device space in place; for a null or unloaded
     * page the rect is left untouched.
     */
    public void getFocusRect(PDFPage page, RectF rect) {
        if (page == null || !page.isLoaded())
            return;

        native_getFocusRect(page.getHandle(), rect);
        page.getPageToDeviceMatrix().mapRect(rect);
    }

    /**
     * The native boolean is not consulted, so the returned rect is whatever the native call left
     * in it, mapped to device space.
     */
    public RectF getImageRect(PDFPage page, int index) {
        RectF rect = new RectF();
        native_getImageRect(page.getHandle(), index, rect);
        page.getPageToDeviceMatrix().mapRect(rect);
        return rect;
    }

    /**
     * Returns null when the word rect has any zero edge; otherwise the matrix is fetched and the
     * corners are mapped to device space.
     */
    public float[] getWordQuad(PDFPage page, int index) {
        RectF rect = new RectF();
        float[] mtx = new float[9];
        native_getWordRect(page.getHandle(), index, rect);
        if (!isRectValid(rect)) {
            return null;
        }
        native_getFocusMatrix(page.getHandle(), mtx);
        return toQuad(page, rect, mtx);
    }

    /**
     * px and py go to native code unmapped, unlike setFocusWriterRect(), which converts from
     * device to page space; the result is written into outIndex.
     */
    public boolean getWordIndex(PDFPage page, float px, float py, int[] outIndex) {
        return native_getWordIndex(page.getHandle(), px, py, outIndex);
    }

    /**
     * Native code fills both the rect and the matrix here, instead of a separate getFocusMatrix
     * call.
     */
    public float[] getSelTextEditorQuad(PDFPage page, int index) {
        RectF rectf = new RectF();
        float[] mtx = new float[9];
        native_getSelTextEditorRect(page.getHandle(), index, rectf, mtx);
        return toQuad(page, rectf, mtx);
    }

    public float[] getTextEditorQuad(PDFPage page, int index) {
        return getTextEditorQuadInRect(page, index, new RectF());
    }

    /**
     * The caller's rectF receives the raw page-space rect from native code and is not mapped,
     * while the returned quad is in device space; getTextEditorQuad() passes a throwaway rect.
     */
    public float[] getTextEditorQuadInRect(PDFPage page, int index, RectF rectF) {
        float[] mtx = new float[9];
        native_getTextEditorRect(page.getHandle(), index, rectF, mtx);
        return toQuad(page, rectF, mtx);
    }

    /**
     * The two-int array is returned whether or not the native call reports success, so if native
     * code writes nothing the caller gets {0, 0}.
     */
    public int[] getSelection(PDFPage page) {
        int[] sels = new int[2];
        if (native_getSelection(page.getHandle(), sels)) {
        }
        return sels;
    }

    public boolean hasText(long textEditorFocus, float px, float py) {
        return native_hasText(textEditorFocus, px, py);
    }

    /**
     * The third argument is a count, while getTextByRange() takes an end position; selecting three
     * characters from index 5 passes (5, 3) here.
     */
    public boolean setSelection(long textEditorFocus, int nStart, int nSelCount) {
        return native_setSelection(textEditorFocus, nStart, nSelCount);
    }

    public String getTextByRange(long textEditorFocus, int nStart, int nEnd) {
        return native_getTextByRange(textEditorFocus, nStart, nEnd);
    }

    public int getTextEditorCount(long textEditorFocus) {
        return native_getTextEditorCount(textEditorFocus);
    }

    public int getCharIndexAtPos(long textEditorFocus, float x, float y) {
        return native_getCharIndexAtPos(textEditorFocus, x, y);
    }

    public int getFocusCharCount(long textEditorFocus) {
        return native_getFocusCharCount(textEditorFocus);
    }

    public float getFontSize(long textEditorFocus) {
        return native_getFontSize(textEditorFocus);
    }

    public boolean setFontSize(long textEditorFocus, float fSize) {
        return native_setFontSize(textEditorFocus, fSize);
    }

    public String getFontStyle(long textEditorFocus) {
        return native_getFontStyle(textEditorFocus);

    }

    public boolean setFontStyle(long textEditorFocus, String fontName) {
        return native_setFontStyle(textEditorFocus, fontName);
    }

    public int getTextColor(long textEditorFocus) {
        return native_getTextColor(textEditorFocus);
    }

    public boolean setTextColor(long textEditorFocus, int nColor) {
        return native_setTextColor(textEditorFocus, nColor);
    }

    /**
     * Returns a new empty list rather than null when no handle is held; checkTextFonts() above
     * queries a focus handle instead of the engine.
     */
    public ArrayList<String> checkFonts() {
        if (!hasNativeHandle()) {
            return new ArrayList<>();
        }
        return native_checkFonts(nativePtr);
    }

    /**
     * These style setters and the is* queries below act on the focus handle directly and never
     * check nativePtr; each disable* method calls the matching native_disEnable* method.
     */
    public boolean enableTextBold(long textEditorFocus) {
        return native_enableTextBold(textEditorFocus);
    }

    public boolean disableTextBold(long textEditorFocus) {
        return native_disEnableTextBold(textEditorFocus);
    }

    public boolean enableTextUnderLine(long textEditorFocus) {
        return native_enableTextUnderLine(textEditorFocus);
    }

    public boolean disableTextUnderLine(long textEditorFocus) {
        return native_disEnableTextUnderLine(textEditorFocus);
    }

    public boolean enableTextItalic(long textEditorFocus) {
        return native_enableTextItalic(textEditorFocus);
    }

    public boolean disableTextItalic(long textEditorFocus) {
        return native_disEnableTextItalic(textEditorFocus);
    }

    public boolean enableTextDelLine(long textEditorFocus) {
        return native_enableTextDelLine(textEditorFocus);
    }

    public boolean disableTextDelLine(long textEditorFocus) {
        return native_disEnableTextDelLine(textEditorFocus);
    }

    public boolean isTextBold(long textEditorFocus) {
        return native_isTextBold(textEditorFocus);
    }

    public boolean isTextUnderLine(long textEditorFocus) {
        return native_isTextUnderLine(textEditorFocus);
    }

    public boolean isTextItalic(long textEditorFocus) {
        return native_isTextItalic(textEditorFocus);
    }

    public boolean isTextDelLine(long textEditorFocus) {
        return native_isTextDelLine(textEditorFocus);
    }

    /**
     * Maps the device-space rect into a new page-space rect, leaving the caller's rect unchanged,
     * before handing it to native code.
     */
    public boolean setFocusWriterRect(PDFPage page, RectF rect) {
        RectF txtRect = new RectF();
        page.getDeviceToPageMatrix().mapRect(txtRect, rect);
        return native_setFocusWriterRect(page.getHandle(), txtRect);
    }

    /**
     * Uses the annotation's own page handle, so the annotation has to return a page from
     * getPage().
     */
    public boolean onTouchOnAnnotation(PDFAnnotation annotation) {
        return native_onTouchOnAnnotation(annotation.getPage().getHandle(), annotation.getHandle());
    }

    public int getImageCount(long textEditorFocus) {
        return native_getImageCount(textEditorFocus);
    }

    public int getSelTextEditorCount(long textEditorFocus) {
        return native_getSelTextEditorCount(textEditorFocus);
    }

    /**
     * Any edge exactly equal to 0, including a default RectF that native code left unfilled,
     * counts as invalid; e.g. (0, 10, 40, 30) is rejected because left is 0.
     */
    private boolean isRectValid(RectF rectf) {
        return !(rectf == null || rectf.left == 0 || rectf.right == 0 || rectf.top == 0 || rectf.bottom == 0);
    }

    /**
     * Returns eight floats: the x and y of the top-left, top-right, bottom-right and bottom-left
     * corners, in that order, each passed through transformPoint(). A rotating matrix can make the
     * quad non-axis-aligned, which is why four points are returned rather than a rect.
     */
    private float[] toQuad(PDFPage page, RectF rect, float[] mtx) {
        float[] pt = transformPoint(page, mtx, rect.left, rect.top);
        float p1x = pt[0];
        float p1y = pt[1];
        pt = transformPoint(page, mtx, rect.right, rect.top);
        float p2x = pt[0];
        float p2y = pt[1];
        pt = transformPoint(page, mtx, rect.right, rect.bottom);
        float p3x = pt[0];
        float p3y = pt[1];
        pt = transformPoint(page, mtx, rect.left, rect.bottom);
        float p4x = pt[0];
        float p4y = pt[1];
        return new float[]{p1x, p1y, p2x, p2y, p3x, p3y, p4x, p4y};
    }

    // Applies the native 3x3 focus matrix, then maps the result into display coordinates.
    private float[] transformPoint(PDFPage page, float[] mtx, float px, float py) {
        // The matrix is read column-major: entries 0, 3, 6 build x and 1, 4, 7 build y, with 6 and
        // 7 the translation and 2, 5, 8 unused. With {2,0,0, 0,2,0, 5,7,1}, point (10, 20) becomes
        // (25, 47) before the page-to-device mapping.
        float x = mtx[0] * px + mtx[3] * py + mtx[6];
        float y = mtx[1] * px + mtx[4] * py + mtx[7];
        float[] pts = {x, y};
        page.getPageToDeviceMatrix().mapPoints(pts);
        return pts;
    }

}
