/*
 * Adapts the PDF form-fill engine's callbacks to one FormFillListener for a PDFDocument,
 * registering itself on construction and unregistering in dispose. Most callbacks forward to the
 * listener only when one is set and the document is valid, and otherwise return 0 or do nothing.
 * Invalidation areas are grown, mapped to device coordinates through a cached page, and handed to
 * the listener. The active listener can be stashed with saveFormFillListener and brought back with
 * restoreFormFillListener.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Matrix;
import android.graphics.RectF;

import check.Preconditions;
import cn.norvavio.moffice.pdf.core.formfill.IPDFFormFillBack;
import app.pdf.page.PdfPageService;
import app.context.ClipboardStub;

public class PDFFormFillCallback implements IPDFFormFillBack {
    private PDFDocument mDoc;
    private RectF mInvalidRect;
    private FormFillListener mListener;
    private PDFPage mCachePage;
    private FormFillListener mSaveListener;
    private boolean mHasSave;
    private static long preTime;

    public static interface FormFillListener
    {
        public void onInvalidate(PDFPage page, RectF rect);

        public void onTextFieldFocus(PDFDocument doc, boolean isFocus);

        public void onPopupMessageBox(int pageIndex, int type);

        public int onAddUndo(long undoItem);

        public int onClearRedoUndo();
    }

    public PDFFormFillCallback(PDFDocument doc)
    {
        mDoc = doc;
        mDoc.registerFormFillCallback(this);
        mInvalidRect = new RectF();
    }

    void cleanFormFillListener()
    {
        mListener = null;
    }

    public void dispose()
    {
        mDoc.unregisterFormFillCallback();
        mDoc = null;
        mListener = null;
        mCachePage = null;
    }

    /**
     * The type argument is ignored, so edit undos take the same path as onAddUndo.
     */
    @Override
    public int onAddEditUndo(long undoItem, int type) {
        if (mListener != null && mDoc.isValid()) {
            return mListener.onAddUndo(undoItem);
        }
        return 0;
    }

    @Override
    public int onAddUndo(long undoItem) {
        if (mListener != null && mDoc.isValid()) {
            return mListener.onAddUndo(undoItem);
        }
        return 0;
    }

    @Override
    public int onClearRedoUndo() {
        if (mListener != null && mDoc.isValid()) {
            return mListener.onClearRedoUndo();
        }
        return 0;
    }

    @Override
    public void onFormFillInvalidate(int pageIndex, double x1, double y1, double x2, double y2) {
        if (!mDoc.isValid()) {
            return;
        }

        // The engine's index is raised by one before getPage and before the comparison with
        // getPageNumber, so engine index 0 looks up page 1.
        pageIndex += 1;
        // The cached page is kept while invalidations stay on one page, which skips getPage; a
        // different page number replaces it.
        if (mCachePage == null) {
            PDFPage page = mDoc.getPage(pageIndex);
            mInvalidRect.set((float) x1, (float) y1, (float) x2, (float) y2);
            // Grows the rect by 2 on each side before mapping, so (10,10,20,20) becomes
            // (8,8,22,22) in page space.
            mInvalidRect.inset(-2f, -2f);
            Matrix mat = page.getPageToDeviceMatrix();
            mat.mapRect(mInvalidRect);
            mCachePage = page;
        } else if (mCachePage.getPageNumber() == pageIndex) {
            // cached page already matches, reuse it for the new rect
            mInvalidRect.set((float) x1, (float) y1, (float) x2, (float) y2);
            mInvalidRect.inset(-2f, -2f);
            Matrix mat = mCachePage.getPageToDeviceMatrix();
            mat.mapRect(mInvalidRect);
        } else {
            PDFPage page = mDoc.getPage(pageIndex);
            mInvalidRect.set((float) x1, (float) y1, (float) x2, (float) y2);
            mInvalidRect.inset(-2f, -2f);
            Matrix mat = page.getPageToDeviceMatrix();
            mat.mapRect(mInvalidRect);
            mCachePage = page;
        }
        // The rect and cached page are still updated when no listener is set.
        if (mListener == null) {
            return;
        }
        // The same mInvalidRect object is passed on every call, so its values change at the next
        // invalidation.
        mListener.onInvalidate(mCachePage, mInvalidRect);
    }

    @Override
    public void onFromFillTextFieldFocus(boolean isFocus) {
        if (mListener != null && mDoc.isValid()) {
            mListener.onTextFieldFocus(mDoc, isFocus);
        }
    }

    @Override
    public String onGetClipboardText() {
        // Clipboard reads always return an empty string after ClipboardStub.handle.
        ClipboardStub.handle();
        return "";
    }

    @Override
    public void onPopupMessageBox(int type, int stringId) {
        if (mListener != null && mDoc.isValid()) {
            mListener.onPopupMessageBox(type, stringId);
        }
    }
    
    @Override
    public void onReloadTextPage(int pageIndex){
        // Looks the page up through the PdfPageService singleton, not mDoc; a null page fails the
        // state check and nothing is reloaded.
        PDFPage page = PdfPageService.getInstance().getPage(pageIndex);
        if (page == null) {
            Preconditions.checkState(false);
            return;
        }
        page.reloadTextPage();
    }

    @Override
    public void onSetClipboardText(String text) {
        ClipboardStub.handle();
    }

    public void setListener(FormFillListener listener)
    {
        mListener = listener;
    }

    /**
     * Needs a prior save; it restores the stashed listener and clears the saved state so a new
     * save can follow.
     */
    void restoreFormFillListener() {
        Preconditions.checkState(mHasSave);
        if (!mHasSave) {
            return;
        }
        mListener = mSaveListener;
        mSaveListener = null;
        mHasSave = false;
    }

    /**
     * Stashes the current listener without clearing it, and a second save before a restore is
     * ignored.
     */
    void saveFormFillListener() {
        Preconditions.checkState(mSaveListener == null);
        if (mHasSave) {
            return;
        }
        mSaveListener = mListener;
        mHasSave = true;
    }
}
