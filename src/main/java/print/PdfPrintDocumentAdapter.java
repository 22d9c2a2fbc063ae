/*
 * Drives the print framework's layout and write callbacks for a file already on disk. onLayout
 * records whether the media size changed and reports an unknown page count. onWrite cancels any
 * write still running and submits a WriteTask to TaskExecutor, which streams the file into the
 * framework's descriptor and reports success, cancellation or failure. onStart and onFinish are
 * forwarded to the PrintAdapterListener, and onFinish also cancels an unfinished write.
 */
package print;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Future;

import app.log.FallbackDelegate;
import app.log.Logger;
import executor.TaskExecutor;

/**
 * Print adapter that copies an existing PDF file to the print output.
 */
public class PdfPrintDocumentAdapter extends PrintDocumentAdapter {
    PrintAdapterListener listener;
    String filePath;
    String documentName;
    /**
     * Set by onLayout and read and cleared by WriteTask on the executor thread, which links one
     * layout pass to the following write.
     */
    boolean layoutChanged;
    private WriteTask writeTask = null;
    /**
     * Handle of the latest submitted write. onWrite and onFinish cancel it with interruption if it
     * is still running.
     */
    private Future writeFuture = null;

    public PdfPrintDocumentAdapter(String name, String filename, PrintAdapterListener listener) {
        this.documentName = name;
        this.filePath = filename;
        this.listener = listener;
    }

    boolean isMediaSizeChanged(PrintAttributes oldAttributes,
                               PrintAttributes newAttributes) {
        PrintAttributes.MediaSize newSize = newAttributes.getMediaSize();
        // A missing new size counts as a change, as does any size not equal to the old one.
        return newSize == null || !newSize.equals(oldAttributes.getMediaSize());
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (writeFuture != null && !writeFuture.isDone() && !writeFuture.isCancelled()) {
            writeFuture.cancel(true);
        }
        writeFuture = null;
        listener.onFinish();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {
        // The change flag is recorded before the cancellation check, so it is kept even when this
        // layout is cancelled.
        layoutChanged = isMediaSizeChanged(oldAttributes, newAttributes);
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }


        // No page count is computed, because the file is passed through whole.
        PrintDocumentInfo info = new PrintDocumentInfo
                .Builder(documentName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build();
        callback.onLayoutFinished(info, layoutChanged);

    }

    @Override
    public void onStart() {
        super.onStart();
        listener.onStart();
    }

    @Override
    public void onWrite(final PageRange[] pages,
                        final ParcelFileDescriptor destination,
                        final CancellationSignal cancellationSignal,
                        final WriteResultCallback callback) {
        // A newer write replaces the old one: an unfinished future is cancelled with interruption,
        // and the adapter keeps a handle only to the newest task.
        if (writeFuture != null && !writeFuture.isDone() && !writeFuture.isCancelled()) {
            writeFuture.cancel(true);
        }
        writeFuture = null;

        if (writeTask != null) {
            writeTask = null;
        }
        writeTask = new WriteTask(pages, destination, cancellationSignal, callback);
        writeFuture = TaskExecutor.submit(writeTask);

    }

    private class WriteTask implements Runnable {

        private PageRange[] pageRanges;
        private ParcelFileDescriptor descriptor;
        private CancellationSignal signal;
        private WriteResultCallback callback;

        public WriteTask(final PageRange[] pages,
                         final ParcelFileDescriptor destination,
                         final CancellationSignal cancellationSignal,
                         WriteResultCallback callback) {

            this.pageRanges = pages;
            this.descriptor = destination;
            this.signal = cancellationSignal;
            this.callback = callback;
        }


        @Override
        public void run() {
            Logger.log("PdfPrintDocumentAdapter", " WriteTask start");
            // Cancellation is checked here only after a layout change. The flag is then cleared,
            // so a later write for the same layout skips this check.
            if (layoutChanged) {
                if (signal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                layoutChanged = false;
            }


            FileInputStream input = null;
            FileOutputStream output = null;

            try {
                input = new FileInputStream(filePath);
                output = new FileOutputStream(descriptor.getFileDescriptor());
                // Copies in 64 KB blocks until read reports end of stream. The requested page
                // ranges do not select pages, so the whole file is written.
                byte[] buf = new byte[64 * 1024];
                int bytesRead;
                while ((bytesRead = input.read(buf)) > 0) {
                    output.write(buf, 0, bytesRead);
                }
            } catch (IOException e) {
                Logger.e("PdfPrintDocumentAdapter", "onWrite error ", e);
                // On a read or write error the failure is reported and the method returns, while
                // the finally block still closes both streams.
                callback.onWriteFailed(e.toString());
                return;
            } finally {
                FallbackDelegate.closeQuietly(input);
                FallbackDelegate.closeQuietly(output);
            }


            if (signal.isCanceled()) {
                callback.onWriteCancelled();
            } else {
                // A null or empty range list is replaced by one range from page 0 to
                // Integer.MAX_VALUE, which reports every page as written.
                if (pageRanges == null || pageRanges.length == 0) {
                    pageRanges = new PageRange[]{new PageRange(0, Integer.MAX_VALUE)};
                }
                callback.onWriteFinished(pageRanges);
            }

            Logger.log("PdfPrintDocumentAdapter", " WriteTask finish ");
        }
    }
}
