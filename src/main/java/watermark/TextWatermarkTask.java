/*
 * Types a text signature near the top-right of each of the first maxPages pages of the open
 * document and saves each stamped page. execute marks the document status before any edits and
 * then walks pages by 1-based number. stampPage loads and parses each page before editing it. Null
 * pages are skipped.
 */
package watermark;

import android.graphics.Color;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.pdf.page.PdfPageService;
import app.pdf.session.DocumentManager;

public class TextWatermarkTask implements PageTask {
    private final String signText;
    private final String label;
    private final int maxPages;

    public TextWatermarkTask(String signText, String label, int maxPages) {
        this.signText = signText;
        this.label = label;
        this.maxPages = maxPages;
    }

    private boolean shouldSkipPage(PDFPage page) {
        return false;
    }

    private boolean stampPage(PDFPageEditor editor, PDFPage page) {
        page.loadSynchronously();
        page.startParse(true);

        // The anchor is 220 units left of the page's right edge and 30 units in from the edge
        // where y starts.
        float anchorX = page.getRight() - 220f;
        float anchorY = 30f;

        // Touch, color, size and style are set before inputChars so that the typed text picks them
        // up.
        editor.touchDown(page, anchorX, anchorY, 65535);
        editor.setTextColor(page, Color.parseColor("#2291F9"));
        editor.setFontSize(page, 20f);
        editor.setFontStyle(page, "KingsoftSign");
        editor.inputChars(page, signText);

        return true;
    }

    private void onPageStamped(PDFPageEditor editor, PDFPage page) {
    }

    @Override
    public boolean execute() {
        PDFPageEditor editor = DocumentManager.getInstance().getDocument().getPageEditor();
        editor.setDocStatus(DocumentManager.getInstance().getDocument(), 2);

        // Stops at whichever is smaller. With maxPages 3 on a 10-page document, pages 1 to 3 are
        // stamped, and with maxPages 3 on a 2-page document only pages 1 and 2 are.
        int total = Math.min(maxPages, DocumentManager.getInstance().getPageCount());
        for (int i = 0; i < total; i++) {
            PDFPage page = PdfPageService.getInstance().getPage(i + 1);
            if (page == null || shouldSkipPage(page)) continue;

            if (stampPage(editor, page)) {
                onPageStamped(editor, page);
                // Saves the page's text edits only after stampPage reports success.
                editor.saveText(page, true);
            }
        }

        // Always reports success, even when every page was null or skipped.
        return true;
    }
}
