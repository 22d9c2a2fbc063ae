/*
 * Keeps one PdfDocumentWrapper per file path in a process-wide singleton, so repeated opens of the
 * same PDF share one loaded document. openPdfFile creates or reuses the wrapper and hands the open
 * request to it. closeFile releases one reference and drops the map entry once the wrapper reports
 * its document is no longer valid, which happens after the last reference is closed.
 */
package pdf.document;

import android.app.Activity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import check.Preconditions;
import app.context.BuildConfig;
import app.log.FileUtils;
import app.log.Logger;
import app.log.StringUtils;
import pdf.open.OpenFileController;

public class DocumentManager {
    private static final boolean debugEnabled = BuildConfig.DEBUG;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DocumentManager instance = null;
    /**
     * Keyed by the exact path string, so two different spellings of the same file get separate
     * wrappers.
     */
    private Map<String, PdfDocumentWrapper> openFiles;

    private DocumentManager() {
        openFiles = new ConcurrentHashMap<String, PdfDocumentWrapper>();
    }

    public static DocumentManager getInstance() {
        if (instance == null) {
            synchronized (DocumentManager.class) {
                if (instance == null) {
                    instance = new DocumentManager();
                }
            }
        }
        return instance;
    }

    public void closeFile(String filePath) {
        Preconditions.checkArgument(FileUtils.fileExists(filePath));
        PdfDocumentWrapper pdfDocumentWrapper = openFiles.get(filePath);
        Preconditions.checkNotNull(pdfDocumentWrapper);
        if (pdfDocumentWrapper != null) {
            pdfDocumentWrapper.closePdf(filePath);
            // A wrapper still holding references keeps its map entry; only a disposed document
            // lets the next open start over with a fresh wrapper.
            if (!pdfDocumentWrapper.isDocumentValid()) {
                openFiles.remove(filePath);
                if (debugEnabled) {
                    Logger.info("DocumentManager", "closeFile remove from map " + filePath);
                }
            }
        }
    }

    /**
     * Passes true for both withFullImage and autoRelease.
     */
    public void openPdf(String filePath, String password, Activity activity, OpenFileController.OpenFileListener listener) {
        openPdfFile(filePath, password, activity, true, listener, true);
    }

    public void openPdfFile(String filePath, String password, Activity activity, boolean withFullImage, OpenFileController.OpenFileListener listener, boolean autoRelease) {
        Preconditions.checkArgument(!StringUtils.isEmpty(filePath));
        boolean isPdfExist = FileUtils.fileExists(filePath);
        // A missing file or a non-PDF file returns without calling the listener, so the caller
        // gets no callback in those cases.
        if (!isPdfExist) {
            if (debugEnabled) {
                Logger.debug("DocumentManager", "openPDF Ignore, reason the file is not exist : " + filePath);
            }
            return;
        }

        if (FileUtils.isPdf(new File(filePath))) {
            PdfDocumentWrapper docWrapper;
            // The get-then-put runs under a lock on the map, so two threads opening the same path
            // cannot each create their own wrapper.
            synchronized (openFiles) {
                docWrapper = openFiles.get(filePath);
                if (docWrapper == null) {
                    docWrapper = new PdfDocumentWrapper();
                    openFiles.put(filePath, docWrapper);
                }
            }
            docWrapper.openPdf(filePath, password, listener, activity, withFullImage, autoRelease);
            return;
        }

        if (debugEnabled) {
            Logger.debug("DocumentManager", "openPDF Ignore, reason: the file is not pdf " + filePath);
        }

    }
}
