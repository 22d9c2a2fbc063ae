// Host stand-in: Android's print service (PrintManager and its print spooler, which Robolectric lacks). A print
// job is run as the spooler runs it: the document adapter is started, laid out for A4 and asked to write all
// its pages into the job's file, cache/print/<job name>.pdf (the log names it and its page count), and
// finished. No printer is attached.
package host.print;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

@Implements(PrintManager.class)
public class ShadowPrintManager {

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "print/" + printJobName + ".pdf");
        out.getParentFile().mkdirs();
        PrintAttributes a4 = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("host", "host", 300, 300))
                .setColorMode(attributes != null && attributes.getColorMode() != 0 ? attributes.getColorMode() : PrintAttributes.COLOR_MODE_COLOR)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        Handler main = new Handler(Looper.getMainLooper());
        documentAdapter.onStart();
        documentAdapter.onLayout(new PrintAttributes.Builder().build(), a4, new CancellationSignal(),
                new PrintDocumentAdapter.LayoutResultCallback() {
                    @Override
                    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                        write(documentAdapter, out, main);
                    }

                    @Override
                    public void onLayoutFailed(CharSequence error) {
                        Log.w("PrintManager", "layout failed: " + error);
                        documentAdapter.onFinish();
                    }
                }, null);
        return null;
    }

    private static void write(PrintDocumentAdapter adapter, File out, Handler main) {
        ParcelFileDescriptor fd;
        try {
            fd = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE
                    | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
        } catch (IOException e) {
            Log.w("PrintManager", "cannot open " + out, e);
            adapter.onFinish();
            return;
        }
        adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        close(fd);
                        Log.i("PrintManager", "printed " + pageCount(out) + " pages to " + out);
                        main.post(adapter::onFinish);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        close(fd);
                        Log.w("PrintManager", "write failed: " + error);
                        main.post(adapter::onFinish);
                    }
                });
    }

    /** The pages that the spooler received, as it counts them for the job (-1: not a readable PDF). */
    private static int pageCount(File out) {
        try (PDDocument doc = PDDocument.load(out)) {
            return doc.getNumberOfPages();
        } catch (IOException e) {
            return -1;
        }
    }

    private static void close(ParcelFileDescriptor fd) {
        try {
            fd.close();
        } catch (IOException ignored) {
            // the job's file is written; nothing more to do
        }
    }
}
