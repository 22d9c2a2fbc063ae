/*
 * Wraps a JSON response whose "fileinfo" object is parsed into a CloudFileDetail, which
 * getFileInfo returns.
 */
package app.cloud5;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudFileResponse extends JsonModel {

    @Expose
    @SerializedName(value = "fileinfo")
    private CloudFileDetail mFileInfo;

    public CloudFileDetail getFileInfo() {
        return mFileInfo;
    }

    public void setFileInfo(CloudFileDetail fileInfo) {
        this.mFileInfo = fileInfo;
    }
}
