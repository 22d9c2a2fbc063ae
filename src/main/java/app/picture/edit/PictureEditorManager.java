/*
 * Connects a picture-editing decoration on the current PDF render view to the app's commands. It
 * finds or creates the PICTURE_EDITOR decor as an AnnotationTransformer, keeps it in the editor
 * field and forwards commands to it. Pictures load from a Uri with size bounds taken from the
 * page, are placed by computeFitRect, and go to the editor as a new selection or as a replacement
 * bitmap. Many forwarding methods dereference editor without a check, so initEditor must run
 * before them. Undo and redo state comes from the shared UndoManager.
 */
package app.picture.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import app.base2.ReaderComponent;
import app.pdf.page.PdfPageService;
import app.pdf.picmenu.PictureMenu;
import app.pdf.session.DocumentManager;
import app.pdf.session.PermissionChecker;
import app.render.DecorPageLayer;
import app.decor.ControlType;
import app.shell.ReaderManager;

import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.pdf.share.util.BitmapUtils;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import formfill.undo.UndoAction;
import formfill.undo.UndoListener;
import formfill.undo.UndoManager;

public class PictureEditorManager extends ReaderComponent implements UndoListener {

    /**
     * Shared manager, created lazily by getInstance and cleared by onDetach so that the next
     * getInstance call builds a fresh one.
     */
    private static PictureEditorManager instance;
    private UndoListener callback;
    /**
     * Set by initEditor; it is not cleared by exitEditor or onDetach.
     */
    private AnnotationTransformer editor;
    private PictureEditorManager() {
        super();
    }

    @Override
    protected void onDetach() {
        instance = null;
        callback = null;
    }

    @Override
    public void onUndoStateChanged(boolean canUndo, UndoAction currentAction) {

    }

    public boolean isUndoable() {
        return UndoManager.getInstance().canUndo();
    }

    public boolean isRedoable() {
        return UndoManager.getInstance().canRedo();
    }

    public static PictureEditorManager getInstance() {
        if (instance == null) {
            synchronized (PictureEditorManager.class) {
                instance = new PictureEditorManager();
            }
        }
        return instance;
    }
    /**
     * Returns null when there is no ReaderManager or it has no component, so each caller checks
     * the result.
     */
    private PDFRenderView getRenderView() {
        if (ReaderManager.getInstance() == null
                || ! ReaderManager.getInstance().hasComponent()) {
            return null;
        }
        return ReaderManager.getInstance().getComponent().getRenderView();
    }

    /**
     * Runs an action if the document may be modified.
     * Otherwise, asks for the password first.
     */
    public void runWithStoragePermission(final Runnable action) {
        if (DocumentManager.getInstance().getPermissions().canModify()) {
            // Permission is granted
            action.run();
        } else {
            // Grab the password from the user.
            PermissionChecker.PasswordCallback callback = new PermissionChecker.PasswordCallback() {
                @Override
                public void onPasswordEntered(String password) {
                    // The password is applied before the action runs, so the action sees the
                    // document after it has received the password.
                    DocumentManager.getInstance().applyPassword(password, true);
                    action.run();
                }
            };
            DocumentManager.getInstance().getPermissions().requestModifyAccess(reader, callback);
        }
    }

    /**
     * Reuses a PICTURE_EDITOR decor that the render layer already holds, and otherwise asks
     * getDecorView for one; returns null without a render view or render layer.
     */
    private AnnotationTransformer findEditor() {
        PDFRenderView_Logic renderView = getRenderView();
        if (renderView == null
                || renderView.getRender() == null) {
            return null;
        }
        if (renderView.getRender().findDecor(ControlType.PICTURE_EDITOR) != null) {
            return (AnnotationTransformer) renderView.getRender().findDecor(ControlType.PICTURE_EDITOR);
        }
        return (AnnotationTransformer) renderView.getRender().getDecorView(ControlType.PICTURE_EDITOR);
    }

    /**
     * The field is assigned before the gesture checks, so editor can be set even when this method
     * returns null because the gesture dispatch or its listener is missing.
     */
    public AnnotationTransformer initEditor() {
        editor = findEditor();
        PDFRenderView_Logic renderView = getRenderView();
        if (renderView == null
                || renderView.getGestureDispatch() == null
                || renderView.getGestureDispatch().getListener() == null) {
            return null;
        }
        return editor;
    }

    /**
     * Releases the editor, removes its decor so a later findEditor no longer finds it, then
     * refreshes the view so it redraws.
     */
    public void exitEditor() {
        if (editor != null) {
            editor.release();
        }
        PDFRenderView renderView = getRenderView();
        if (renderView == null) {
            return;
        }
        DecorPageLayer decorationLayer = renderView.getRender();
        if (decorationLayer != null) {
            decorationLayer.removeDecor(ControlType.PICTURE_EDITOR);
        }
        renderView.refresh();
    }

    private PDFPage currentPage() {
        PDFRenderView_Logic renderView = getRenderView();
        if (renderView == null) {
            return null;
        }
        if (renderView.getReadMgr() == null) {
            return null;
        }
        // The read manager's current page number is mapped to a PDFPage through PdfPageService.
        int index = renderView.getReadMgr().getCurrentPageNum();
        return PdfPageService.getInstance().getPage(index);
    }

    private void onBitmapLoaded(PDFPage pdfPage, Bitmap bitmap) {
        // A null bitmap from a failed load is ignored; otherwise the picture becomes a new
        // selection at the fitted rectangle.
        if (bitmap != null) {
            RectF rect = computeFitRect(pdfPage, bitmap);
            if (editor != null) {
                editor.createSelection(pdfPage, bitmap, rect);
            }
        }
    }

    /**
     * Centres the picture on the page: width starts at half the page width with height from the
     * aspect ratio, a narrower bitmap keeps its pixel size, and a result taller than the page is
     * scaled to page height. Example: page 600x800, bitmap 1000x500 gives 300x150 at left 150, top
     * 325.
     */
    private RectF computeFitRect(PDFPage pdfPage, Bitmap bitmap) {
        float right = pdfPage.getRight();
        float bottom = pdfPage.getBottom();
        float bWidth = right / 2;
        float bHeight = 1f * bitmap.getHeight() / bitmap.getWidth()
                * bWidth;
        // keep original bitmap size
        if (bitmap.getWidth() < bWidth) {
            bWidth = bitmap.getWidth();
            bHeight = bitmap.getHeight();
        }
        // fit in page
        if (bHeight > bottom) {
            // Example: a 100x2000 bitmap on an 800-high page keeps 100x2000 above, then becomes
            // 40x800 here.
            bWidth = (bottom / bitmap.getHeight() * bitmap.getWidth());
            bHeight = bottom;
        }
        float left = (right - bWidth) / 2;
        float top = (bottom - bHeight) / 2;
        return new RectF(left, top, left + bWidth, top + bHeight);
    }

    public void insertPicture(Uri uri) {
        PDFPage pdfPage = currentPage();
        if (pdfPage == null) {
            return;
        }
        // Page right and bottom, truncated to int, bound the decoded size; the callback uses the
        // page captured at call time.
        BitmapUtils.loadBitmap(reader, uri, (int) pdfPage.getRight(), (int) pdfPage.getBottom(),
                bitmap -> onBitmapLoaded(pdfPage, bitmap));
    }

    public void addEditorCallback(UndoAction action) {
        editor.onItemSelected(action);
    }

    public void replacePicture(Uri uri) {
        // Uses the page the editor already holds, not the current page, and swaps the bitmap into
        // the existing selection.
        PDFPage pdfPage = editor.getPage();
        if (pdfPage == null) {
            return;
        }
        BitmapUtils.loadBitmap(reader, uri,
                (int) pdfPage.getRight(), (int) pdfPage.getBottom(), new BitmapUtils.BitmapCallback() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            editor.applyBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * Calls the editor's commitRotate; the shared undo history is stepped by undoChange instead.
     */
    public void undo() {
        editor.commitRotate();
    }

    /**
     * Calls the editor's commitResize; hideToolbar is what steps UndoManager forward.
     */
    public void redo() {
        editor.commitResize();
    }

    public void saveEditor() {
        editor.refreshAfterChange();
    }

    public float getZoom() {
        return editor.getSessionScale();
    }

    public void applyCommand(PictureMenu.PictureActions action) {
        // The one editor command here that checks editor for null.
        if (editor != null) {
            editor.getOverlayManager().setActions(action);
        }
    }

    public void setCallback(UndoListener callback) {
        this.callback = callback;
    }

    public void setZoomState(boolean active, float zoom, boolean timeout) {
        editor.setGridSnap(active, zoom, timeout);
    }

    public void undoChange() {
        UndoManager.getInstance().undo();
    }

    public void hideToolbar() {
        // Steps the shared UndoManager forward.
        UndoManager.getInstance().redo();
    }

    public void setEditorEnabled(boolean enalbe) {
        editor.stepHistory(enalbe);
    }

    public void setOpacity(int progress) {
        // The progress value is passed to setRotation.
        editor.setRotation(progress);
    }
}
