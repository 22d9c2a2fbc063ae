package pageedit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/** Splits the selected text box of a page into one box per line, over the engine's editor calls. */
public class TextBoxSplitter {

    /** False unless one box with two or more lines is selected and the new boxes are saved. */
    public boolean apply(int pageNumber) {
        PDFPage page = TextBoxes.page(pageNumber);
        PDFPageEditor editor = TextBoxes.editor(page);
        if (editor == null || editor.getSelTextEditorCount(page) != 1) {
            return false;
        }
        RectF box = TextBoxes.bounds(editor.getSelTextEditorQuad(page, 0));
        int n = editor.getFocusCharCount(page);
        String[] lines = editor.getTextByRange(page, 0, n).split("\n");
        if (lines.length < 2) {
            return false;
        }
        float line = box.height() / lines.length;
        editor.setSelection(page, lines[0].length(), n);
        editor.deleteText(page);
        editor.setFocusWriterRect(page, new RectF(box.left, box.top, box.right, box.top + line));
        editor.saveText(page, true);
        for (int i = 1; i < lines.length; i++) {
            float top = box.top + line * i;
            if (!TextBoxes.touch(editor, page, box.left, top + line / 2)) {
                return false;
            }
            editor.inputChars(page, lines[i]);
            editor.setFocusWriterRect(page, new RectF(box.left, top, box.right, top + line));
        }
        return editor.saveText(page, true);
    }
}
