/*
 * Holds the name, id, download URL and size of a file to fetch, plus a start time that stays 0
 * until setStartTime is called. It extends the OneDrive SDK Item and implements Serializable.
 */
package cloud.welrolor;

import com.onedrive.sdk.extensions.Item;

import java.io.Serializable;

public class DownloadItem extends Item implements Serializable {

    private String fileId;
    private String downLoadUrl;
    private String name;
    private long size;
    private long startTime;

    public DownloadItem(String name, String fileId, String downLoadUrl, long size) {
        this.name = name;
        this.fileId = fileId;
        this.downLoadUrl = downLoadUrl;
        this.size = size;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * getFname and setFname read and write this class's own name field, which the constructor also
     * sets.
     */
    public String getFname() {
        return name;
    }

    public void setFname(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    /**
     * setFsize writes the same field that getSize reads.
     */
    public void setFsize(long size) {
        this.size = size;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
