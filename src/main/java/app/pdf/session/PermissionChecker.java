/*
 * Answers permission questions about the attached PDF by passing single-bit flags to the
 * document's native permission check, reached through a soft reference. The request methods first
 * test the permission and call back at once with a null password if it is granted. Otherwise a
 * password dialog opens; only when the password is accepted and the permission then holds is the
 * dialog dismissed, the callback given the password, and DocumentManager told to store it as the
 * owner password. A rejected password or an exception shows a toast and leaves the dialog open.
 * With no document attached nothing happens and the callback is not called.
 */
package app.pdf.session;

import android.content.Context;
import android.widget.Toast;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.util.MainThreadHandler;
import cn.norvavio.pdf.share.util.ObjectUtil;
import cn.norvavio.pdf.viewer.R;

import java.lang.ref.SoftReference;

import app.viewer.open.DecryptHandler;

/**
 * Tracks native document permissions and coordinates password prompts
 * whenever an operation requires elevated rights.
 */
public final class PermissionChecker {

    /**
     * Each flag is a single bit handed to requestDocumentPermissions; hasPermission switches on
     * the same literal values.
     */
    private final int printFlag = 4;
    private final int modifyFlag = 8;
    private final int copyFlag = 16;
    private final int annotateFlag = 32;
    private final int fillFormsFlag = 256;
    private final int extractFlag = 512;
    private final int assembleFlag = 1024;
    private final int printHighFlag = 2048;
    /**
     * 8191 is 2^13 - 1, every low bit set; hasPermission answers it with isOwner instead of a
     * native query.
     */
    private final int allFlags = 8191;

    private Runnable pendingAction;
    /**
     * Soft, so the document can be collected; hasDocument re-checks get() before each use.
     */
    private SoftReference<PDFDocument> documentRef;

    /**
     * True when the open document grants the owner's rights (a file without protection, or one
     * unlocked with its owner password): only then may its protection be set or changed, which is
     * what the password screen asks (no old password needed, or the old one entered unlocked it).
     */
    public boolean isEncrypted() {
        return isOwner();
    }

    public boolean isOwner() {
        return hasDocument() && documentRef.get().isOwner();
    }

    public boolean canAssemble() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(assembleFlag);
    }

    public boolean canCopy() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(copyFlag);
    }

    public boolean canAnnotate() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(annotateFlag);
    }

    public boolean canExtract() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(extractFlag);
    }

    public boolean canFillForms() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(fillFormsFlag);
    }

    public boolean canPrintHighQuality() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(printHighFlag);
    }

    public boolean canModify() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(modifyFlag);
    }

    public boolean canPrint() {
        return hasDocument() && documentRef.get().requestDocumentPermissions(printFlag);
    }

    /**
     * Called from DocumentManager.onDetach.
     */
    protected void release() {
        if (documentRef != null) {
            documentRef.clear();
        }
        documentRef = null;
        pendingAction = null;
    }

    /**
     * Unknown values return false, so a request with such a flag fails even after a correct
     * password.
     */
    private boolean hasPermission(int permission) {
        switch (permission) {
        case 4:
            return canPrint();
        case 8:
            return canModify();
        case 16:
            return canCopy();
        case 32:
            return canAnnotate();
        case 256:
            return canFillForms();
        case 512:
            return canExtract();
        case 1024:
            return canAssemble();
        case 2048:
            return canPrintHighQuality();
        case 8191:
            return isOwner();
        default:
            return false;
        }
    }

    private boolean hasDocument() {
        return documentRef != null && documentRef.get() != null;
    }

    public interface PasswordCallback {
        void onPasswordEntered(String password);
    }

    /**
     * Uses allFlags, which hasPermission answers with isOwner.
     */
    public void requestOwnerAccess(Context context, PasswordCallback callback) {
        confirmPermission(context, callback, allFlags, true);
    }

    private void requestPermission(Context context, PasswordCallback callback, int permission) {
        confirmPermission(context, callback, permission, false);
    }

    public void requestCopyAccess(Context context, PasswordCallback callback) {
        confirmPermission(context, callback, copyFlag, true);
    }

    public void requestModifyAccess(Context context, PasswordCallback callback) {
        confirmPermission(context, callback, modifyFlag, true);
    }

    /**
     * The only request passing false as allowOwnerList to the dialog.
     */
    public void requestPrintAccess(Context context, PasswordCallback callback) {
        requestPermission(context, callback, printFlag);
    }

    private void confirmPermission(final Context context, final PasswordCallback callback, final int permission,
            boolean allowOwnerList) {
        final PasswordCallback confirmCallback = ObjectUtil.checkNotNull(callback, "Permission confirm can't be null");

        // No document: returns without calling the callback.
        if (!hasDocument()) {
            return;
        }

        // Already granted: the callback gets null instead of a password and no dialog is shown.
        if (hasPermission(permission)) {
            confirmCallback.onPasswordEntered(null);
            return;
        }

        DecryptHandler.showDecryptDialog(context, new DecryptHandler.DecryptCallback() {
            @Override
            public void onPasswordEntered(String password) {
                try {
                    // Both checks must pass; a correct password that still lacks the permission
                    // falls through to the error toast.
                    if (documentRef.get().checkPassword(password) && hasPermission(permission)) {
                        DecryptHandler.dismissDialog();
                        confirmCallback.onPasswordEntered(password);
                        // Stored as the owner password, since it granted the requested right.
                        DocumentManager.getInstance().applyPassword(password, true);
                        if (pendingAction != null) {
                            pendingAction.run();
                            pendingAction = null;
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Toast posted to the main thread; the dialog stays open for another try.
                MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.pdf_crypt_pwd_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onCancel() {
                DecryptHandler.dismissDialog();
            }
        }, false, allowOwnerList);
    }

    /**
     * Called from DocumentManager.setDocument and replaces any earlier reference.
     */
    public void attachDocument(PDFDocument document) {
        documentRef = new SoftReference<PDFDocument>(document);
    }
}
