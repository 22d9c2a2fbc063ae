/*
 * Shared base for the text-editing pop-up menus. It reads plain text from the system clipboard and
 * finds the active TextEditor through the ReaderManager's render-view decor. It also positions the
 * menu above the editor's padded bounds. onItemAction looks up the editor on every click and
 * passes the item id to the subclass's handleAction only when an editor exists. showMenu logs a
 * toolbar event before delegating to the parent presenter.
 */
package contextmenu;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import app.analytics.EventLogger;
import app.pdf.popmenu.BaseMenuPresenter;
import app.selection.core.TextEditor;
import app.editor.ui.TextEditOverlay;
import app.shell.ReaderManager;

import cn.norvavio.pdf.share.util.DisplayUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.decor.ControlType;

/**
 * 文本编辑上下文菜单基类，按不同的类型区分编辑、复制、黏贴功能
 */
public abstract class BaseContextMenu extends BaseMenuPresenter {
    private float downX;
    private float downY;

    BaseContextMenu(PDFRenderView renderView) {
        super(renderView);
    }

    /**
     * Returns the first clipboard item coerced to text, but only when the primary clip advertises
     * text/plain. Every other case yields the empty string: no service, no clip, a non-text clip,
     * an empty clip, or a null coercion. Any exception is printed and also yields the empty
     * string. The menus use an empty result to leave out the paste entry.
     */
    protected String getClipboardText() {
        String text = "";
        try {
            Context context = renderView.getContext();
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return text;
            }

            if (!clipboardManager.hasPrimaryClip()) {
                return text;
            }

            ClipDescription clipDescription = clipboardManager.getPrimaryClipDescription();
            if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData == null || clipData.getItemCount() == 0) {
                    return text;
                }

                // Only the first item is read, so later items of a multi-item clip are ignored.
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence itemText = item.coerceToText(context);
                if (itemText != null) {
                    text = itemText.toString();
                }

                return text;
            } else {
                return text;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Resolves the editor through the global ReaderManager rather than this presenter's
     * renderView. Returns null if the component, its render view or the text-editor decor is
     * absent.
     */
    protected TextEditor getTextEditor() {
        if (ReaderManager.getInstance().getComponent() == null || ReaderManager.getInstance().getComponent().getRenderView() == null) {
            return null;
        }
        TextEditOverlay overlay = (TextEditOverlay) ReaderManager.getInstance().getComponent().getRenderView().getRender().findDecor(ControlType.TEXT_EDITOR);
        if (overlay == null) {
            return null;
        }
        return overlay.getEditor();
    }


    public void setDownPoint(float x, float y) {
        downX = x;
        downY = y;
    }

    @Override
    public boolean adjustPosition(Point point, Rect rect) {
        // Without an editor this returns false and leaves point and rect untouched.
        TextEditor editor = getTextEditor();
        if (editor == null) {
            return false;
        }
        // The padded quad's bounds are truncated to ints and written into the caller's rect. The
        // anchor x is half the left edge and y sits 88dp above the top. For example, left 400 and
        // top 600 give x 200 and y 600 minus 88dp in pixels.
        RectF rectF = editor.getBoundsQuads().getPaddedQuad().getBounds();
        rect.set((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        point.x = (rect.left) / 2;
        point.y = rect.top - DisplayUtil.dpToPxInt(renderView.getContext(), 88);
        return true;
    }

    @Override
    public void onSelectionFinished() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Clicks are dropped silently when no editor is active, so handleAction never receives a null
     * editor.
     */
    @Override
    public void onItemAction(int itemId) {
        TextEditor editor = getTextEditor();
        if (null == editor) {
            return;
        }
        handleAction(itemId, editor);
    }

    @Override
    public boolean showMenu() {
        // The event is logged on every request, before the parent decides whether the menu
        // appears.
        EventLogger.getInstance().logEditTextToolbarClick(110);

        return super.showMenu();
    }

    /**
     * Subclasses map menu item ids to editor operations. The editor argument is non-null by
     * construction in onItemAction.
     */
    protected abstract void handleAction(int itemId, TextEditor editor);

}
