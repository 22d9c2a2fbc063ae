package pageedit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/** Merges the text boxes selected on a page into the first one, over the engine's editor calls. */
public class TextBoxMerger {

    /** False unless at least two boxes are selected and the merged box is saved. */
    public boolean apply(int pageNumber) {
        PDFPage page = TextBoxes.page(pageNumber);
        PDFPageEditor editor = TextBoxes.editor(page);
        int count = editor == null ? 0 : editor.getSelTextEditorCount(page);
        if (count < 2) {
            return false;
        }
        RectF[] boxes = new RectF[count];
        RectF union = new RectF();
        for (int i = 0; i < count; i++) {
            boxes[i] = TextBoxes.bounds(editor.getSelTextEditorQuad(page, i));
            union.union(boxes[i]);
        }
        StringBuilder text = new StringBuilder();
        for (int i = 1; i < count; i++) {
            if (!TextBoxes.touch(editor, page, boxes[i].centerX(), boxes[i].centerY())) {
                return false;
            }
            int n = editor.getFocusCharCount(page);
            text.append('\n').append(editor.getTextByRange(page, 0, n));
            editor.setSelection(page, 0, n);
            editor.deleteText(page);
        }
        if (!TextBoxes.touch(editor, page, boxes[0].centerX(), boxes[0].centerY())) {
            return false;
        }
        editor.setCaretIndex(page, editor.getFocusCharCount(page));
        editor.inputChars(page, text.toString());
        editor.setFocusWriterRect(page, union);
        return editor.saveText(page, true);
    }
}
