/*
 * Renders each selected page, as the thumbnail manager draws it, to its own PNG in one new folder,
 * and reports progress after every page. A page's width is its bounds width times the zoom, capped
 * at the long picture's side limit, and render takes the height from the page's proportions. A
 * stop, missing bounds, a failed render or a file error makes the whole result null.
 */
package thumbnailtask;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.convert.ConvertOptions;
import converter.Converter;
import pdf.thumbnail.PdfRenderer;
import pdf.thumbnail.ThumbnailManager;

/**
 * Page by page: one picture file per selected page of the source file, at the page's size times
 * the request's dpi over 72 (the page size when none is set).
 */
public class FileThumbnailTask extends ThumbnailTask<List<File>> {
    /**
     * Names the output folder and files only; the pages themselves are drawn from the shared
     * renderer.
     */
    private final String path;

    public FileThumbnailTask(ConvertOptions request, String path, List<Converter> listeners) {
        super(request, listeners);
        this.path = path;
    }

    @Override
    public List<File> execute() throws InterruptedException {
        List<Integer> pages = request.getSelectedPages();
        // With dpi 144 the zoom is 2, so a page 612 points wide renders 1224 px wide.
        float zoom = request.getDpi() > 0 ? request.getDpi() / 72f : 1f;
        int maxSide = DocumentThumbnailTask.getViewportWidth();
        List<File> files = new ArrayList<>(pages.size());
        try {
            File source = new File(path);
            File dir = outputDir(source);
            for (int i = 0; i < pages.size(); i++) {
                if (isStopped()) {
                    return null;
                }
                int page = pages.get(i);
                RectF bounds = PdfRenderer.getInstance2().getPageBounds(page + 1);
                Bitmap bitmap = bounds == null ? null : render(page, Math.min(maxSide, Math.round(bounds.width() * zoom)));
                if (bitmap == null) {
                    return null;
                }
                files.add(save(bitmap, new File(dir, ThumbnailManager.buildSingleCacheName(false, page, source))));
                reportProgress(i + 1, pages.size());
            }
        } catch (IOException e) {
            return null;
        }
        return files;
    }
}
