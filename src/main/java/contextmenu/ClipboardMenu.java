/*
 * Pop-up menu with copy, cut, paste and delete entries acting on the active TextEditor.
 * onBuildItems adds the entries, listing paste only when the clipboard holds non-empty plain text.
 * handleAction then runs the editor call for the clicked id, dismisses the menu and logs a toolbar
 * event.
 */
package contextmenu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import app.analytics.EventLogger;
import app.pdf.popmenu.PdfPopMenu;
import app.selection.core.TextEditor;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

/**
 * 剪贴板菜单，提供复制、剪切、黏贴和删除功能
 */
public class ClipboardMenu extends BaseContextMenu {

    ClipboardMenu(PDFRenderView renderView) {
        super(renderView);
    }

    /**
     * Places the string returned by editor.getFontName() on the clipboard as plain text. The
     * success toast appears only when the clipboard service was obtained.
     */
    private void copyToClipboard(TextEditor editor) {
        String text = editor.getFontName();
        Context context = renderView.getContext();
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("PDF EDITOR", text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(clipData);
            ToastUtil.showToast(context, R.string.public_copy_success);
        }
    }

    /**
     * Commits the current clipboard text into the editor. With nothing usable on the clipboard, an
     * empty string is committed.
     */
    private void pasteText(TextEditor editor) {
        String s = getClipboardText();
        editor.commitString(s);
    }

    @Override
    protected void handleAction(int itemId, TextEditor editor) {
        switch (itemId) {
            case -969:
                editor.delete();
                dismiss();
                EventLogger.getInstance().logEditTextToolbarClick(111);

                break;
            case -970:
                copyToClipboard(editor);
                dismiss();
                EventLogger.getInstance().logEditTextToolbarClick(112);

                break;
            // Cut is copy followed by delete, so the clipboard is written before the text is
            // removed.
            case -971:
                copyToClipboard(editor);
                editor.delete();
                dismiss();
                EventLogger.getInstance().logEditTextToolbarClick(118);

                break;
            // Paste commits first, dismisses, and only then calls onTextChanged, so the
            // notification sees the inserted text.
            case -968:
                pasteText(editor);
                dismiss();
                editor.onTextChanged();
                EventLogger.getInstance().logEditTextToolbarClick(119);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBuildItems(PdfPopMenu.MenuItems items) {
        Context context = renderView.getContext();
        items.addText(context.getResources().getString(R.string.public_copy), -970);
        items.addText(context.getResources().getString(R.string.public_cut), -971);
        // The clipboard is read each time items are built, so the paste entry reflects its
        // contents at display time.
        if (!TextUtils.isEmpty(getClipboardText())) {
            items.addText(context.getResources().getString(R.string.public_paste), -968);
        }
        items.addText(context.getResources().getString(R.string.public_delete), -969);


    }

    @Override
    public int getStyle() {
        return 1;
    }
}
