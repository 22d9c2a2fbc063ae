/*
 * Pop-up menu offering select, select all and paste on the active TextEditor. Paste is listed only
 * when the clipboard holds non-empty plain text. Each handled action dismisses the menu and logs a
 * toolbar event.
 */
package contextmenu;

import android.content.Context;
import android.text.TextUtils;

import app.pdf.popmenu.PdfPopMenu;
import app.selection.core.TextEditor;

import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import app.analytics.EventLogger;

/**
 * 选择菜单，提供选择、全选和黏贴功能
 */
public class SelectMenu extends BaseContextMenu {

    SelectMenu(PDFRenderView renderView) {
        super(renderView);
    }

    private void pasteText(TextEditor editor) {
        String s = getClipboardText();
        editor.commitString(s);
    }

    @Override
    protected void handleAction(int itemId, TextEditor editor) {
        switch (itemId) {
            // Select resets the cursor and dismisses before selecting all. Select all instead
            // commits pending text first and dismisses afterwards.
            case -967:
                editor.resetCursor();
                dismiss();
                editor.selectAll();
                EventLogger.getInstance().logEditTextToolbarClick(116);
                break;
            case -972:
                editor.commitText();
                editor.selectAll();
                dismiss();
                EventLogger.getInstance().logEditTextToolbarClick(117);
                break;
            // Same paste path as ClipboardMenu: commit clipboard text, dismiss, then notify the
            // editor of the change.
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
        items.addText(context.getResources().getString(R.string.public_select), -967);
        items.addText(context.getResources().getString(R.string.public_select_all), -972);
        // The clipboard is checked at build time, so paste appears only if text is present when
        // the menu is built.
        if (!TextUtils.isEmpty(getClipboardText())) {
            items.addText(context.getResources().getString(R.string.public_paste), -968);
        }
    }

    @Override
    public int getStyle() {
        return 1;
    }
}
