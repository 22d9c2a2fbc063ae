// Stands in for the maker's native PDF engine, which is not rebuilt: the raster natives of
// PDFPageRaster, drawing the page and its annotations into the caller's bitmap with Apache PDFBox (with the text
// boxes that the page editor holds until their save drawn over the page).
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "cn.norvavio.moffice.pdf.core.std.PDFPageRaster", isInAndroidSdk = false)
public class ShadowPDFPageRaster {

    /** The raster draws the page's annotations too: unlike PDFPageRender, PDFPageRaster calls no displayAnnot. */
    @Implementation
    protected long native_create(long pageHandle) {
        if (ShadowPDFPage.page(pageHandle) == null) {
            return 0;
        }
        ShadowPDFPageRender.Job job = new ShadowPDFPageRender.Job(pageHandle);
        job.withAnnotations = true;
        return PdfEngine.put(job);
    }

    /** The page is laid on (l, t, r, b) of the bitmap; the whole bitmap is the region drawn. */
    @Implementation
    protected int native_start(long h, Bitmap bitmap, float l, float t, float r, float b, int flags, boolean drawAnnots) {
        ShadowPDFPageRender.Job job = PdfEngine.get(h, ShadowPDFPageRender.Job.class);
        if (job == null || bitmap == null) {
            return ShadowPDFPageRender.FAILED;
        }
        job.bitmap = bitmap;
        job.pageRect = new RectF(l, t, r, b);
        job.region = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        job.night = drawAnnots;
        return ShadowPDFPageRender.TO_CONTINUE;
    }

    @Implementation
    protected int native_continue(long h, int pauseMs, long pauser, Bitmap bitmap) {
        ShadowPDFPageRender.Job job = PdfEngine.get(h, ShadowPDFPageRender.Job.class);
        return job == null ? ShadowPDFPageRender.FAILED : job.run(bitmap, pauser, 0);
    }

    @Implementation
    protected int native_close(long h) {
        PdfEngine.remove(h);
        return 0;
    }
}
