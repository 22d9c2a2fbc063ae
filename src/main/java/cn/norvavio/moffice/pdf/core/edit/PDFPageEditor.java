/*
 * Wraps a native page-editing engine, forwarding text editing, focus, selection, touch and styling
 * calls by document and page handle. Nearly every public method first checks that the page and its
 * document are valid and otherwise returns a fallback (false, -1, 0, an empty string or a zeroed
 * array) instead of calling native code. Geometry comes back from native code as a rect plus a 3x3
 * focus matrix; getTransformedCorners and transformPoint apply that matrix to each corner and then
 * map it to device space, giving eight floats ordered top-left, top-right, bottom-right,
 * bottom-left. Rects supplied by callers go the other way, from device to page space.
 */
package cn.norvavio.moffice.pdf.core.edit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

public class PDFPageEditor {

    /**
     * Returns eight zeros when the page or its document is invalid. Corners are transformed one at
     * a time rather than mapping the rect as a whole, so a rotated or skewed focus matrix still
     * yields a true quadrilateral instead of an axis-aligned box.
     */
    private float[] getTransformedCorners(PDFPage page, RectF rect, float[] matrix) {
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            float[] topLeft = this.transformPoint(page, matrix, rect.left, rect.top);
            float[] topRight = this.transformPoint(page, matrix, rect.right, rect.top);
            float[] bottomRight = this.transformPoint(page, matrix, rect.right, rect.bottom);
            float[] bottomLeft = this.transformPoint(page, matrix, rect.left, rect.bottom);
            return new float[]{topLeft[0], topLeft[1], topRight[0], topRight[1], bottomRight[0], bottomRight[1], bottomLeft[0], bottomLeft[1]};
        } else {
            return new float[8];
        }
    }

    // Applies the 3x3 focus matrix to the point, then maps it to device space.
    private float[] transformPoint(PDFPage page, float[] matrix, float x, float y) {
        // Reads the matrix column-major: indices 0,1 and 3,4 form the linear part and 6,7 the
        // translation, while 2, 5 and 8 are ignored, so there is no perspective divide. For
        // example {2,0,0, 0,2,0, 5,7,1} maps (1,1) to (7,9) before the device mapping.
        float mappedX = matrix[0] * x + matrix[3] * y + matrix[6];
        float mappedY = matrix[1] * x + matrix[4] * y + matrix[7];
        float[] point = new float[]{mappedX, mappedY};
        page.getPageToDeviceMatrix().mapPoints(point);
        return point;
    }

    /**
     * Native entry points keyed by raw page or document handles; the public wrappers below guard
     * each call with validity checks.
     */
    private native boolean native_delete(long pageHandle);

    private native boolean native_disEnableTextBold(long pageHandle);

    private native boolean native_disEnableTextDelLine(long pageHandle);

    private native boolean native_disEnableTextItalic(long pageHandle);

    private native boolean native_disEnableTextUnderLine(long pageHandle);

    private native boolean native_enableTextBold(long pageHandle);

    private native boolean native_enableTextDelLine(long pageHandle);

    private native boolean native_enableTextItalic(long pageHandle);

    private native boolean native_enableTextUnderLine(long pageHandle);

    /**
     * Fills rect with the caret box; getCaretQuad pairs it with the focus matrix.
     */
    private native boolean native_getCaretInfo(long pageHandle, RectF rect);

    private native int native_getCharIndexAtPos(long pageHandle, float x, float y);

    private native int native_getFocusCharCount(long pageHandle);

    private native boolean native_getFocusMatrix(long pageHandle, float[] matrix);

    private native boolean native_getFocusRect(long pageHandle, RectF rect);

    private native float native_getFontSize(long pageHandle);

    private native String native_getFontStyle(long pageHandle);

    private native int native_getImageCount(long pageHandle);

    private native boolean native_getImageRect(long pageHandle, int index, RectF rect);

    private native int native_getSelTextEditorCount(long pageHandle);

    /**
     * Fills both the rect and the 3x3 matrix for the given index in one call, unlike getWordRect,
     * which needs a separate getFocusMatrix call.
     */
    private native boolean native_getSelTextEditorRect(long pageHandle, int index, RectF rect, float[] matrix);

    private native boolean native_getSelection(long pageHandle, int[] selection);

    private native String native_getTextByRange(long pageHandle, int start, int end);

    private native int native_getTextColor(long pageHandle);

    private native int native_getTextEditorCount(long pageHandle);

    private native boolean native_getTextEditorRect(long pageHandle, int index, RectF rect, float[] matrix);

    private native int native_getTypeByFocus(long docHandle, long pageHandle);

    private native boolean native_getWordIndex(long pageHandle, float x, float y, int[] result);

    private native boolean native_getWordRect(long pageHandle, int wordIndex, RectF rect);

    private native boolean native_hasText(long pageHandle, float x, float y);

    private native boolean native_isTextBold(long pageHandle);

    private native boolean native_isTextDelLine(long pageHandle);

    private native boolean native_isTextItalic(long pageHandle);

    private native boolean native_isTextUnderLine(long pageHandle);

    private native boolean native_killEditorFocus(long docHandle);

    private native boolean native_killFormFocus(long docHandle);

    private native boolean native_onChars(long docHandle, long pageHandle, String chars);

    private native boolean native_onKeyDown(long docHandle, long pageHandle, int keyCode, int modifiers);

    private native boolean native_onTouchDown(long docHandle, long pageHandle, float x, float y, int flags);

    private native boolean native_onTouchOnAnnotation(long pageHandle, long annotationHandle);

    private native boolean native_onTouchUp(long docHandle, long pageHandle, float x, float y);

    private native boolean native_saveText(long docHandle, long pageHandle, boolean commit);

    private native boolean native_setCaretIndex(long pageHandle, int index);

    private native boolean native_setDocStatus(long docHandle, int status);

    private native boolean native_setFocusWriterRect(long pageHandle, RectF rect);

    private native boolean native_setFontSize(long pageHandle, float size);

    private native boolean native_setFontStyle(long pageHandle, String fontStyle);

    private native boolean native_setSelection(long pageHandle, int start, int end);

    private native boolean native_setTextColor(long pageHandle, int color);

    private boolean isDocumentInvalid(PDFDocument document) {
        return document == null || !document.isValid();
    }

    /**
     * Checks the page itself; isPageInvalid checks only its document, and most wrappers need both
     * to pass before touching native code.
     */
    private boolean isPageInactive(PDFPage page) {
        return page == null || !page.isValid();
    }

    /**
     * Checks the owning document rather than the page; a null page also counts as invalid here.
     */
    private boolean isPageInvalid(PDFPage page) {
        return page == null || this.isDocumentInvalid(page.getDocument());
    }

    /**
     * -1 marks an invalid page; any other value comes straight from native code.
     */
    public int getFocusType(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? native_getTypeByFocus(page.getDocument().getHandle(), page.getHandle()) : -1;
    }

    /**
     * result is filled only by the native call; on an invalid page it is left untouched and false
     * is returned.
     */
    public boolean getWordIndexAt(PDFPage page, float x, float y, int[] result) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && native_getWordIndex(page.getHandle(), x, y, result);
    }

    /**
     * The -1 fallback for an invalid page is the same int as opaque white (0xFFFFFFFF) in ARGB
     * packing.
     */
    public int getTextColor(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? native_getTextColor(page.getHandle()) : -1;
    }

    /**
     * Returns null when the word rect has all edges zero, eight corner floats on success, and a
     * nine-element zeroed array on an invalid page, so a null check alone does not cover every
     * failure.
     */
    public float[] getWordQuad(PDFPage page, int wordIndex) {
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            RectF rect = new RectF();
            float[] matrix = new float[9];
            this.native_getWordRect(page.getHandle(), wordIndex, rect);
            if (this.isRectEmpty(rect)) {
                return null;
            } else {
                // Reuses the focus matrix to place the word rect; this is the same matrix
                // getFocusQuad uses.
                this.native_getFocusMatrix(page.getHandle(), matrix);
                return this.getTransformedCorners(page, rect, matrix);
            }
        } else {
            return new float[9];
        }
    }

    public boolean hasTextAt(PDFPage page, float x, float y) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_hasText(page.getHandle(), x, y);
    }

    public boolean isTextBold(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_isTextBold(page.getHandle());
    }

    public boolean isTextStrikethrough(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_isTextDelLine(page.getHandle());
    }

    public boolean isTextItalic(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_isTextItalic(page.getHandle());
    }

    public boolean isTextUnderlined(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_isTextUnderLine(page.getHandle());
    }

    /**
     * killEditorFocus and killFormFocus act on the whole document, so they need only its handle
     * and validity.
     */
    public boolean killEditorFocus(PDFDocument document) {
        return !this.isDocumentInvalid(document) && this.native_killEditorFocus(document.getHandle());
    }

    public boolean killFormFocus(PDFDocument document) {
        return !this.isDocumentInvalid(document) && this.native_killFormFocus(document.getHandle());
    }

    public boolean inputChars(PDFPage page, String chars) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_onChars(page.getDocument().getHandle(), page.getHandle(), chars);
    }

    /**
     * Runs touchDown and then touchUp at the same point; touchUp is skipped when touchDown returns
     * false, so a failed press sends no release.
     */
    public boolean tap(PDFPage page, float x, float y, int flags) {
        return !this.touchDown(page, x, y, flags) ? false : this.touchUp(page, x, y);
    }

    /**
     * keyCode and modifiers are passed through unchanged.
     */
    public boolean onKeyDown(PDFPage page, int keyCode, int modifiers) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_onKeyDown(page.getDocument().getHandle(), page.getHandle(), keyCode, modifiers);
    }

    public boolean touchDown(PDFPage page, float x, float y, int flags) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_onTouchDown(page.getDocument().getHandle(), page.getHandle(), x, y, flags);
    }

    public boolean touchUp(PDFPage page, float x, float y) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_onTouchUp(page.getDocument().getHandle(), page.getHandle(), x, y);
    }

    public boolean saveText(PDFPage page, boolean commit) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_saveText(page.getDocument().getHandle(), page.getHandle(), commit);
    }

    public boolean setCaretIndex(PDFPage page, int index) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_setCaretIndex(page.getHandle(), index);
    }

    /**
     * Only the document is checked; status is passed through unchanged.
     */
    public boolean setDocStatus(PDFDocument document, int status) {
        return !this.isDocumentInvalid(document) && this.native_setDocStatus(document.getHandle(), status);
    }

    public boolean setFontStyle(PDFPage page, String fontStyle) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_setFontStyle(page.getHandle(), fontStyle);
    }

    /**
     * The caller's rect is in device space; it is mapped into a fresh page-space rect, so the
     * caller's rect is not modified. The two guards match the combined check used elsewhere.
     */
    public boolean setFocusWriterRect(PDFPage page, RectF rect) {
        if (this.isPageInactive(page)) {
            return false;
        } else if (this.isPageInvalid(page)) {
            return false;
        } else {
            RectF pageRect = new RectF();
            page.getDeviceToPageMatrix().mapRect(pageRect, rect);
            return this.native_setFocusWriterRect(page.getHandle(), pageRect);
        }
    }

    public boolean setSelection(PDFPage page, int start, int end) {
        // start and end go to native code unchecked; no ordering is enforced here.
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_setSelection(page.getHandle(), start, end);
    }

    public boolean deleteText(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_delete(page.getHandle());
    }

    /**
     * Like disableTextBold, setFontSize and enableTextBold, this checks only the page's own
     * validity and skips the document check.
     */
    public boolean setTextColor(PDFPage page, int color) {
        return !this.isPageInactive(page) ? this.native_setTextColor(page.getHandle(), color) : false;
    }

    public boolean disableTextBold(PDFPage page) {
        return !this.isPageInactive(page) ? this.native_disEnableTextBold(page.getHandle()) : false;
    }

    public boolean setFontSize(PDFPage page, float size) {
        return !this.isPageInactive(page) ? this.native_setFontSize(page.getHandle(), size) : false;
    }

    public boolean disableTextStrikethrough(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_disEnableTextDelLine(page.getHandle());
    }

    // A rect whose edges are all zero (left unfilled) is treated as empty.
    private boolean isRectEmpty(RectF rect) {
        // A null rect also counts as empty, while a rect such as (0,5,0,10) is not empty here even
        // though RectF.isEmpty would report it empty.
        return rect == null || rect.left == 0.0F && rect.right == 0.0F && rect.top == 0.0F && rect.bottom == 0.0F;
    }

    /**
     * Checks only that the annotation's page has a valid document, not page.isValid(), then passes
     * both raw handles.
     */
    public boolean onTouchAnnotation(PDFAnnotation annotation) {
        if (annotation != null && !this.isPageInvalid(annotation.getPage())) {
            long pageHandle = annotation.getPage().getHandle();
            long annotationHandle = annotation.getHandle();
            return this.native_onTouchOnAnnotation(pageHandle, annotationHandle);
        } else {
            return false;
        }
    }

    public boolean disableTextItalic(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_disEnableTextItalic(page.getHandle());
    }

    public boolean disableTextUnderline(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_disEnableTextUnderLine(page.getHandle());
    }

    public boolean enableTextBold(PDFPage page) {
        return !this.isPageInactive(page) ? this.native_enableTextBold(page.getHandle()) : false;
    }

    public boolean enableTextStrikethrough(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_enableTextDelLine(page.getHandle());
    }

    public boolean enableTextItalic(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_enableTextItalic(page.getHandle());
    }

    public boolean enableTextUnderline(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) && this.native_enableTextUnderLine(page.getHandle());
    }

    /**
     * Only page validity is checked before the native call; getTransformedCorners then also checks
     * the document, so an invalid document still gives eight zeros. A focus rect with all edges
     * zero is treated as no focus and returns the same zeroed array.
     */
    public float[] getFocusQuad(PDFPage page) {
        float[] empty = new float[8];
        if (this.isPageInactive(page)) {
            return empty;
        } else {
            RectF rect = new RectF();
            this.native_getFocusRect(page.getHandle(), rect);
            if (this.isRectEmpty(rect)) {
                return empty;
            } else {
                float[] matrix = new float[9];
                this.native_getFocusMatrix(page.getHandle(), matrix);
                return this.getTransformedCorners(page, rect, matrix);
            }
        }
    }

    /**
     * rect is both output and input: native code fills it, then it is mapped in place to device
     * space, and the native boolean is returned unchanged.
     */
    public boolean getFocusRect(PDFPage page, RectF rect) {
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            boolean found = this.native_getFocusRect(page.getHandle(), rect);
            page.getPageToDeviceMatrix().mapRect(rect);
            return found;
        } else {
            return false;
        }
    }

    /**
     * An invalid page returns a zero rect; otherwise the native rect is mapped to device space.
     * Unlike the quad getters, no focus matrix is applied.
     */
    public RectF getImageRect(PDFPage page, int index) {
        RectF rect = new RectF();
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            this.native_getImageRect(page.getHandle(), index, rect);
            page.getPageToDeviceMatrix().mapRect(rect);
        }
        return rect;
    }

    public int getImageCount(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getImageCount(page.getHandle()) : -1;
    }

    public float[] getCaretQuad(PDFPage page) {
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            RectF rect = new RectF();
            float[] matrix = new float[9];
            this.native_getFocusMatrix(page.getHandle(), matrix);
            this.native_getCaretInfo(page.getHandle(), rect);
            if (this.isRectEmpty(rect)) {
                return new float[8];
            } else {
                // Widens the caret by one unit in the rect's own space so a zero-width caret still
                // has area: left = right = 100 becomes 100 to 101 before transforming.
                ++rect.right;
                return this.getTransformedCorners(page, rect, matrix);
            }
        } else {
            return new float[8];
        }
    }

    /**
     * The 0 fallback for an invalid page is also a valid character index.
     */
    public int getCharIndexAt(PDFPage page, float x, float y) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getCharIndexAtPos(page.getHandle(), x, y) : 0;
    }

    public int getFocusCharCount(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getFocusCharCount(page.getHandle()) : 0;
    }

    /**
     * Fallbacks for an invalid page are 0.0 here and an empty string for getFontStyle.
     */
    public float getFontSize(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getFontSize(page.getHandle()) : 0.0F;
    }

    public String getFontStyle(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getFontStyle(page.getHandle()) : "";
    }

    /**
     * -1, not 0, marks an invalid page for this count, as in getTextEditorCount and getImageCount.
     */
    public int getSelTextEditorCount(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getSelTextEditorCount(page.getHandle()) : -1;
    }

    /**
     * The fallback is a two-element array, not the eight floats of a quad. The native result is
     * ignored and no empty-rect check is made, so an unfilled rect still goes through
     * getTransformedCorners.
     */
    public float[] getSelTextEditorQuad(PDFPage page, int index) {
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            RectF rect = new RectF();
            float[] matrix = new float[9];
            this.native_getSelTextEditorRect(page.getHandle(), index, rect, matrix);
            return this.getTransformedCorners(page, rect, matrix);
        } else {
            return new float[2];
        }
    }

    /**
     * Returns a two-element array filled by native code, or a zero-length array on an invalid
     * page, so check the length before indexing.
     */
    public int[] getSelection(PDFPage page) {
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            int[] selection = new int[2];
            this.native_getSelection(page.getHandle(), selection);
            return selection;
        } else {
            return new int[0];
        }
    }

    public String getTextByRange(PDFPage page, int start, int end) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getTextByRange(page.getHandle(), start, end) : "";
    }

    public int getTextEditorCount(PDFPage page) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.native_getTextEditorCount(page.getHandle()) : -1;
    }

    /**
     * Delegates with a scratch rect that is then discarded; getTextEditorQuadInRect also gives
     * back the untransformed editor rect.
     */
    public float[] getTextEditorQuad(PDFPage page, int index) {
        return !this.isPageInactive(page) && !this.isPageInvalid(page) ? this.getTextEditorQuadInRect(page, index, new RectF()) : new float[2];
    }

    /**
     * rect receives the untransformed native rect, and the returned quad holds the device-space
     * corners; the fallback is two zeros.
     */
    public float[] getTextEditorQuadInRect(PDFPage page, int index, RectF rect) {
        if (!this.isPageInactive(page) && !this.isPageInvalid(page)) {
            float[] matrix = new float[9];
            this.native_getTextEditorRect(page.getHandle(), index, rect, matrix);
            return this.getTransformedCorners(page, rect, matrix);
        } else {
            return new float[2];
        }
    }

    /**
     * The declaration order gives ordinals 0 (KSPPDF_Focus_None) through 7.
     */
    public static enum FocusType {
        KSPPDF_Focus_None,
        KSPPDF_Focus_Text,
        KSPPDF_Focus_Image,
        KSPPDF_Focus_Path,
        KSPPDF_Focus_Widget,
        KSPPDF_Focus_Freetext,
        KSPPDF_Focus_Freetext_Callout,
        KSPPDF_Focus_Freetext_Typewriter;
    }
}
