/*
 * Coordinates the editing modes of a TextEditorFragment host, switching between image, text and
 * normal editing and answering whether a screen point hits editable content. It reaches the
 * current render view through ReaderManager and the text overlay through ControlRegistry. It
 * shares the TextEditManager and PictureEditorManager singletons with the rest of the editor.
 * Entering the image editor first dismisses any open text editor, then binds the picture editor's
 * transformer to the host's gesture handler and wires the picture menu actions to the picture
 * editor. Hit tests check the open editor, then page text quads or image objects, converting
 * screen points to page coordinates where needed.
 */
package app.editor3;

import android.content.Context;
import android.net.Uri;

import app.editor2.EditorViewModel;
import app.editor2.TextEditorFragment;
import app.editor.ui.TextEditManager;
import app.editor.ui.TextEditOverlay;
import app.log.Logger;
import app.decor.ControlType;
import app.control.ControlRegistry;
import app.picture.edit.AnnotationTransformer;
import app.picture.edit.PictureEditorManager;
import app.pdf.page.PdfPageService;
import app.pdf.picmenu.PictureMenu;
import app.pdf.textedit.PdfTextEditor;
import app.selection.core.PageViewUtils;
import app.selection.core.TextEditor;
import app.shell.ReaderComponent;
import app.shell.ReaderManager;
import formfill.undo.UndoManager;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

public final class EditorMainLogicManager {
    private final String tag = "EditorMainLogicManager";
    private final TextEditManager documentManager = TextEditManager.getInstance();
    private final PictureEditorManager pageEditor = PictureEditorManager.getInstance();
    private final TextEditorFragment host;


    public EditorMainLogicManager(TextEditorFragment host) {
        this.host = host;
    }

    /**
     * Returns null when no reader component is registered; every caller treats that as no hit.
     */
    private PDFRenderView getRenderView() {
        ReaderComponent readerComponent = ReaderManager.getInstance().getComponent();
        if (readerComponent == null) {
            return null;
        }
        return readerComponent.getRenderView();
    }

    /**
     * Maps a screen point to coordinates on the page beneath it. It returns null when the render
     * view, its read manager, the page cache or a page at that point is missing. Callers read
     * index 0 as x and index 1 as y.
     */
    private float[] convertToPageCoords(float x, float y) {
        PDFRenderView_Logic thisView = getRenderView();
        if (thisView == null) return null;
        if (thisView.getReadMgrExpand() == null) {
            return null;
        }
        var logicAccessor = thisView.getReadMgrExpand().getPdfPageCache();
        if (logicAccessor == null) {
            return null;
        }
        var pageSlot = logicAccessor.findPageAt(x, y);
        if (pageSlot == null) return null;
        return logicAccessor.getScrollOffset(pageSlot, x, y);
    }

    /**
     * A null transformer returns at once, so calls with null register no menu actions.
     */
    private void attachCallback(AnnotationTransformer transformer) {
        if (transformer == null) return;
        pageEditor.applyCommand(new PictureMenu.PictureActions() {
            @Override
            protected int getAlpha() {
                // The menu works in whole percent and the editor in fractions. A zoom of 0.75
                // reads as 75, and a slider value of 40 goes back as 0.4f.
                return (int) (pageEditor.getZoom()*100);
            }

            @Override
            protected void delete() {
                pageEditor.saveEditor();
            }

            @Override
            protected void updateAlpha(boolean fromUser, int alpha, boolean isLiteMode) {
                pageEditor.setZoomState(fromUser, alpha/100.0f, isLiteMode);
            }

            @Override
            protected void moveToBottom() {
                pageEditor.undo();
            }

            @Override
            protected void moveToTop() {
                pageEditor.redo();
            }

            @Override
            protected void replaceImage() {
                host.getToolViewModel().onPickGalleryImage();
            }

            @Override
            protected void flipImage(boolean isFlipH) {
                pageEditor.setEditorEnabled(isFlipH);
            }

            @Override
            protected void rotate(int rotate) {
                pageEditor.setOpacity(rotate);
            }
        });
    }

    /**
     * Answers true only when the hit page holds an image object at the converted page coordinates.
     * No render view, no page under the point, or a failed conversion all give false.
     */
    public boolean isTextAt(float x, float y) {
        var renderView = getRenderView();
        if (renderView == null) {
            return false;
        }

        var result = PageViewUtils.hitTest(renderView, x, y);
        if (result.page == null) {
            return false;
        }

        var page =PdfPageService.getInstance().getPage(result.page.pageIndex);

        var pos = convertToPageCoords(x, y);
        if (pos == null) {
            return false;
        }

        var imageObject = page.getImageObjectAt(pos[0], pos[1]);
        return imageObject != null;
    }

    /**
     * A point inside the currently open editor counts as a hit and creates nothing. Otherwise the
     * point is tested against the text quads of the page under it. The first quad that contains it
     * creates an editor at the point, which is installed on the overlay if both exist. True is
     * returned even when creation yields null.
     */
    public boolean editTextAt(float x, float y) {
        var overlay = (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
        if (overlay != null) {
            var editor = overlay.getEditor();
            if (editor != null && editor.containsPoint(x, y)) {
                return true;
            }
        }

        var renderView = getRenderView();
        if (renderView == null) {
            return false;
        }

        var result = PageViewUtils.hitTest(renderView, x, y);
        if (result.page == null) {
            return false;
        }

        var quads = TextEditManager.getInstance().getDocumentState().getPageQuads(result.page.pageIndex);
        var um = UndoManager.getInstance();
        // Undo recording is off while the quads are scanned and the editor is created. It is
        // switched back on before either return.
        um.setRecording(false);
        for (var quad : quads) {
            if (quad.contains(x, y)) {
                var e = PdfTextEditor.create(x, y);
                if (e != null) {
                    if (overlay != null) {
                        overlay.setEditor(e);
                    }
                }
                um.setRecording(true);
                return true;
            }
        }
        um.setRecording(true);
        return false;
    }

    public void onRelease() {
    }

    /**
     * The open text editor is dismissed before the picture editor initialises. The transformer it
     * returns goes both to the host's gesture handler and to the menu wiring.
     */
    public void enterImageEditor() {
        // exit current editor
        exitEditor();

        var transformer = pageEditor.initEditor();
        host.getGestureHandler().bindSelection(transformer);
        attachCallback(transformer);
        Logger.info(tag, "Enter image editor");
    }

    /**
     * Leaves the picture editor and closes any open text editor. The null passed to attachCallback
     * registers nothing.
     */
    public void enterNormalEditor() {
        pageEditor.exitEditor();
        attachCallback(null);

        exitEditor();
        Logger.info(tag, "Enter normal editor");
    }

    /**
     * Leaves the picture editor and puts the text manager into edit mode; any editor already on
     * the overlay is left as it is.
     */
    public void enterTextEditor() {
        pageEditor.exitEditor();
        documentManager.enterEditMode();
        attachCallback(null);
        Logger.info(tag, "Enter text editor");
    }

    public Context getContext() {
        return host.getContext();
    }

    public EditorViewModel getDocumentState() {
        return host.getToolViewModel();
    }

    /**
     * Null when the overlay control is not registered or holds no editor; exitEditor uses this to
     * decide whether to dismiss.
     */
    public TextEditor getEditorView() {
        var editor = getTextEditor();
        if (editor == null) {
            return null;
        }
        return editor.getEditor();
    }

    public TextEditOverlay getTextEditor() {
        return (TextEditOverlay) ControlRegistry.get(ControlType.TEXT_EDITOR);
    }

    public void applyImage(Uri uri) {
        pageEditor.insertPicture(uri);
    }

    public void insertImage(Uri uri) {
        pageEditor.replacePicture(uri);
    }

    public void refreshPanel() {
        host.refreshIfVisible();
    }

    /**
     * Dismisses only when the overlay currently holds an editor, so with nothing open the call
     * does nothing.
     */
    public void exitEditor() {
        if (getEditorView() != null) {
            var t = getTextEditor();
            if (t != null) {
                t.dismissEditor();
            }
        }
    }

    /**
     * Passes the point unchanged to the host's scroll handler.
     */
    public void moveTo(float x, float y) {
        host.onScrollChanged(x, y);
    }
}
