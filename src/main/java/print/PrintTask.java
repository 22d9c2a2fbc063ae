/*
 * Prints the open document by saving it to a copy in the print directory and handing that copy to
 * the system print service. start prepares the copy and registers this object as a save listener,
 * and onSaveResult then triggers printDocument. printDocument checks that the copy opens as a PDF
 * and starts a print job. When the job finishes, the copy is deleted and the caller's callback
 * receives onComplete.
 */
package print;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintManager;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import app.analytics.EventLogger;
import app.log.FileUtils;
import app.log.Logger;
import cn.norvavio.moffice.pdf.core.io.DocumentSaver.SaveListener;
import save.SaveController;
import storage3.OfficePathManager;

public class PrintTask implements SaveListener {
    private Context context;
    private PrintTaskCallback callback;
    private File pdfFile;

    public PrintTask() {
        EventLogger.getInstance().logPrintClick();
    }

    private void initPrintService() {
        // Removing this listener before adding it keeps it registered only once, even if it was
        // already listening.
        SaveController.getInstance().removeListener(this);
        SaveController.getInstance().addListener(this);
        SaveController.getInstance().saveToPath(pdfFile.getAbsolutePath(), true);
    }

    private void printDocument() {
        if (pdfFile == null || !pdfFile.exists()) {
            callback.onFileMissing();
            return;
        }

        try {
            // Opening the copy with PdfRenderer checks that it can be read as a PDF. If it can't,
            // the exception reaches the catch and onFailed runs before any print job starts.
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);
            // Closing the renderer also closes the file descriptor it owns.
            pdfRenderer.close();

            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            // Defaults offered to the print framework: colour output and no minimum margins.
            PrintAttributes printAttributes = new PrintAttributes.Builder()
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();

            printManager.print(
                    /* jobName */ "PDFPrint",
                    /* documentAdapter */ new PdfPrintDocumentAdapter(
                            pdfFile.getName(),
                            pdfFile.getPath(),

                            new PrintAdapterListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFinish() {
                                    // The end of the print session deletes the temporary copy and
                                    // clears the field before onComplete is called.
                                    if (PrintTask.this.pdfFile != null) {
                                        FileUtils.deleteRecursively(pdfFile);
                                        pdfFile = null;
                                    }
                                    callback.onComplete();
                                }
                            }
                    ),
                    printAttributes);

        } catch (Exception ex) {
            callback.onFailed();
            String localizedMessage = ex.getLocalizedMessage();
            localizedMessage = Objects.toString(localizedMessage, "");
            Logger.d("PrintTask", localizedMessage);
        }
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onSaved(String filePath) {

    }

    @Override
    public void onSaveResult(int result, String filePath) {

        // Printing starts after every save result, whatever its code, and printDocument then
        // checks that the copy exists.
        printDocument();
    }

    @Override
    public void onInterrupted() {
        // An interrupted save only unregisters this listener; the caller's callback is not
        // notified.
        SaveController.getInstance().removeListener(this);
    }

    @Override
    public void onStarted() {

    }


    public void start(Context context, File file, PrintTaskCallback callback) {
        this.context = context;
        this.callback = callback;
        try {
            // The copy keeps the source file's name inside the configured print directory, and
            // recreateFile prepares that path before the save writes to it.
            pdfFile = new File(OfficePathManager.getInstance().getConfig().getPrintDir(), file.getName());
            FileUtils.recreateFile(pdfFile.getAbsolutePath());
            initPrintService();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailed();
        }
    }
}
