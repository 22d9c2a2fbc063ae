/*
 * Holds the values taken from an opening intent: the file's path and File object, the reader-only
 * flag, whether the path is a PDF, and the two referral strings, all written through setters by
 * PdfIntentLoader.load.
 */
package app.label.loader;

import java.io.File;

public class IntentParams {

    private String filePath;
    private boolean readerOnly;
    /**
     * Set by the loader from FileUtils.isPdfPath on the path, not from any intent extra.
     */
    private boolean isPdf;
    private String referSource;
    private String referDetail;
    private File file;



    public void setPdf(boolean pdf) {
        isPdf = pdf;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setReferSource(String referSource) {
        this.referSource = referSource;
    }

    public void setReferDetail(String referDetail) {
        this.referDetail = referDetail;
    }

    public void setFile(File file) {
        this.file = file;
    }
    public void setReaderOnly(boolean readerOnly) {
        this.readerOnly = readerOnly;
    }
}
