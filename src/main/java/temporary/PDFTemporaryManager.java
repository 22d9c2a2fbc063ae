package temporary;

import annotation.Annotation;
import android.util.SparseArray;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * Temporary annotations of a document by 0-based page index, kept outside the PDF until flush
 * writes them into their pages.
 */
public class PDFTemporaryManager {
    private final PDFDocument document;
    private final SparseArray<PageAnnotations> pages = new SparseArray<>();

    public PDFTemporaryManager(PDFDocument document) {
        this.document = document;
    }

    /** The page's annotations, created when the page has none yet. */
    public synchronized PageAnnotations getTemporaryCache(int pageIndex) {
        PageAnnotations annotations = pages.get(pageIndex);
        if (annotations == null) {
            annotations = new PageAnnotations();
            pages.put(pageIndex, annotations);
        }
        return annotations;
    }

    /** The page's annotations to draw, or null when the page has none. */
    public synchronized PageAnnotations getRenderCache(int pageIndex) {
        return pages.get(pageIndex);
    }

    /** Writes every temporary annotation into its page as an image, then forgets them. */
    public synchronized void flush() {
        for (int i = 0; i < pages.size(); i++) {
            int pageNumber = pages.keyAt(i) + 1;
            PageAnnotations annotations = pages.valueAt(i);
            if (annotations.getList().isEmpty() || pageNumber > document.getPageCount()) {
                continue;
            }
            PDFPage page = document.getPage(pageNumber);
            if (page == null) {
                continue;
            }
            for (Annotation annotation : annotations.getList()) {
                page.rotateImageObject(annotation);
            }
            page.markModified(false);
            document.setModified(true);
        }
        pages.clear();
    }

    public synchronized void clear() {
        pages.clear();
    }
}
