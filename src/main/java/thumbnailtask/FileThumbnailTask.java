package thumbnailtask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import app.convert.ConvertOptions;
import converter.Converter;
import pdf.thumbnail.ThumbnailManager;

/** Joins the selected pages, top to bottom, into one long picture of the source file. */
public class FileThumbnailTask extends ThumbnailTask<List<File>> {
    private final String path;

    public FileThumbnailTask(ConvertOptions request, String path, List<Converter> listeners) {
        super(request, listeners);
        this.path = path;
    }

    @Override
    public List<File> execute() throws InterruptedException {
        List<Integer> pages = request.getSelectedPages();
        int width = DocumentThumbnailTask.getLongPictureWidth();
        int height = 0;
        for (int page : pages) {
            height += Math.round(DocumentThumbnailTask.getScale(page + 1));
        }
        if (height <= 0 || height > DocumentThumbnailTask.getViewportWidth()) {
            return null;
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (int i = 0; i < pages.size(); i++) {
            Bitmap bitmap = isStopped() ? null : render(pages.get(i), width);
            if (bitmap == null) {
                picture.recycle();
                return null;
            }
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
            bitmap.recycle();
            reportProgress(i + 1, pages.size());
        }
        try {
            File source = new File(path);
            File file = new File(outputDir(source), ThumbnailManager.buildCacheName(true, pages, source));
            return Collections.singletonList(save(picture, file));
        } catch (IOException e) {
            return null;
        }
    }
}
