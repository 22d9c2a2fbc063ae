// Stands in for the maker's native PDF engine, which is not rebuilt: the render natives of
// PDFPageRender, drawing the page into the caller's bitmap with Apache PDFBox (with the text boxes that the
// page editor holds until their save drawn over it).
package host.pdf;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

@Implements(className = "cn.norvavio.moffice.pdf.core.std.PDFPageRender", isInAndroidSdk = false)
public class ShadowPDFPageRender {
    /** Render statuses as the callers read them. */
    static final int TO_CONTINUE = 1;
    static final int PAUSED = 2;
    static final int FINISHED = 3;
    static final int FAILED = -1;

    static final class Job {
        final long page;
        Bitmap bitmap;
        RectF pageRect;
        RectF region;
        /**
         * The request's last flag (RenderRequest's "needAnnots"): the reader's renderers hand their night mode
         * there (thumbnails false), so the page is drawn in the night style.
         */
        boolean night;
        /** Set for the reader's raster, which lays no annotations over the page afterwards. */
        boolean withAnnotations;

        Job(long page) {
            this.page = page;
        }

        int run(Bitmap target, long pauser, long tilePauser) {
            PdfEngine.Page p = ShadowPDFPage.page(page);
            if (p == null || pageRect == null) {
                return FAILED;
            }
            if (ShadowAtomPause.isPaused(pauser) || ShadowAtomPause.isPaused(tilePauser)) {
                return PAUSED;
            }
            try {
                Bitmap out = target != null ? target : bitmap;
                PdfEngine.render(p, out, pageRect, region, false);
                if (night) {
                    PdfEngine.toNight(out, region);
                }
                if (withAnnotations) {
                    PdfEngine.drawAnnotations(p, out, pageRect);
                }
                return FINISHED;
            } catch (IOException | RuntimeException e) {
                return FAILED;
            }
        }
    }

    @Implementation
    protected long native_create(long pageHandle, boolean flag) {
        return ShadowPDFPage.page(pageHandle) == null ? 0 : PdfEngine.put(new Job(pageHandle));
    }

    @Implementation
    protected int native_startRendering(long h, Bitmap bitmap, float pl, float pt, float pr, float pb,
                                        float rl, float rt, float rr, float rb, int flags, boolean drawAnnots) {
        Job job = PdfEngine.get(h, Job.class);
        if (job == null || bitmap == null) {
            return FAILED;
        }
        job.bitmap = bitmap;
        job.pageRect = new RectF(pl, pt, pr, pb);
        job.region = new RectF(rl, rt, rr, rb);
        job.night = drawAnnots;
        return TO_CONTINUE;
    }

    @Implementation
    protected int native_continueRenderingUsePauser(long h, long pauser, long tilePauser, Bitmap bitmap) {
        Job job = PdfEngine.get(h, Job.class);
        return job == null ? FAILED : job.run(bitmap, pauser, tilePauser);
    }

    @Implementation
    protected int native_continueRendering(long h, long pauser, long tilePauser, Bitmap bitmap) {
        return native_continueRenderingUsePauser(h, pauser, tilePauser, bitmap);
    }

    @Implementation
    protected int native_closeRendering(long h) {
        PdfEngine.remove(h);
        return 0;
    }
}
