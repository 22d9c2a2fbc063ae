// Stands in for the maker's native PDF engine, which is not rebuilt: the saver natives, which write
// the open document to a file with Apache PDFBox.
package host.pdf;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(className = "cn.norvavio.moffice.pdf.core.io.PDFNativeSaver", isInAndroidSdk = false)
public class ShadowPDFNativeSaver {

    static final class Saver {
        final PdfEngine.Doc doc;
        String path;

        Saver(PdfEngine.Doc doc) {
            this.doc = doc;
        }
    }

    @Implementation
    protected long native_new(long docHandle, boolean withEdit) {
        PdfEngine.Doc d = ShadowPDFDocument.doc(docHandle);
        return d == null || !d.isOpen() ? 0 : PdfEngine.put(new Saver(d));
    }

    @Implementation
    protected boolean native_start(long h, String path) {
        Saver s = PdfEngine.get(h, Saver.class);
        if (s == null || path == null) {
            return false;
        }
        s.path = path;
        return true;
    }

    /** Writes the whole file in one step: 100 when written, -2 when the disk is full, -1 otherwise. */
    @Implementation
    protected int native_continue(long h, int timeout) {
        Saver s = PdfEngine.get(h, Saver.class);
        if (s == null || s.path == null || !s.doc.isOpen()) {
            return -1;
        }
        try {
            synchronized (s.doc) {
                PdfEngine.save(s.doc, s.doc.pd, new File(s.path));
            }
            return 100;
        } catch (IOException e) {
            return new File(s.path).getParentFile().getUsableSpace() == 0 ? -2 : -1;
        }
    }

    @Implementation
    protected void native_delete(long h) {
        PdfEngine.remove(h);
    }

    /** The reopen that follows reads the saved file anew, so nothing is held here: 0 for an open document. */
    @Implementation
    protected int native_closeParser(long docHandle) {
        PdfEngine.Doc d = ShadowPDFDocument.doc(docHandle);
        return d == null ? -1 : 0;
    }
}
