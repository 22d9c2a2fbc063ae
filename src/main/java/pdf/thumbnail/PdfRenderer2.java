package pdf.thumbnail;

import app.pdf.page.PdfPageService;

/**
 * @description PdfRenderer2
 */
public class PdfRenderer2 extends PdfPageService {

    protected PdfRenderer2() {
    }

    private static volatile PdfRenderer2 instance2 = null;

    public static PdfRenderer2 getInstance2() {
        if (null == instance2) {
            synchronized (PdfRenderer2.class) {
                if (null == instance2) {
                    instance2 = new PdfRenderer2();
                }
            }
        }
        return instance2;
    }

    public void reset(boolean enableBitmapReuse) {
        // The next getInstance2() builds a new renderer. Without bitmap reuse, only the document
        // is dropped; with it, destroy runs.
        instance2 = null;
        if (!enableBitmapReuse) {
            setDocument(null);
        } else {
            super.destroy();
        }
    }
}
