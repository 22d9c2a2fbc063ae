/*
 * Holds the file information part of a JSON response: a download link, MD5 and SHA-1 digests and
 * two storage strings. It is a JsonModel whose fields are matched to JSON keys by their serialized
 * names, and CloudFileResponse nests it under "fileinfo".
 */
package app.cloud5;

import cn.norvavio.pdf.share.data.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudFileDetail extends JsonModel {

    /**
     * Filled from the JSON key "url". Renaming the field leaves parsing alone, but changing the
     * annotation value does not.
     */
    @Expose
    @SerializedName(value = "url")
    private String downloadUrl;

    @Expose
    @SerializedName(value = "md5")
    private String md5;

    /**
     * realStore and store are copied from "real_store" and "store" as raw strings. Nothing here
     * interprets them.
     */
    @Expose
    @SerializedName(value = "real_store")
    private String realStore;

    @Expose
    @SerializedName(value = "sha1")
    private String sha1;

    @Expose
    @SerializedName(value = "store")
    private String store;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getRealStore() {
        return realStore;
    }

    public String getSha1() {
        return sha1;
    }

    public String getStore() {
        return store;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRealStore(String realStore) {
        this.realStore = realStore;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
