/*
 * Parses the server's upload-credential reply into one of two field sets, chosen by the top-level
 * store value. For "obs" the fields come from uptoken.put_auth, for "s3" they come straight from
 * uptoken, and any other value throws. getS2InfoFromJson instead maps an uploadinfo object through
 * JsonModel's Gson mapping, by serialized names. type carries no serialization annotations, unlike
 * the other fields.
 */
package app.upload;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.log.Logger;

import cn.norvavio.pdf.share.data.JsonModel;

public class UploadAuthInfo extends JsonModel {
    @Expose
    @SerializedName("authorization")
    public String authorization;
    @Expose
    @SerializedName("bucket_name")
    public String bucket_name;
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("object_key")
    public String object_key;
    @Expose
    @SerializedName("upload_url")
    public String upload_url;
    @Expose
    @SerializedName("accesskey")
    public String accesskey;
    @Expose
    @SerializedName("secretkey")
    public String secretkey;
    @Expose
    @SerializedName("sessiontoken")
    public String sessiontoken;
    @Expose
    @SerializedName("bucket")
    public String bucket;
    @Expose
    @SerializedName("expires")
    public long expires;
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("region")
    public String region;
    @Expose
    @SerializedName("uploadhost")
    public String uploadhost;
    @Expose
    @SerializedName("store")
    public String store;
    @Expose
    @SerializedName("utctime")
    public int utctime;
    /**
     * Set from the top-level store value in the constructor and read by isObs and isS3.
     */
    public String type;

    private static final long serialVersionUID = 1474446185273282521L;

    public UploadAuthInfo(String json) {
        super();
        // Null or empty input gives an object with every field at its default and type null, so
        // both isObs and isS3 are false.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Throws if the text is not a JSON object; a missing uptoken fails later, when a branch
        // reads from it.
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        JsonObject uptoken = body.getAsJsonObject("uptoken");
        // The store type is read before either branch, and the s3 branch also fills store from
        // inside uptoken.
        this.type = body.get("store").getAsString();
        if (isObs()) {
            JsonObject put_auth = uptoken.getAsJsonObject("put_auth");
            this.authorization = put_auth.get("authorization").getAsString();
            this.bucket_name = put_auth.get("bucket_name").getAsString();
            this.date = put_auth.get("date").getAsString();
            this.object_key = put_auth.get("object_key").getAsString();
            this.upload_url = put_auth.get("upload_url").getAsString();
        } else if (isS3()) {
            this.accesskey = uptoken.get("accesskey").getAsString();
            this.secretkey = uptoken.get("secretkey").getAsString();
            this.sessiontoken = uptoken.get("sessiontoken").getAsString();
            this.bucket = uptoken.get("bucket").getAsString();
            this.expires = uptoken.get("expires").getAsLong();
            this.key = uptoken.get("key").getAsString();
            this.region = uptoken.get("region").getAsString();
            this.uploadhost = uptoken.get("uploadhost").getAsString();
            this.store = uptoken.get("store").getAsString();
            this.utctime = uptoken.get("utctime").getAsInt();
        } else {
            throw new RuntimeException("Error type: " + json);
        }
    }

    public static UploadAuthInfo fromJsonObject(String json) {
        return new UploadAuthInfo(json);
    }


    /**
     * Errors parsing the outer text throw. A missing uploadinfo, or a failed mapping, is logged
     * and gives null.
     */
    public static UploadAuthInfo getS2InfoFromJson(String json) {
        JsonElement upload = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("uploadinfo");
        try {
            return JsonModel.fromJson(upload.toString(), UploadAuthInfo.class);
        } catch (Exception e) {
            Logger.error("S3UploadAuthInfo", e);
            return null;
        }
    }

    public boolean isObs() {
        // Case-insensitive and null-safe: a null type gives false.
        return "obs".equalsIgnoreCase(type);
    }

    public boolean isS3() {
        return "s3".equalsIgnoreCase(type);
    }
}
