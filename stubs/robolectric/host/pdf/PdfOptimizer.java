// Stands in for the maker's native PDF engine, which is not rebuilt: the document slimming that
// PdfCompressor drives, done with Apache PDFBox (pictures saved again as JPEG at the quality of
// the compression level asked, page thumbnails dropped) into a new file.
package host.pdf;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.graphics.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.IOException;

final class PdfOptimizer {
    final PdfEngine.Doc source;
    final File target;
    final float quality;
    PDDocument work;
    int step;
    long imageSaved;
    long thumbnailSaved;
    long structureSaved;

    /**
     * JPEG quality of each compression level, from light (0) to strong (2). The app passes a level,
     * not a percentage: CompressViewModel.overwriteMode, 1 (the dialog offers no other).
     */
    static final float[] LEVEL_QUALITY = {0.8f, 0.5f, 0.3f};

    PdfOptimizer(PdfEngine.Doc source, File target, int level) {
        this.source = source;
        this.target = target;
        this.quality = LEVEL_QUALITY[Math.max(0, Math.min(LEVEL_QUALITY.length - 1, level))];
    }

    /** One step per call; returns the progress, 100 when the new file is written. */
    int next() throws IOException {
        switch (step++) {
            case 0:
                work = PDDocument.load(source.file, source.password);
                return 10;
            case 1:
                for (PDPage page : work.getPages()) {
                    if (page.getCOSObject().containsKey(COSName.THUMB)) {
                        thumbnailSaved += page.getCOSObject().getCOSStream(COSName.THUMB) == null ? 0
                                : page.getCOSObject().getCOSStream(COSName.THUMB).getLength();
                        page.getCOSObject().removeItem(COSName.THUMB);
                    }
                }
                return 30;
            case 2:
                for (PDPage page : work.getPages()) {
                    recompress(page.getResources());
                }
                return 80;
            default:
                PdfEngine.save(source, work, target);
                structureSaved = source.file.length() - target.length() - imageSaved - thumbnailSaved;
                work.close();
                work = null;
                return 100;
        }
    }

    private void recompress(PDResources resources) throws IOException {
        if (resources == null) {
            return;
        }
        for (COSName name : resources.getXObjectNames()) {
            PDXObject x = resources.getXObject(name);
            if (!(x instanceof PDImageXObject)) {
                continue;
            }
            PDImageXObject image = (PDImageXObject) x;
            long before = image.getCOSObject().getLength();
            PDImageXObject jpeg = JPEGFactory.createFromImage(work, image.getImage(), quality);
            long after = jpeg.getCOSObject().getLength();
            if (after < before) {
                resources.put(name, jpeg);
                imageSaved += before - after;
            }
        }
    }

    void close() {
        if (work != null) {
            try {
                work.close();
            } catch (IOException ignored) {
            }
            work = null;
        }
    }
}
