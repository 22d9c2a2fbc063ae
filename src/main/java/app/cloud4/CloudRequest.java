package app.cloud4;

import net.ui.text.OkHttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import httprequest.GetRequestBuilder;

/**
 * Calls to the cloud document server. Each answers the response body, or "" when the server gave
 * no successful answer; the callers parse the JSON. sid is the signed-in account's session id.
 */
public final class CloudRequest {

    /** The cloud document server: this machine, unless "drive.host" names another. */
    private static final String HOST = System.getProperty("drive.host", "http://localhost:8091");

    private CloudRequest() {
    }

    private static String get(String path, String sid, String... query) {
        GetRequestBuilder builder = OkHttpHelper.newGetBuilder()
                .setUrl(HOST + path)
                .setHeaders(CloudConfig.sessionHeaders(sid));
        for (int i = 0; i + 1 < query.length; i += 2) {
            builder.addQueryParam(query[i], query[i + 1]);
        }
        return new CloudHttpResult(builder.build().executeAsString()).getResult();
    }

    private static String post(String path, String sid, JSONObject body) {
        String url = HOST + path;
        String content = body.toString();
        return new CloudHttpResult(OkHttpHelper.newMultipartBuilder()
                .setUrl(url)
                .setHeaders(CloudConfig.groupHeaders(url, content, sid))
                .setContent(content)
                .setMediaType(OkHttpHelper.JSON_MEDIA_TYPE)
                .build()
                .executeAsString()).getResult();
    }

    /** The groups of the account, as stored in the preferences' cloud group info. */
    public static String listGroups(String sid) {
        return get("/api/v3/groups", sid);
    }

    public static String listGroupFiles(String groupId, long folderId, String sid) {
        return get("/api/v3/groups/" + groupId + "/files", sid, "parentid", String.valueOf(folderId));
    }

    public static String searchFiles(String sid, String name) {
        return get("/api/v3/files/search", sid, "searchname", name);
    }

    /** The file's details under "fileinfo". */
    public static String getFileMetadata(String fileId, String sid) {
        return get("/api/v3/files/" + fileId + "/metadata", sid);
    }

    public static String getGroupFileDownloadUrl(String groupId, String fileId, String sid) {
        return get("/api/v3/groups/" + groupId + "/files/" + fileId + "/download", sid);
    }

    public static String getSharedDownloadUrl(String shareCode) {
        return get("/api/v3/shares/" + shareCode + "/download", null);
    }

    /** Shares an uploaded file, named by its storage key, under the id the upload was given. */
    public static String shareFile(String fileKey, long size, String uniqueId) {
        try {
            return post("/api/v3/shares", null, new JSONObject()
                    .put("key", fileKey)
                    .put("size", size)
                    .put("unique_id", uniqueId));
        } catch (JSONException e) {
            return "";
        }
    }

    /** Asks where to put a file before uploading it; the answer holds the storage's put_auth. */
    public static String uploadFile(String sid, long groupId, String name, File file, String store,
                                    long versionId, long size, String contentType) {
        try {
            return post("/api/v3/groups/" + groupId + "/files/upload/request", sid, new JSONObject()
                    .put("name", name)
                    .put("size", size)
                    .put("store", store)
                    .put("version", versionId)
                    .put("content_type", contentType)
                    .put("local_name", file.getName()));
        } catch (JSONException e) {
            return "";
        }
    }

    /** Records a file uploaded under key in the group; parentId -1 puts it in the group's root. */
    public static String createGroupFile(String sid, long groupId, String key, long size, String name,
                                         String store, String md5, String etag, long parentId, long versionId) {
        try {
            return post("/api/v3/groups/" + groupId + "/files", sid, new JSONObject()
                    .put("key", key)
                    .put("size", size)
                    .put("name", name)
                    .put("store", store)
                    .put("md5", md5)
                    .put("etag", etag)
                    .put("parentid", parentId)
                    .put("version", versionId));
        } catch (JSONException e) {
            return "";
        }
    }
}
