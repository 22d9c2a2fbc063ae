package stamp;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import app.pdf.page.PdfPageService;

/**
 * A picture laid over the whole first page of the open document, with lines of text written in
 * rects given in PDF page space (y up).
 */
public class ImageStamp {
    private final Bitmap image;
    private final List<RectF> rects;
    private final List<String> texts;

    private ImageStamp(Builder builder) {
        image = builder.image;
        rects = new ArrayList<>(builder.rects);
        texts = new ArrayList<>(builder.texts);
    }

    /** False when there is no picture or first page, or the picture could not be added. */
    public boolean apply() {
        PDFPage page = PdfPageService.getInstance().getPage(1);
        if (image == null || page == null || page.getDocument() == null) {
            return false;
        }
        page.loadSynchronously();
        if (!page.addImage(image, new RectF(0, 0, page.getRight(), page.getBottom()))) {
            return false;
        }
        page.startParse(true);
        PDFPageEditor editor = page.getDocument().getPageEditor();
        Matrix toDevice = page.getPageToDeviceMatrix();
        for (int i = 0; i < texts.size(); i++) {
            RectF r = new RectF(rects.get(i));
            r.sort();
            toDevice.mapRect(r);
            editor.touchDown(page, r.left, r.top, 65535);
            editor.inputChars(page, texts.get(i));
            editor.saveText(page, true);
        }
        return true;
    }

    public static class Builder {
        private Bitmap image;
        private final List<RectF> rects = new ArrayList<>();
        private final List<String> texts = new ArrayList<>();

        public Builder setImage(Bitmap image) {
            this.image = image;
            return this;
        }

        public Builder addText(RectF rect, String text) {
            rects.add(new RectF(rect));
            texts.add(text);
            return this;
        }

        public ImageStamp build() {
            return new ImageStamp(this);
        }
    }
}
