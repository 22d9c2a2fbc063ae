/*
 * Decides whether a PDF may be converted and fills the conversion item from the document.
 * checkConvertPermission reuses the document held by the session DocumentManager when it is the
 * same valid file; otherwise it opens the file through pdf.document.DocumentManager. Either way,
 * onDocumentOpened continues the check. An owner-accessible document must pass a page-size check
 * on its first pages, then has its page range, password and scanner flag copied into the item
 * before success is reported. Other documents prompt for an owner password that goes through the
 * same checks. Documents opened here, but not session documents, are closed once the owner check
 * or the password dialog ends.
 */
package converter3;

import android.app.Activity;
import android.text.TextUtils;

import app.context.BuildConfig;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.PdfUtils;
import cn.norvavio.pdf.share.util.ToastUtil;
import converter.Level;
import app.dialog.PdfPasswordDialog;
import pdf.open.OpenFileController;
import app.pdf.session.DocumentManager;
import app.pdf.converter.ConverterSettingsStore;
import storage4.AppPrefs;
import app.log.FileUtils;
import log.Logger;
import check.Preconditions;

import java.io.File;

/**
 * 转换检查permission file 是否Permission
 */

public class ConvertPermissionUtils {

    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Only this many leading pages are measured by pageRectExceedsMaxLimit.
     */
    private static int  maxCheckPages     = 5;
    /**
     * Together with pointsPerInch, this scales the configured maximum page size as size * 72 /
     * 2.54, so a setting of 50 gives about 1417.3.
     */
    private static float cmPerInch      = 2.54f;
    private static float pointsPerInch  = 72.0f;

    public interface PermissionCallback {
        void onResult(boolean hasPermission, @Level Integer errorCode);
    }

    /**
     * Returns true for null, for a path that does not exist, or for a size above getVipMaxFileSize
     * in whole megabytes. Integer division truncates, so 10,485,759 bytes counts as 9.
     */
    public static boolean isFileUnsupported(File file) {
        return file == null ||
                !FileUtils.fileExists(file.getPath()) ||
                file.length() / 1024 / 1024 > ConverterSettingsStore.loadSettings().getVipMaxFileSize();
    }

    public static void checkConvertPermission(
            final File file, final ConverterItem item,
            final Activity activity,
            final PermissionCallback callback) {

        // Without a callback no result could be delivered, so nothing is opened.
        if (callback == null) {
            return;
        }

        PDFDocument documentFromSession =
                DocumentManager.getInstance().getDocument();
        // Session reuse needs the guide flag, a session source path equal to this file's absolute
        // path, and a valid document. fromSession=true then keeps that shared document open.
        if (AppPrefs.guideShown &&
                TextUtils.equals(DocumentManager.getInstance().getSourcePath(), file.getAbsolutePath()) && documentFromSession != null && documentFromSession.isValid()) {
            onDocumentOpened(file, item, activity, documentFromSession, true, callback);
            return;
        }

        // Opening goes through a different DocumentManager from the session one above, and the
        // item's current password is passed along.
        pdf.document.DocumentManager.getInstance().openPdfFile(
                file.getPath(),
                item.getPassword(),
                activity,
                false,
                new OpenFileController.OpenFileListener() {
                    @Override
                    public void onOpened(PDFDocument document) {
                        onDocumentOpened(file, item, activity, document, false, callback);
                    }

                    @Override
                    public void onError(@Level int errorCode) {
                        // Code 166 also dismisses any password dialog before the failure is
                        // reported.
                        if (errorCode == 166) {
                            PdfPasswordDialog.dismiss();
                        }

                        if (DEBUG) {
                            Logger.debug("ConvertPermissionUtils", "openFail ");
                        }

                        callback.onResult(false, errorCode);
                    }
                }, true);
    }

    /**
     * Returns true when the document has no pages, or when conversion is enabled for action and
     * any of the first maxCheckPages pages (counted from 1) is wider or taller than the limit.
     * Null pages are skipped. For example, a 12-page file checks pages 1 to 5 only.
     */
    public static boolean pageRectExceedsMaxLimit(PDFDocument document, String action) {

        Preconditions.checkNotNull(document);
        Preconditions.assertTrue(document.isValid());

        int pageCount = document.getPageCount();
        if (pageCount <= 0) {
            return true;
        }

        float maxWidth  = getMaxPageWidth();
        float maxHeight = getMaxPageHeight();
        if (DEBUG) {
            Logger.debug("ConvertPermissionUtils", "checkPageRectExceedMaxLimit: maxWidth = " + maxWidth + " , maxHeight = " + maxHeight);
        }
        int endPageIndex1Base = Math.min(pageCount, maxCheckPages);
        for (int pageIndex1Base = 1; pageIndex1Base <= endPageIndex1Base; pageIndex1Base++) {
            PDFPage page = document.getPage(pageIndex1Base);
            if (page== null) {
                continue;
            }
            // getRight and getBottom are taken as the page width and height.
            float pageWidth  = page.getRight();
            float pageHeight = page.getBottom();

            if (PdfUtils.isConvertEnabled(action) && ( pageWidth > maxWidth || pageHeight > maxHeight )) {
                if (DEBUG) {
                    File file = DocumentManager.getInstance().getSourceFile();
                    Logger.info("ConvertPermissionUtils", "checkPageRectExceedMaxLimit: width = " + pageWidth + " , height = " + pageHeight + " , fileName = " + (file != null? file.getName() : ""));
                }
                return true;
            }
        }

        return false;
    }

    private static void closeDocument(File file) {
        if (DEBUG) {
            Logger.debug("ConvertPermissionUtils", "closeDocument file = " + file.getPath());
        }
        pdf.document.DocumentManager.getInstance().closeFile(file.getPath());
    }

    /**
     * The width and height limits both come from the same getMaxPageSize setting, so the allowed
     * box is square.
     */
    private static float getMaxPageHeight() {
        return ConverterSettingsStore.loadSettings().getMaxPageSize() * pointsPerInch / cmPerInch;
    }

    private static float getMaxPageWidth() {
        return ConverterSettingsStore.loadSettings().getMaxPageSize() * pointsPerInch / cmPerInch;
    }

    /**
     * Normalises the page bounds: a pageTo of 0 or less becomes the page count, and a pageFrom of
     * -1 becomes 0. For example, -1 and 0 on a 12-page file become 0 and 12. The item's password
     * is replaced by the session manager's password, and its scanner flag is set.
     */
    public static void inflateParamWithPdf(PDFDocument document, ConverterItem item) {

        Preconditions.checkNotNull(item);
        Preconditions.checkNotNull(document);
        Preconditions.assertTrue(document.isValid());

        boolean isScanner = document.isScanner();

        int pageCount = document.getPageCount();
        String pswd   = DocumentManager.getInstance().getPassword();

        int startPage = item.getPageFrom();
        int endPage = item.getPageTo();
        if (endPage <= 0) {
            endPage = pageCount;
        }

        if (startPage == -1) {
            startPage = 0;
        }
        item.setPageFrom(startPage);
        item.setPageTo(endPage);
        item.setPassword(pswd);
        item.setIsScannerDoc(isScanner);

        if (DEBUG) {
            Logger.debug("ConvertPermissionUtils", "inflateParamWithPdf " + item);
        }
    }

    private static void onDocumentOpened(
            File file, ConverterItem item, Activity activity,
            PDFDocument document,
            boolean fromSession,
            PermissionCallback callback) {

        if (DEBUG) {
            Logger.debug("ConvertPermissionUtils", "openSuccess : " + (document != null && document.isValid()));
        }

        // A missing or invalid document reports 160 without closing anything.
        if (document == null || !document.isValid()) {
            callback.onResult(false, 160);
            return;
        }

        // The finally block closes a document opened here on every exit from this branch,
        // including the 159 return.
        if (document.isOwner()) {

            try {
                if (ConvertPermissionUtils.pageRectExceedsMaxLimit(document, item.getMethod())) {
                    callback.onResult(false, 159);
                    return;
                }

                inflateParamWithPdf(document, item);
                callback.onResult(true, null);
            } finally {
                if (!fromSession) {
                    closeDocument(file);
                }
            }
        } else {
            // An empty-string password fails with 167 without prompting, whereas a null password
            // goes on to the prompt.
            if (item.getPassword() != null && item.getPassword().equals("")) {
                if (!fromSession) {
                    closeDocument(file);
                }
                callback.onResult(false, 167);
                return;
            }

            askOwnerPassword(file, activity, document, fromSession, item, callback);
        }
    }

    /**
     * externalSession carries fromSession, so finish closes the document only when it was opened
     * here.
     */
    private static void askOwnerPassword(
            File file, Activity activity, final PDFDocument document,
            boolean externalSession, final ConverterItem item,
            PermissionCallback callback) {

        if (callback == null) {
            return;
        }

        PdfPasswordDialog.showPasswordDialog(activity, new PdfPasswordDialog.PasswordCallback() {
                    @Override
                    public void onPasswordEntered(String password) {
                        // The finally block runs finish after each entered password, so the dialog
                        // is dismissed and the document closed whether the result is success, a
                        // wrong password or 159.
                        try {
                            if (!verifyPassword(password, document)) {
                                ToastUtil.show(activity.getBaseContext(), R.string.pdf_prompt_owner_password_error);
                                callback.onResult(false, 167);
                                return;
                            }
                            item.setPassword(password);

                            if (pageRectExceedsMaxLimit(document, item.getMethod())) {
                                callback.onResult(false, 159);
                                return;
                            }
                            inflateParamWithPdf(document, item);
                            callback.onResult(true, null);
                        } finally {
                            finish(file);
                        }
                    }

                    // A correct password is also applied to the session DocumentManager. Any
                    // exception is logged and treated as a wrong password.
                    private boolean verifyPassword(String password, PDFDocument document) {
                        try {
                            boolean isCorrect = document.checkPassword(password);
                            if (isCorrect) {
                                DocumentManager.getInstance().applyPassword(password, true);
                            }
                            return isCorrect;
                        } catch (Exception e) {
                            Logger.error("document", "", e);
                        }
                        return false;
                    }

                    private void finish(File file) {
                        PdfPasswordDialog.dismiss();
                        if (!externalSession) {
                            closeDocument(file);
                        }
                    }

                    private void fail(@Level int errorCode) {
                        finish(file);
                        callback.onResult(false, errorCode);
                    }

                    // Cancelling dismisses and closes through finish, then reports 165.
                    @Override
                    public void onCancel() {
                        fail(165);
                    }
                }, false, true);
    }

}
