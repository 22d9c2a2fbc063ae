/*
 * Wraps one native PDF document handle (mNativePdfDoc) and passes it to JNI calls for opening,
 * password checks, page editing, watermark sessions, permissions and outlines. The static
 * openPDF/newPDF factories and the instance open method obtain the handle, and closePDF sets it
 * back to 0, after which the guarded methods return defaults instead of calling native code.
 * Helper objects such as editors, the saver, the selection holder and the transaction manager are
 * created lazily and kept for the life of the instance. Edited pages are recorded in mModifyPages
 * and later committed by writeEditPages or refreshed by reloadTextAndSearchPage. Change rectangles
 * arrive through notifyContentChanged and the transaction manager and reach registered
 * RectListeners through ListenerDispatcher, which either forwards them at once or merges them per
 * page.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import cache.NativeHandleFactory;
import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.annot.AnnotationObserverList;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotationEditor;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.edit.PDFTextEditor;
import cn.norvavio.moffice.pdf.core.io.DocumentSaver;
import cn.norvavio.moffice.pdf.core.io.PDFDocumentSaver;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;
import cn.norvavio.moffice.pdf.core.reflow.ReflowManager;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.tools.PDFDocinfo;

import check.Preconditions;
import crash.AppErrorException;
import crash.AppFailureException;
import crash.AppRuntimeException;
import crash.AppStateException;
import document.BookProtection;
import document.DocProtection;
import app.files.rename.FileRenamer;
import app.log.FileSizeUtils;
import app.log.Logger;
import app.pdf.page.PdfPageService;
import reclaim.ReclaimedManager;
import app.pdf.document.PdfDocumentHolder;
import selection.PageSelector;
import temporary.PDFTemporaryManager;
import app.pdf.transaction.Listener;
import app.pdf.transaction.TransactionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PDFDocument extends AnnotationObserverList {
    /**
     * Receives change rectangles both directly and as the TransactionManager listener, and fans
     * them out to the registered RectListeners; it also keeps one pending page and rectangle for
     * merging.
     */
    private class ListenerDispatcher implements RectListener, Listener {
        private volatile ArrayList<RectListener> listeners;
        /**
         * Page whose changed area is collected in pendingRect; it starts at 0 and is only changed
         * by accumulate.
         */
        private int pendingPage;
        /**
         * A single reused rectangle; a copy is handed to listeners whenever it is flushed, because
         * it is overwritten right afterwards.
         */
        private RectF pendingRect;

        private ListenerDispatcher() {
            this.listeners = new ArrayList();
            this.pendingRect = new RectF();
        }

        // Coalesces change notifications while a transaction is running:
        // 0 means nothing pending, -1 means "everything changed".
        private void accumulate(int pageNumber, RectF rect, boolean isEdit) {
            // Example: with nothing pending, a call for page 3 with (0,0,10,10) stores both; a
            // second call for page 3 with (5,5,20,20) grows the pending rectangle to (0,0,20,20)
            // by union.
            if (this.pendingPage == 0) {
                this.pendingPage = pageNumber;
                this.pendingRect.set(rect);
            } else if (this.pendingPage == -1) {
            } else {
                // A page number of 0 or below switches the state to -1 and clears the rectangle;
                // from then on every call takes the empty -1 branch and is dropped.
                if (pageNumber <= 0) {
                    this.pendingPage = -1;
                    this.pendingRect.setEmpty();
                } else if (this.pendingPage == pageNumber) {
                    this.pendingRect.union(rect);
                } else {
                    // A different page flushes the stored one first. For example, with page 3
                    // pending as (0,0,20,20), a call for page 5 notifies page 3 with a copy of
                    // that rectangle, then page 5 becomes pending. The flushed notification
                    // carries the isEdit value of the current call, not of the call that stored
                    // page 3.
                    notifyListeners(this.pendingPage, new RectF(this.pendingRect), isEdit);
                    this.pendingPage = pageNumber;
                    this.pendingRect.set(rect);
                }
            }
        }

        private void notifyListeners(int pageNumber, RectF rect, boolean isEdit) {
            if (isEdit) {
                // The document's own hook runs before any listener and only for edits.
                PDFDocument.this.onContentChangedInDoc(pageNumber, rect);
            }
            // The list lock is held only while the size is read and one element is fetched, so the
            // callback itself runs unlocked and a listener may add or remove listeners during
            // dispatch; the loop stops at the first index past the current size.
            for (int index = 0; ; index++) {
                RectListener listener;
                synchronized (this.listeners) {
                    if (index >= this.listeners.size()) {
                        return;
                    }
                    listener = this.listeners.get(index);
                }
                listener.onRect(pageNumber, rect, isEdit);
            }
        }

        @Override
        public void onRect(int pageNumber, RectF rect, boolean isEdit) {
            // Decided per call: when transaction().isIdle() is true the rectangle goes through
            // accumulate, otherwise it is delivered immediately to every listener.
            if (PDFDocument.this.transaction().isIdle()) {
                accumulate(pageNumber, rect, isEdit);
            } else {
                notifyListeners(pageNumber, rect, isEdit);
            }
        }

        public void addListener(RectListener rectListener) {
            synchronized (this.listeners) {
                // Registering the same listener twice has no effect, so it is called at most once
                // per notification.
                if (!this.listeners.contains(rectListener)) {
                    this.listeners.add(rectListener);
                }
            }
        }

        public void clearListeners() {
            synchronized (this.listeners) {
                this.listeners.clear();
            }
        }

        public void removeListener(RectListener rectListener) {
            synchronized (this.listeners) {
                this.listeners.remove(rectListener);
            }
        }
    }

    /**
     * Result codes of the native open calls; openPDF tests the literals -6, -5, -3 and -2, which
     * are OPEN_SUFFIX, OPEN_SECURITY_HANDLER, OPEN_PASSWORD and OPEN_FILE_FORMAT.
     */
    public static final int OPEN_CERTIFICATE = -4;
    public static final int OPEN_ERROR = -1;
    public static final int OPEN_FILE_DAMAGE_ERROR = -8;
    public static final int OPEN_FILE_FORMAT = -2;
    public static final int OPEN_FILE_PATH_ERROR = -7;
    public static final int OPEN_NEED_PASSWORD = -11;
    public static final int OPEN_PASSWORD = -3;
    public static final int OPEN_PASSWORD_ERROR = -10;
    public static final int OPEN_SECURITY_HANDLER = -5;
    public static final int OPEN_SUCCESS = 0;
    public static final int OPEN_SUFFIX = -6;
    public static final int OPEN_UNSUPPORTED_SECURITY_ERROR = -9;
    /**
     * Single-bit flags tested against the mask from getPermissions; hasPermission requires all
     * eight of them (4+8+16+32+256+512+1024+2048 = 3900) unless the document is opened as owner.
     */
    public static final int Permissions_ASSEMBLE = 1024;
    public static final int Permissions_COPYTEXT = 16;
    public static final int Permissions_EDITANNOT = 32;
    public static final int Permissions_EXTRACT = 512;
    public static final int Permissions_FILLFORM = 256;
    public static final int Permissions_HIGHPRINT = 2048;
    public static final int Permissions_MODIFY = 8;
    public static final int Permissions_PRINT = 4;
    private static final String SLIMPREFIX = "slim_";
    private static final String TAG = null;
    /**
     * Watermark type codes; WATERMARK_NONE (0) is also used as a plain zero in removeWatermarkEnd
     * and setDocStatus.
     */
    public static final int WATERMARK_IAMGE = 1;
    public static final int WATERMARK_NONE = 0;
    public static final int WATERMARK_TEXT = 2;
    /**
     * Shared by every instance, so both getDefaultPageBox overloads hand out copies of its values
     * rather than the object itself.
     */
    private static final RectF DEFAULT_PAGEBOX = new RectF(0.0f, 0.0f, 612.0f, 792.0f);
    /**
     * Static, so it is shared by all documents: after any document reports onFirstModified no
     * other document reports it again until dispose resets it.
     */
    private static boolean modifiedOnce;
    private String mAnnotationAuthor;
    private PDFFormFillCallback mCallback;
    private String mFileMd5;
    /**
     * Once set to true by setModified it stays true, even when setModified(false) follows, until
     * setFileModified(false) is called.
     */
    private boolean mFileModified;
    private boolean mModified;
    /**
     * Maps 1-based page numbers to whether the page needs its text reloaded; created on first use
     * and set to null again by writeEditPages.
     */
    private HashMap<Integer, Boolean> mModifyPages;
    /**
     * Handle of the native document; 0 means no document is open and is what isNativeValid tests.
     */
    private long mNativePdfDoc;
    /**
     * Handle of a running add-watermark session from addWatermarkStart, 0 when none; the remove
     * session below works the same way.
     */
    private long mNativeWaterMarkAdd;
    private long mNativeWaterMarkFind;
    private long mNativeWaterMarkRemove;
    private ModifiedListener mOnModifiedListener;
    private volatile PDFAnnotationEditor mPDFAnnotationEditor;
    private PDFFormEditor mPDFFormFillEditor;
    private PDFTemporaryManager mPDFTemporaryManager;
    private volatile PDFDocinfo mPdfDocInfo;
    private PDFPageEditor mPdfEdit;
    private File mPdfFile;
    private volatile ReclaimedManager mReclaimedMgr;
    private ReflowManager mReflowViewLogic;
    private volatile PdfDocumentHolder mSelection;
    private PageSelector mSelector;
    private DocumentSaver saver;
    private PDFTextEditor mTextEditor;
    private ListenerDispatcher mListeners = new ListenerDispatcher();
    private ObjectList mAnnotationListeners = new ObjectList();
    private boolean needPassword;
    /**
     * Page indices recorded by addAfterLoadPage; a concurrent set, so it can be read and filled
     * from different threads without extra locking.
     */
    private Set<Integer> mHasAfterLoadPages = Collections.newSetFromMap(new ConcurrentHashMap());
    /**
     * Created lazily by transaction(), which also registers mListeners on it.
     */
    protected volatile TransactionManager mTransaction;

    public interface ModifiedListener {
        void onFirstModified();

        void onModifiedChanged(boolean modified);
    }

    protected native void native_closeOptimize(long docHandle, long optHandle);

    protected native int native_continueOptimize(long docHandle, long optHandle, int i);

    private native void native_deleteAllEmptyAnnot(long docHandle);

    protected native int native_getFileStructOptimizeSize(long docHandle, long optHandle);

    protected native int native_getFontOptimizeSize(long docHandle, long optHandle);

    protected native int native_getImageOptimizeSize(long docHandle, long optHandle);

    protected native int native_getLinkOptimizeSize(long docHandle, long optHandle);

    protected native int native_getOutlineOptimizeSize(long docHandle, long optHandle);

    protected native int native_getThumbnailOptimizeSize(long docHandle, long optHandle);

    protected native long native_openOptimize(long docHandle, String filePath, int quality);

    private native void native_regAppCallback(long docHandle, PDFFormFillCallback callback);

    private native void native_unregAppCallback(long docHandle);

    private static native void nAddPageFormOtherPDF(long docHandle, long otherPdf, int srcPageNo, int destPageNo);

    private native int nGetEditStatus(long docHandle);

    private native int nGetInsertStatus(long docHandle);

    public static final PDFDocument newPDF() {
        try {
            NativeHandle nativePdfDoc = NativeHandleFactory.createHandle();
            int result = native_newPDF(nativePdfDoc);
            // Success with a zero handle returns null instead of a document; any non-zero result
            // is logged and turned into PdfStdException.
            if (result == 0) {
                return nativePdfDoc.value() != 0 ? new PDFDocument(nativePdfDoc.value()) : null;
            } else {
                Logger.error(TAG, "JNI_newPDF, Unknow Error: " + String.valueOf(result));
                throw new PdfStdException();
            }
        } catch (Throwable th) {
            // The catch also receives the PdfStdException thrown above; rethrowUnchecked throws
            // the same object, so callers see it unchanged.
            throw rethrowUnchecked(th);
        }
    }

    private native int native_addWatermarkContinue(long docHandle, long nativeWaterMarkAdd, int progress);

    private native void native_addWatermarkEnd(long docHandle, long nativeWaterMarkAdd);

    private native void native_addWatermarkStart(long docHandle, WatermarkOption watermarkOption, NativeHandle nativeHandle);

    private native boolean native_backupEditContent(long docHandle, long pageHandle);

    private native int native_canReduceImageSize(long docHandle);

    private native int native_canReduceOtherSize(long docHandle);

    private native int native_closePDF(long docHandle);

    private native int native_closeParser(long docHandle);

    private native int native_createNewPage(long docHandle, NativeHandle hPage, int pageIndex, double width, double height);

    private native int native_createOutline(long docHandle, NativeHandle hOutline);

    private native void native_deletePage(long docHandle, int pageNo);

    private native void native_discardUnusedImageResource(long docHandle);

    private native float native_editRectExpandX(long docHandle);

    private native float native_editRectExpandY(long docHandle);

    private native int native_findWatermark(long docHandle);

    private native String native_getDocCreator(long docHandle);

    private native long native_getFillSign(long docHandle);

    private native long native_getFormfill(long docHandle);

    private native String native_getInvoiceSeller(long docHandle);

    private native String native_getUserPassword(long docHandle);

    private native int native_getOutlineRoot(long docHandle, NativeHandle hOutline);

    private native int native_getPage(long docHandle, int index, NativeHandle hPage);

    private native int native_getPageCount(long docHandle);

    private native int native_getPdfDocInfo(long docHandle, NativeHandle nativePdfDocInfo);

    private native int native_getPermissions(long docHandle);

    private native boolean native_isInvoice(long docHandle);

    private native boolean native_isOwner(long docHandle);

    private native int native_isScanner(long docHandle);

    private native boolean native_isTagged(long docHandle);

    private native boolean native_isTextOrImg(long docHandle, boolean isText);

    private native boolean native_isValid(long docHandle);

    private native boolean native_loadPrivateFonts(long docHandle, String privateDir);

    private native boolean native_movePage(long docHandle, int fromIndex, int toIndex);

    private static native int native_newPDF(NativeHandle nativeHandle);

    private native int native_newPage(long docHandle, NativeHandle hPage, double width, double height);

    private static native int native_openPDF(String filePath, NativeHandle nativePdfDoc);

    private native int native_prePageIsValid(long docHandle, int pageNo);

    private native int native_removeWatermarkContinue(long docHandle, long nativeWaterMarkRemove, int progress);

    private native int native_removeWatermarkEnd(long docHandle, long nativeWaterMarkRemove);

    private native void native_removeWatermarkStart(long docHandle, WatermarkOption watermarkOption, NativeHandle nativeHandle);

    private native int native_reopen(long docHandle, String userPassword);

    private static native int native_reopenInPassword(long docHandle, String password);

    private native boolean native_resizePage(long docHandle, int pageIndex, RectF displayRect, boolean isRedo);

    private native boolean native_resizePageInfo(long docHandle, int pageNo, RectF orgDisplayRect, RectF displayRect, RectF rect, float[] outValue, boolean bFinal);

    private native boolean native_rotatePage(long docHandle, int pageNo, int i2);

    private native int native_save(long j, String str);

    private native void native_saveFont(long docHandle);

    private native void native_setEditRectExpand(long docHandle, float x, float y);

    private native void native_setEditStatus(long docHandle, int editStatus);

    private native void native_setInsertStatus(long docHandle, int insertStatus);

    private native boolean native_setPasswords(long docHandle, String userPassword, String ownerPassword, String writePassword, int permissions, boolean isPerm);

    private native boolean native_swapPage(long docHandle, int fromIndex, int toIndex);

    private native boolean native_syncEditPageObj(long docHandle, long pageHandle, boolean bCommit);

    private native boolean native_unResizePage(long docHandle, int pageNo, RectF displayRect, RectF rect, float[] inValue, boolean bFinal);

    static {
        // Runs once when the class is initialized, which the JVM does before any static factory or
        // constructor of this class executes.
        new PDFModuleMgr().initialize();
    }

    /**
     * Takes over the given native handle; the second constructor leaves mPdfFile null, so
     * file-based methods such as getFileMd5 need the path variant.
     */
    protected PDFDocument(long nativePdfDoc, String pdfFile) {
        this.mNativePdfDoc = nativePdfDoc;
        this.mPdfFile = new File(pdfFile);
    }

    protected PDFDocument(long nativePdfDoc) {
        this.mNativePdfDoc = nativePdfDoc;
    }

    /**
     * Only tests for a non-zero handle; isValid additionally asks the native layer.
     */
    private boolean isNativeValid() {
        return this.mNativePdfDoc != 0;
    }

    void registerFormFillCallback(PDFFormFillCallback callback) {
        native_regAppCallback(this.mNativePdfDoc, callback);
    }

    void unregisterFormFillCallback() {
        native_unregAppCallback(this.mNativePdfDoc);
    }

    /**
     * Lazy creation without synchronization, so it is meant for a single calling thread; all four
     * form-fill listener methods go through it.
     */
    private PDFFormFillCallback formFillCallback() {
        if (this.mCallback == null) {
            this.mCallback = new PDFFormFillCallback(this);
        }
        return this.mCallback;
    }

    /**
     * The digest is computed from the absolute path string, not from the file's bytes; prefixing
     * an empty string leaves the input equal to the path, so the result matches getPathMd5.
     */
    private static String md5digest(File file) {
        Preconditions.checkNotNull(file);
        StringBuilder fmt = new StringBuilder();
        fmt.append("");
        fmt.append(file.getAbsolutePath());
        return FileSizeUtils.md5(fmt.toString());
    }

    public static final PDFDocument openPDF(String filePath) {
        try {
            if (filePath == null) {
                throw new AppRuntimeException();
            }
            File pdfFile = new File(filePath);
            // A missing or unreadable file ends in the AppRuntimeException below, before any
            // native call.
            if (pdfFile.exists() && pdfFile.canRead()) {
                NativeHandle nativePdfDoc = NativeHandleFactory.createHandle();
                int result = native_openPDF(filePath, nativePdfDoc);
                if (result == -6) {
                    throw new AppErrorException();
                } else if (result == -5) {
                    throw new AppFailureException();
                } else if (result == -3) {
                    if (nativePdfDoc.value() != 0) {
                        PDFDocument pdfDoc = new PDFDocument(nativePdfDoc.value(), filePath);
                        pdfDoc.needPassword = true;
                        return pdfDoc;
                    }
                    return null;
                } else if (result == -2) {
                    Logger.error(TAG, "JNI_OpenPDF, FileFormat Error: " + String.valueOf(result));
                    throw new AppStateException();
                } else if (result != 0) {
                    Logger.error(TAG, "JNI_openPDF, Unknow Error: " + String.valueOf(result));
                    throw new PdfStdException();
                } else if (nativePdfDoc.value() != 0) {
                    return new PDFDocument(nativePdfDoc.value(), filePath);
                } else {
                    return null;
                }
            }
            throw new AppRuntimeException();
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Opens a throwaway native document only to probe the password. Returns OPEN_NEED_PASSWORD
     * (-11) for an encrypted file with an empty password, 0 when the password unlocks it,
     * OPEN_PASSWORD (-3) when it does not, and any other open result unchanged.
     */
    public static int checkFilePassword(String filePath, String password) {
        if (filePath == null) {
            throw new AppRuntimeException();
        }
        File file = new File(filePath);
        if (file.exists() && file.canRead()) {
            NativeHandle nativeHandle = NativeHandleFactory.createHandle();
            int result = native_openPDF(filePath, nativeHandle);
            try {
                if (result == -3) {
                    if (TextUtils.isEmpty(password)) {
                        return -11;
                    }
                    // The return value is computed before the finally block runs, so the reopen
                    // attempt happens on a still-open handle.
                    return native_reopenInPassword(nativeHandle.value(), password) == 0 ? 0 : -3;
                }
                return result;
            } finally {
                // The probe's document is closed again (a zero handle, from a failed open, is skipped).
                new PDFDocument(nativeHandle.value(), filePath).closePDF();
            }
        }
        throw new AppRuntimeException();
    }

    public void addListener(RectListener rectListener) {
        this.mListeners.addListener(rectListener);
    }

    public void addAfterLoadPage(int index) {
        this.mHasAfterLoadPages.add(Integer.valueOf(index));
    }

    // Remembers an edited page; once a page needs a reload, that flag is never cleared here.
    public void addModifyPage(int pageNo, boolean needReload) {
        if (this.mModifyPages == null) {
            this.mModifyPages = new HashMap<>();
        }
        // A flag only moves from false to true. Example: addModifyPage(3,false) stores {3:false};
        // addModifyPage(3,true) makes it {3:true}; a later addModifyPage(3,false) leaves it true.
        Boolean current = this.mModifyPages.get(pageNo);
        if (current == null || (needReload && !current)) {
            this.mModifyPages.put(pageNo, needReload);
        }
    }

    /**
     * otherPdf is the native handle of another document; both page numbers are passed to native
     * code as given, without the 1-based to 0-based conversion used elsewhere.
     */
    public void addPageFromPDF(long otherPdf, int srcPageNo, int destPageNo) {
        nAddPageFormOtherPDF(this.mNativePdfDoc, otherPdf, srcPageNo, destPageNo);
    }

    public int addWatermarkContinue(int progress) {
        // Sessions run start, then continue repeatedly with a progress value, then end; without a
        // session this returns OPEN_ERROR (-1).
        if (isNativeValid() && this.mNativeWaterMarkAdd != 0) {
            return native_addWatermarkContinue(this.mNativePdfDoc, this.mNativeWaterMarkAdd, progress);
        }
        return OPEN_ERROR;
    }

    public void addWatermarkEnd() {
        if (isNativeValid() && this.mNativeWaterMarkAdd != 0) {
            native_addWatermarkEnd(this.mNativePdfDoc, this.mNativeWaterMarkAdd);
            // Clearing the handle lets continue and end report no session afterwards, and lets a
            // new start proceed.
            this.mNativeWaterMarkAdd = 0;
        }
    }

    public boolean addWatermarkStart(WatermarkOption watermarkOption) {
        if (isNativeValid()) {
            NativeHandle nativeHandle = NativeHandleFactory.createHandle();
            native_addWatermarkStart(this.mNativePdfDoc, watermarkOption, nativeHandle);
            // The native call writes the session handle into nativeHandle; a zero value means the
            // session did not start and false is returned.
            this.mNativeWaterMarkAdd = nativeHandle.value();
            if (this.mNativeWaterMarkAdd != 0) {
                return true;
            }
        }
        return false;
    }

    public ObjectList annotationListeners() {
        return this.mAnnotationListeners;
    }

    public void backupEditContent() {
        HashMap<Integer, Boolean> hashMap = this.mModifyPages;
        if (hashMap != null) {
            // Keys are 1-based page numbers, matching getPage; pages for which getPage returns
            // null are skipped.
            for (Integer pageNo : hashMap.keySet()) {
                PDFPage page = getPage(pageNo.intValue());
                if (page != null) {
                    native_backupEditContent(this.mNativePdfDoc, page.getHandle());
                }
            }
        }
    }

    public int canReduceImageSize() {
        return native_canReduceImageSize(this.mNativePdfDoc);
    }

    public int canReduceOtherSize() {
        return native_canReduceOtherSize(this.mNativePdfDoc);
    }

    public boolean checkPassword(String password) {
        return setPassword(password);
    }

    public void cleanFormFillListener() {
        formFillCallback().cleanFormFillListener();
    }

    public void closeAndReopen() {
        native_closePDF(this.mNativePdfDoc);
        this.mNativePdfDoc = 0;
        // The wrapper returned by openPDF is dropped and only its handle is kept, so this object
        // now owns the new native document. Unlike closePDF, mSelector is not released here.
        this.mNativePdfDoc = openPDF(this.mPdfFile.getAbsolutePath()).mNativePdfDoc;
    }

    private int closeParser() {
        return native_closeParser(this.mNativePdfDoc);
    }

    public void closeDocument() {
        closePDF();
    }

    /**
     * Synchronized and guarded by the handle check, so repeated calls close the native document
     * only once; the selector is released before the handle goes away.
     */
    public synchronized void closePDF() {
        if (isNativeValid()) {
            if (this.mSelector != null) {
                this.mSelector.release();
            }
            native_closePDF(this.mNativePdfDoc);
            this.mNativePdfDoc = 0;
        }
    }

    public PDFPage createNewPage(int pageNo, double width, double height) {
        Preconditions.assertTrue(pageNo >= 1);
        // pageNo is 1-based and may be one past the last page to append. Example: with 5 pages,
        // pageNo 6 passes index 5 to native code.
        Preconditions.assertTrue(pageNo <= getPageCount() + 1);
        NativeHandle hPage = NativeHandleFactory.createHandle();
        int pageIndex = native_createNewPage(this.mNativePdfDoc, hPage, pageNo - 1, width, height);
        if (pageIndex >= 0) {
            PDFPage page = PDFPage.obtain(this, hPage.value(), pageIndex);
            onPageListChanged();
            return page;
        }
        return null;
    }

    public PDFOutline createOutline() {
        NativeHandle hOutline = NativeHandleFactory.createHandle();
        if (native_createOutline(this.mNativePdfDoc, hOutline) == 0) {
            return new PDFOutline(hOutline.value(), this);
        }
        return null;
    }

    /**
     * pageNo goes to native code unchanged and is not checked here, unlike the range-asserted page
     * methods.
     */
    public void deletePage(int pageNo) {
        native_deletePage(this.mNativePdfDoc, pageNo);
        onPageListChanged();
    }

    /**
     * Drawing goes through the PdfPageService singleton; this document's handle is not passed to
     * it.
     */
    public void printPage(Canvas canvas, int pageNum, int width) {
        PdfPageService.getInstance().drawPage(pageNum, canvas, width);
    }

    public void discardUnusedImageResource() {
        native_discardUnusedImageResource(this.mNativePdfDoc);
    }

    /**
     * Releases helper objects and listeners but does not close the native document; closePDF is a
     * separate step.
     */
    public void dispose() {
        if (this.mPdfDocInfo != null) {
            this.mPdfDocInfo.dispose();
        }
        if (this.mReclaimedMgr != null) {
            this.mReclaimedMgr.clear();
        }
        if (this.mCallback != null) {
            this.mCallback.dispose();
            this.mCallback = null;
        }
        getSaver().dispose();
        this.mSelector = null;
        // Resetting this static flag also lets other open documents report onFirstModified again.
        modifiedOnce = false;
        this.mOnModifiedListener = null;
        if (this.mSelection != null) {
            this.mSelection.close();
        }
        if (this.mTransaction != null) {
            this.mTransaction.clear();
        }
        this.mListeners.clearListeners();
        unRegisterAnnotationObserverAll();
    }

    public float editRectExpandX() {
        return native_editRectExpandX(this.mNativePdfDoc);
    }

    public float editRectExpandY() {
        return native_editRectExpandY(this.mNativePdfDoc);
    }

    public boolean export(String filePath, FileRenamer renamer) {
        return getSaver().exportTo(filePath, renamer);
    }

    public int findWatermark() {
        if (!isNativeValid()) {
            return 0;
        }
        return native_findWatermark(this.mNativePdfDoc);
    }

    public String getAnnotationAuthor() {
        return this.mAnnotationAuthor;
    }

    public BookProtection getBookProtection() {
        return null;
    }

    /**
     * Returns a fresh copy, so callers may modify the result freely.
     */
    @Deprecated
    public RectF getDefaultPageBox() {
        return new RectF(DEFAULT_PAGEBOX);
    }

    public String getDocCreator() {
        if (!isNativeValid()) {
            return "";
        }
        return native_getDocCreator(this.mNativePdfDoc);
    }

    public DocProtection getDocProtection() {
        return null;
    }

    public int getEditStatus() {
        return nGetEditStatus(this.mNativePdfDoc);
    }

    public final File getFile() {
        return this.mPdfFile;
    }

    /**
     * Cached after the first call; it requires mPdfFile to be set, which the one-argument
     * constructor does not do.
     */
    public String getFileMd5() {
        if (this.mFileMd5 == null) {
            this.mFileMd5 = md5digest(this.mPdfFile);
        }
        return this.mFileMd5;
    }

    public long getFillSign() {
        return native_getFillSign(this.mNativePdfDoc);
    }

    public long getFormfill() {
        return native_getFormfill(this.mNativePdfDoc);
    }

    public long getHandle() {
        return this.mNativePdfDoc;
    }

    public int getInsertStatus() {
        return nGetInsertStatus(this.mNativePdfDoc);
    }

    public String getInvoiceSeller() {
        if (!isNativeValid()) {
            return null;
        }
        return native_getInvoiceSeller(this.mNativePdfDoc);
    }

    public String getNativeUserPassword() {
        return native_getUserPassword(this.mNativePdfDoc);
    }

    public int getOpenPageCount() {
        return getPageCount();
    }

    public synchronized PDFOutline getOutlineRoot() {
        if (!isNativeValid()) {
            return null;
        }
        NativeHandle hOutline = NativeHandleFactory.createHandle();
        if (native_getOutlineRoot(this.mNativePdfDoc, hOutline) == 0) {
            return new PDFOutline(hOutline.value(), this);
        }
        return null;
    }

    /**
     * Double-checked lazy creation; the field is volatile, so a thread that sees it non-null also
     * sees a fully built editor. mPdfDocInfo, mReclaimedMgr, mSelection and mTransaction use the
     * same pattern.
     */
    public PDFAnnotationEditor getPDFAnnotationEditor() {
        if (this.mPDFAnnotationEditor == null) {
            synchronized (this) {
                if (this.mPDFAnnotationEditor == null) {
                    this.mPDFAnnotationEditor = new PDFAnnotationEditor(this);
                }
            }
        }
        return this.mPDFAnnotationEditor;
    }

    /**
     * Built once from the native form-fill handle read at that moment.
     */
    public synchronized PDFFormEditor getPDFFormFillEditor() {
        if (this.mPDFFormFillEditor == null) {
            this.mPDFFormFillEditor = new PDFFormEditor(getFormfill());
        }
        return this.mPDFFormFillEditor;
    }

    public PDFTemporaryManager getPDFTemporaryManager() {
        if (this.mPDFTemporaryManager == null) {
            this.mPDFTemporaryManager = new PDFTemporaryManager(this);
        }
        return this.mPDFTemporaryManager;
    }

    /**
     * index is 1-based and must not exceed getPageCount; it is converted to the 0-based index the
     * native layer uses. Example: index 1 fetches native page 0.
     */
    public PDFPage getPage(int index) {
        Preconditions.assertTrue(index >= 1);
        Preconditions.assertTrue(index <= getPageCount());
        if (!isNativeValid()) {
            return null;
        }
        return getPageFromNative(index - 1);
    }

    private PDFPage getPageFromNative(int index) {
        NativeHandle hPage = NativeHandleFactory.createHandle();
        if (native_getPage(this.mNativePdfDoc, index, hPage) == 0) {
            return PDFPage.obtain(this, hPage.value(), index);
        }
        return null;
    }

    /**
     * Returns 0 once the document is closed, which also makes every 1-based range assertion fail
     * for a closed document.
     */
    public int getPageCount() {
        return isNativeValid() ? native_getPageCount(this.mNativePdfDoc) : 0;
    }

    public synchronized PDFPageEditor getPageEditor() {
        if (this.mPdfEdit == null) {
            this.mPdfEdit = new PDFPageEditor();
        }
        return this.mPdfEdit;
    }

    public String getPathMd5() {
        return FileSizeUtils.md5(this.mPdfFile.getAbsolutePath());
    }

    public PDFDocinfo getPdfDocInfo() {
        if (this.mPdfDocInfo == null) {
            synchronized (this) {
                if (this.mPdfDocInfo == null) {
                    NativeHandle nativePdfDocInfo = NativeHandleFactory.createHandle();
                    // If the native call fails the field stays null and the next call tries again.
                    if (native_getPdfDocInfo(this.mNativePdfDoc, nativePdfDocInfo) == 0) {
                        Logger.debug("PDFDocument", " getPdfDocInfo nativePdfDocInfo = " + String.valueOf(nativePdfDocInfo));
                        this.mPdfDocInfo = new PDFDocinfo(nativePdfDocInfo.value());
                    }
                }
            }
        }
        return this.mPdfDocInfo;
    }

    /**
     * The mask is only read when isValid passes; otherwise 0, meaning no permission bits are set.
     */
    public int getPermissions() {
        if (!isValid()) {
            return 0;
        }
        return native_getPermissions(this.mNativePdfDoc);
    }

    public ReflowManager getReflowLogic() {
        return this.mReflowViewLogic;
    }

    public synchronized DocumentSaver getSaver() {
        if (this.saver == null) {
            this.saver = new PDFDocumentSaver(this);
        }
        return this.saver;
    }

    public synchronized PDFTextEditor getTextEditor() {
        if (this.mTextEditor == null) {
            this.mTextEditor = new PDFTextEditor();
        }
        return this.mTextEditor;
    }

    public int getVersion() {
        return 0;
    }

    /**
     * Example: a mask of 3900 passes; the same mask without 2048 fails. Bits 1, 2, 64 and 128 are
     * not checked. getPermissions is called again for each test, so the native call repeats up to
     * eight times.
     */
    public boolean hasPermission() {
        return isOwner() || ((getPermissions() & 4) == 4 && (getPermissions() & 8) == 8 && (getPermissions() & Permissions_COPYTEXT) == Permissions_COPYTEXT && (getPermissions() & Permissions_EDITANNOT) == Permissions_EDITANNOT && (getPermissions() & Permissions_FILLFORM) == Permissions_FILLFORM && (getPermissions() & Permissions_EXTRACT) == Permissions_EXTRACT && (getPermissions() & 1024) == 1024 && (getPermissions() & Permissions_HIGHPRINT) == Permissions_HIGHPRINT);
    }

    public boolean hasWritePassword() {
        return false;
    }

    public boolean isAfterLoadPage(int index) {
        return this.mHasAfterLoadPages.contains(Integer.valueOf(index));
    }

    public boolean isDirty() {
        return isModified();
    }

    public boolean isEmptySlides() {
        return false;
    }

    public boolean isEncryptFile() {
        return this.needPassword;
    }

    public boolean isFileModified() {
        return this.mFileModified;
    }

    public boolean isInvoice() {
        if (!isNativeValid()) {
            return false;
        }
        return native_isInvoice(this.mNativePdfDoc);
    }

    public boolean isModified() {
        return this.mModified;
    }

    public boolean isOwner() {
        if (!isValid()) {
            return false;
        }
        return native_isOwner(this.mNativePdfDoc);
    }

    public boolean isPureImgDocument() {
        return native_isTextOrImg(this.mNativePdfDoc, false);
    }

    public boolean isPureTextDocument() {
        return native_isTextOrImg(this.mNativePdfDoc, true);
    }

    public boolean isScanner() {
        return native_isScanner(this.mNativePdfDoc) == 1;
    }

    public boolean isSecurityFile() {
        return false;
    }

    public boolean isTagged() {
        return native_isTagged(this.mNativePdfDoc);
    }

    /**
     * Requires both a non-zero handle and the native layer's own validity check, so the native
     * check is never reached with a zero handle.
     */
    public final boolean isValid() {
        if (isNativeValid() && native_isValid(this.mNativePdfDoc)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the String overload, this one does not check the handle, and a null File is not
     * handled.
     */
    public void loadPrivateFonts(File privateDir) {
        if (privateDir.exists() && privateDir.isDirectory()) {
            native_loadPrivateFonts(this.mNativePdfDoc, privateDir.getAbsolutePath());
        }
    }

    public void loadPrivateFonts(String privateDir) {
        if (isNativeValid() && privateDir != null) {
            File file = new File(privateDir);
            if (file.exists() && file.isDirectory()) {
                native_loadPrivateFonts(this.mNativePdfDoc, privateDir);
            }
        }
    }

    /**
     * Both page numbers are 1-based and must be existing pages; they are converted to 0-based
     * indices before the native move.
     */
    public boolean movePage(int fromPageNo, int toPageNo) {
        Preconditions.assertTrue(fromPageNo >= 1);
        Preconditions.assertTrue(fromPageNo <= getPageCount());
        Preconditions.assertTrue(toPageNo >= 1);
        Preconditions.assertTrue(toPageNo <= getPageCount());
        boolean result = native_movePage(this.mNativePdfDoc, fromPageNo - 1, toPageNo - 1);
        onPageListChanged();
        return result;
    }

    public PDFPage newPage(double width, double height) {
        return newPageInternal(width, height);
    }

    public void notifyContentChanged(int pageNum, RectF rect, boolean notifyOwn) {
        // While the transaction reports busy the notification is dropped, not queued; otherwise it
        // goes through the dispatcher's idle check.
        if (!transaction().isBusy()) {
            this.mListeners.onRect(pageNum, rect, notifyOwn);
        }
    }

    public final synchronized PageSelector obtainPageSelector() {
        if (this.mSelector == null) {
            this.mSelector = new PageSelector(this);
        }
        return this.mSelector;
    }

    public void onPrintFinish() {
        CanvasPageRender.BitmapPool.clearInstance();
    }

    private void onContentChangedInDoc(int pageNum, RectF rectF) {
    }

    private void onPageListChanged() {
    }

    private void onTransChangedInDoc() {
        setModified(true);
    }

    /**
     * Unlike openPDF, this reports problems as codes: OPEN_FILE_PATH_ERROR (-7) for a null or
     * unreadable path, otherwise the native result such as OPEN_PASSWORD. The handle written by
     * the native call is stored whatever the result.
     */
    public int open(String filePath, String password) {
        if (filePath == null) {
            return OPEN_FILE_PATH_ERROR;
        }
        this.mPdfFile = new File(filePath);
        if (!this.mPdfFile.exists() || !this.mPdfFile.canRead()) {
            return OPEN_FILE_PATH_ERROR;
        }
        NativeHandle nativePdfDoc = NativeHandleFactory.createHandle();
        int ret = native_openPDF(filePath, nativePdfDoc);
        this.mNativePdfDoc = nativePdfDoc.value();
        return ret;
    }

    public boolean prePageIsValid(int pageNo) {
        if (native_prePageIsValid(this.mNativePdfDoc, pageNo) == 0) {
            return true;
        }
        return false;
    }

    public ReclaimedManager refReclaimedMgr() {
        if (this.mReclaimedMgr == null) {
            synchronized (this) {
                if (this.mReclaimedMgr == null) {
                    this.mReclaimedMgr = new ReclaimedManager();
                }
            }
        }
        return this.mReclaimedMgr;
    }

    public void registReflowLogic(ReflowManager reflowLogic) {
        this.mReflowViewLogic = reflowLogic;
    }

    /**
     * Only pages flagged for reload are handled, using a non-committing sync; the map is kept, so
     * writeEditPages can still commit those pages later.
     */
    public void reloadTextAndSearchPage() {
        HashMap<Integer, Boolean> hashMap = this.mModifyPages;
        if (hashMap != null) {
            for (Integer pageNo : hashMap.keySet()) {
                if (this.mModifyPages.get(pageNo).booleanValue()) {
                    PDFPage page = getPage(pageNo.intValue());
                    syncEditPageObj(page, false);
                    page.reloadTextPage();
                }
            }
        }
    }

    public void removeListener(RectListener rectListener) {
        this.mListeners.removeListener(rectListener);
    }

    public int removeWatermarkContinue(int progress) {
        if (isNativeValid() && this.mNativeWaterMarkRemove != 0) {
            return native_removeWatermarkContinue(this.mNativePdfDoc, this.mNativeWaterMarkRemove, progress);
        }
        return OPEN_ERROR;
    }

    public int removeWatermarkEnd() {
        if (isNativeValid() && this.mNativeWaterMarkRemove != 0) {
            int ret = native_removeWatermarkEnd(this.mNativePdfDoc, this.mNativeWaterMarkRemove);
            this.mNativeWaterMarkRemove = 0;
            return ret;
        }
        // Without an active session this returns 0, the same value as WATERMARK_NONE.
        return WATERMARK_NONE;
    }

    public boolean removeWatermarkStart(WatermarkOption watermarkOption) {
        if (isNativeValid()) {
            NativeHandle nativeHandle = NativeHandleFactory.createHandle();
            native_removeWatermarkStart(this.mNativePdfDoc, watermarkOption, nativeHandle);
            this.mNativeWaterMarkRemove = nativeHandle.value();
            if (this.mNativeWaterMarkRemove != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A failed native reopen closes the whole document, so after a false result the handle is 0.
     */
    public synchronized boolean reopen(String userPassword) {
        if (native_reopen(this.mNativePdfDoc, userPassword) != 0) {
            closePDF();
            return false;
        }
        return true;
    }

    /**
     * Every bit of the requested mask must be present. Example: asking for PRINT|COPYTEXT (4|16 =
     * 20) with a mask of 4 gives 4 & 20 = 4, which is not 20, so false unless opened as owner.
     */
    public boolean requestDocumentPermissions(int permission) {
        return isOwner() || (getPermissions() & permission) == permission;
    }

    /**
     * This overload takes a 1-based pageNo; the six-argument resizePage and unResizePage below
     * take 0-based page numbers.
     */
    public boolean resizePage(int pageNo, RectF displayRect, boolean isRedo) {
        Preconditions.assertTrue(pageNo >= 1);
        Preconditions.assertTrue(pageNo <= getPageCount());
        return native_resizePage(this.mNativePdfDoc, pageNo - 1, displayRect, isRedo);
    }

    public void restoreFormFillListener() {
        formFillCallback().restoreFormFillListener();
    }

    /**
     * Takes a 0-based page number in the range 0 to getPageCount()-1 and always passes 1 as the
     * third native argument.
     */
    public void rotatePage(int pageNo) {
        Preconditions.assertTrue(pageNo >= 0);
        Preconditions.assertTrue(pageNo <= getPageCount() - 1);
        native_rotatePage(this.mNativePdfDoc, pageNo, 1);
    }

    public boolean save(String filePath) {
        return getSaver().saveToFile(filePath, null, false);
    }

    protected void saveFont() {
        native_saveFont(this.mNativePdfDoc);
    }

    public void saveFormFillListener() {
        formFillCallback().saveFormFillListener();
    }

    public PdfDocumentHolder selection() {
        if (this.mSelection == null) {
            synchronized (this) {
                if (this.mSelection == null) {
                    this.mSelection = new PdfDocumentHolder(this);
                }
            }
        }
        return this.mSelection;
    }

    public void setAnnotationAuthor(String author) {
        this.mAnnotationAuthor = author;
    }

    /**
     * Statuses 1 and 3 both set edit and insert to 3, status 2 sets edit 1 and insert 4, and any
     * other value sets both to 0. The setters skip the native call when the value is already in
     * place.
     */
    public void setDocStatus(int status) {
        Preconditions.assertTrue(this.mNativePdfDoc != 0);
        switch (status) {
            case 1:
                setEditStatus(3);
                setInsertStatus(3);
                return;
            case 2:
                setEditStatus(1);
                setInsertStatus(4);
                return;
            case 3:
                setEditStatus(3);
                setInsertStatus(3);
                return;
            default:
                setEditStatus(WATERMARK_NONE);
                setInsertStatus(WATERMARK_NONE);
                return;
        }
    }

    public void setEditRectExpand(float x, float y) {
        native_setEditRectExpand(this.mNativePdfDoc, x, y);
    }

    public void setEditStatus(int editStatus) {
        Preconditions.assertTrue(this.mNativePdfDoc != 0);
        // Reading the current value first avoids a native write when nothing would change.
        if (nGetEditStatus(this.mNativePdfDoc) == editStatus) {
            return;
        }
        native_setEditStatus(this.mNativePdfDoc, editStatus);
    }

    public void setFileModified(boolean fileModified) {
        this.mFileModified = fileModified;
    }

    public void setFormFillListener(PDFFormFillCallback.FormFillListener listener) {
        formFillCallback().setListener(listener);
    }

    public void setInsertStatus(int InsertStatus) {
        Preconditions.assertTrue(this.mNativePdfDoc != 0);
        if (nGetInsertStatus(this.mNativePdfDoc) == InsertStatus) {
            return;
        }
        native_setInsertStatus(this.mNativePdfDoc, InsertStatus);
    }

    /**
     * Example: the first setModified(true) fires onFirstModified and then onModifiedChanged(true);
     * a following setModified(false) fires only onModifiedChanged(false); a later
     * setModified(true) fires only onModifiedChanged(true) while the static flag stays set.
     */
    public void setModified(boolean modified) {
        this.mModified = modified;
        if (!this.mFileModified) {
            this.mFileModified = modified;
        }
        if (this.mOnModifiedListener != null) {
            if (!(modifiedOnce || !modified || this.mOnModifiedListener == null)) {
                this.mOnModifiedListener.onFirstModified();
                modifiedOnce = true;
            }
            if (this.mOnModifiedListener != null) {
                this.mOnModifiedListener.onModifiedChanged(modified);
            }
        }
    }

    public boolean setNativePasswords(String userPassword, String ownerPassword, String writePassword, int permissions, boolean isPerm) {
        return native_setPasswords(this.mNativePdfDoc, userPassword, ownerPassword, writePassword, permissions, isPerm);
    }

    public void setOnModifiedListener(ModifiedListener onModifiedListener) {
        this.mOnModifiedListener = onModifiedListener;
    }

    /**
     * A wrong password (OPEN_PASSWORD) returns false and keeps the document open for another try.
     * A format error or any other non-zero result closes the document before throwing.
     */
    public boolean setPassword(String userPassword) {
        try {
            Preconditions.assertTrue(isNativeValid());
            int result = native_reopenInPassword(this.mNativePdfDoc, userPassword);
            if (result == OPEN_PASSWORD) {
                return false;
            }
            if (result == OPEN_FILE_FORMAT) {
                Logger.error(TAG, "JNI_OpenPDF, FileFormat Error: " + String.valueOf(result));
                closePDF();
                throw new AppStateException();
            } else if (result == 0) {
                return true;
            } else {
                closePDF();
                throw new PdfStdException();
            }
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    public void setSlimDirty() {
    }

    public void setWritePassword(String writePassword) {
    }

    public boolean swapPage(int fromPageNo, int toPageNo) {
        Preconditions.assertTrue(fromPageNo >= 1);
        Preconditions.assertTrue(fromPageNo <= getPageCount());
        Preconditions.assertTrue(toPageNo >= 1);
        Preconditions.assertTrue(toPageNo <= getPageCount());
        boolean result = native_swapPage(this.mNativePdfDoc, fromPageNo - 1, toPageNo - 1);
        onPageListChanged();
        return result;
    }

    public boolean syncEditPageObj(PDFPage page, boolean bCommit) {
        Preconditions.assertTrue(page != null);
        // A null page gives false if the assertion lets the call continue; bCommit true commits
        // the page's edits, false only synchronizes them.
        return page == null ? false : native_syncEditPageObj(this.mNativePdfDoc, page.getHandle(), bCommit);
    }

    public TransactionManager transaction() {
        if (this.mTransaction == null) {
            synchronized (this) {
                if (this.mTransaction == null) {
                    this.mTransaction = new TransactionManager();
                    // Registering the dispatcher here routes every transaction rectangle through
                    // ListenerDispatcher.onRect, which itself calls transaction() and so relies on
                    // this field being set by now.
                    this.mTransaction.addListener(this.mListeners);
                }
            }
        }
        return this.mTransaction;
    }

    public int type() {
        return 4;
    }

    /**
     * The 3x3 matrix is flattened into nine floats in Matrix.getValues order and passed to native
     * code with a 0-based page number.
     */
    public boolean unResizePage(int pageNo, RectF displayRect, RectF rect, Matrix matrix, boolean bFinal) {
        Preconditions.assertTrue(pageNo >= 0);
        Preconditions.assertTrue(pageNo <= getPageCount() - 1);
        float[] inValue = new float[9];
        matrix.getValues(inValue);
        return native_unResizePage(this.mNativePdfDoc, pageNo, displayRect, rect, inValue, bFinal);
    }

    /**
     * Deletes empty annotations, then commits each recorded page; pages flagged for reload also
     * get their text page reloaded and their content regenerated.
     */
    public void writeEditPages() {
        if (this.mModifyPages != null) {
            deleteAllEmptyAnnot();
            for (Integer pageNo : this.mModifyPages.keySet()) {
                PDFPage page = getPage(pageNo.intValue());
                syncEditPageObj(page, true);
                if (this.mModifyPages.get(pageNo).booleanValue()) {
                    page.reloadTextPage();
                    page.regenerateContent();
                }
            }
            // Discarding the map means the next addModifyPage starts from an empty record, and
            // backupEditContent or reloadTextAndSearchPage do nothing until then.
            this.mModifyPages.clear();
            this.mModifyPages = null;
        }
    }

    private void deleteAllEmptyAnnot() {
        if (isNativeValid()) {
            native_deleteAllEmptyAnnot(this.mNativePdfDoc);
        }
    }

    /**
     * Fills the caller's rectangle in place, so no new object is allocated.
     */
    public void getDefaultPageBox(RectF pageBox) {
        pageBox.left = DEFAULT_PAGEBOX.left;
        pageBox.top = DEFAULT_PAGEBOX.top;
        pageBox.right = DEFAULT_PAGEBOX.right;
        pageBox.bottom = DEFAULT_PAGEBOX.bottom;
    }

    public PDFPage newPageInternal(double width, double height) {
        if (!isNativeValid()) {
            return null;
        }
        return newPageFromNative(width, height);
    }

    /**
     * The native layer reports the index of the new page; a negative value means failure and gives
     * null.
     */
    private PDFPage newPageFromNative(double width, double height) {
        NativeHandle hPage = NativeHandleFactory.createHandle();
        int pageNo = native_newPage(this.mNativePdfDoc, hPage, width, height);
        if (pageNo >= 0) {
            PDFPage page = PDFPage.obtain(this, hPage.value(), pageNo);
            onPageListChanged();
            return page;
        }
        return null;
    }

    /**
     * Page number is 0-based; the native call fills nine floats that are loaded into the caller's
     * matrix in Matrix.setValues order.
     */
    public boolean resizePage(int pageNo, RectF orgDisplayRect, RectF displayRect, RectF rect, Matrix matrix, boolean bFinal) {
        Preconditions.assertTrue(pageNo >= 0);
        Preconditions.assertTrue(pageNo <= getPageCount() - 1);
        float[] outValue = new float[9];
        boolean result = native_resizePageInfo(this.mNativePdfDoc, pageNo, orgDisplayRect, displayRect, rect, outValue, bFinal);
        // The matrix is overwritten even when the native call returns false.
        matrix.setValues(outValue);
        return result;
    }

    // Rethrows any throwable without declaring it; the return type only lets callers write "throw".
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
}
