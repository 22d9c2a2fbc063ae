/*
 * Lazily created singleton over PdfPageService that ThumbnailEngine uses to read page bounds and
 * draw pages.
 */
package pdf.thumbnail;

import app.pdf.page.PdfPageService;

/**
 * @description PdfRenderer
 */
public class PdfRenderer extends PdfPageService {

    protected PdfRenderer() {
    }

    private static volatile PdfRenderer instance2 = null;

    public static PdfRenderer getInstance2() {
        if (null == instance2) {
            synchronized (PdfRenderer.class) {
                if (null == instance2) {
                    instance2 = new PdfRenderer();
                }
            }
        }
        return instance2;
    }

    /**
     * Drops the singleton so the next getInstance2 builds a new one, then either clears the
     * document or destroys the service state.
     */
    public void reset(boolean enableBitmapReuse) {
        instance2 = null;
        if (!enableBitmapReuse) {
            setDocument(null);
        } else {
            super.destroy();
        }
    }
}
