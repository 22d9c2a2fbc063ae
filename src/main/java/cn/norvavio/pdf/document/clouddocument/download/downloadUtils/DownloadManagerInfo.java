/*
 * Holds the state of a single cloud download: a url fixed at construction, plus a file name, start
 * time, expected size and byte count that are set as the download proceeds.
 */
package cn.norvavio.pdf.document.clouddocument.download.downloadUtils;

/**
 * One cloud download as DownloadManager reports it: the file, its expected size and the bytes
 * written so far.
 */
public class DownloadManagerInfo {
    /**
     * The url is final, so one instance follows one download.
     */
    private final String downloadUrl;
    private String fileName;
    private long startTime;
    private long fileSize;
    /**
     * progress counts the bytes written so far out of fileSize. For example, 512 of 2048 bytes is
     * a quarter done.
     */
    private long progress;

    public DownloadManagerInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
