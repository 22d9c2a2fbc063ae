/*
 * Static helpers that query Dropbox, Google Drive, OneDrive and the group cloud service for folder
 * listings and file names, check whether a folder already holds a PDF of a given name, build
 * upload intents for UploadFileService, pick a non-clashing upload name, and keep the default save
 * location as JSON in preferences. The has and find methods build on the listing methods, and
 * generateUniqueFileName accepts any of their result lists. Listing and lookup failures are
 * printed and turned into empty lists, the given id, an empty string or false instead of being
 * thrown.
 */
package pdf.cloud.files;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.AppPreferences;

import app.cloud2.CloudFileItem;
import app.cloud3.DropboxHelper;
import app.cloud3.GoogleDriveHelper;
import app.cloud3.OneDriveClientHolder;
import app.cloud4.CloudRequest;
import app.cloud4.CloudHttpResult;
import storage.prefs.PrefsUtils;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class CloudFileUtil {

    /**
     * 删除指定文件
     * @param oneDriveId OneDrive文件ID
     */
    public static boolean deleteOneDriveFile(String oneDriveId) {
        // Without a client no request is made and false is returned; a ClientException also yields
        // false, so false does not tell the two cases apart.
        IOneDriveClient oneDriveClient = OneDriveClientHolder.getInstance().getClient();
        if (oneDriveClient != null) {
            try {
                oneDriveClient.getDrive().getItems(oneDriveId).buildRequest().delete();
                return true;
            } catch (ClientException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 列出Dropbox指定文件夹下所有文件
     * @param dropboxId Dropbox文件夹ID
     * @return Metadata列表
     */
    public static List<Metadata> listDropboxFiles(String dropboxId) {
        ListFolderResult result;
        // Stays empty when listing fails; on success it becomes the entries of the first
        // listFolder response only, since no continuation call is made.
        List<Metadata> driveItemList = new LinkedList<>();
        try {
            result = DropboxHelper.createClient().files().listFolder(dropboxId);
            driveItemList =  result.getEntries();
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return driveItemList;
    }

    /**
     * 获取Dropbox 文件名
     * @param dropboxId Dropbox文件夹ID
     * @return Dropbox 文件名
     */
    public static String getDropboxFileName(String dropboxId) {
        // Falls back to the id itself when the metadata call fails; an empty id returns an empty
        // name without a request, and a null id throws.
        String result = dropboxId;
        if (dropboxId.isEmpty()) {
            return "";
        }
        try {
            Metadata metadata = DropboxHelper.createClient().files().getMetadata(dropboxId);
            result = metadata.getName();
        } catch (DbxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Microsoft accounts also expand thumbnails for each child; other account types get the
     * children and the folder's own thumbnails only.
     */
    private static String getExpandOptions(IOneDriveClient oneDriveClient) {
        switch (oneDriveClient.getAuthenticator().getAccountInfo().getAccountType()) {
            case MicrosoftAccount:
                return "children(expand=thumbnails),thumbnails";

            default:
                return "children,thumbnails";
        }
    }

    /**
     * 列出Google Drive指定文件夹下的所有文件
     * @param driveId Google Drive文件夹ID
     * @return 文件列表
     */
    public static List<File> listGoogleDriveFiles(String driveId) {
        FileList result;
        List<File> files = new LinkedList<>();
        try {
            // Requests all fields and only direct children of driveId, every page. The list stays
            // empty on IOException.
            result = app.cloud6.GoogleDriveHelper.listAllPages(GoogleDriveHelper.getInstance().getDrive().files().list().setFields("*").setQ("'" + driveId + "' in parents"));
            files = result.getFiles();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }

    /**
     * 根据Google Drive文件ID获取文件名
     * @param driveId Google Drive文件ID
     * @return 文件名
     */
    public static String getGoogleDriveFileName(String driveId) {
        List<File> files = new LinkedList<>();
        String result = driveId;
        try {
            // On IOException the id is returned in place of the name.
            result =  GoogleDriveHelper.getInstance().getDrive().files().get(driveId).execute().getName();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 列出OneDrive指定文件夹下的所有文件
     * @param oneDriveId OneDrive文件夹ID
     * @return 文件列表
     */
    public static List<Item> listOneDriveItems(String oneDriveId) {

        // Only the children in the first page of the expanded response are returned, with no
        // next-page request; the list stays empty when there is no client or the request fails.
        List<Item> driveItemList = new LinkedList<>();

        IOneDriveClient oneDriveClient = OneDriveClientHolder.getInstance().getClient();
        if (oneDriveClient != null) {
            String expandValue = getExpandOptions(oneDriveClient);

            try {
                driveItemList = oneDriveClient.getDrive().getItems(oneDriveId).buildRequest().expand(expandValue).get().children.getCurrentPage();

            } catch (ClientException e) {
                e.printStackTrace();
            }
        }

        return driveItemList;

    }

    /**
     * 根据OneDrive文件ID获取文件名
     * @param oneDriveId OneDrive文件夹ID
     * @return 文件名
     */
    public static String getOneDriveItemName(String oneDriveId) {
        IOneDriveClient oneDriveClient = OneDriveClientHolder.getInstance().getClient();
        if (oneDriveClient != null) {
            String expandValue = getExpandOptions(oneDriveClient);
            try {
                // Falls back to the id when there is no client or the request fails.
                Item item = oneDriveClient.getDrive().getItems(oneDriveId).buildRequest().expand(expandValue).get();
                return item.name;
            } catch (ClientException e) {
                e.printStackTrace();
            }
        }
        return oneDriveId;
    }

    /**
     * 获取默认保存路径
     * @return 路径，没有设置默认路径返回null
     */
    public static SaveParam loadDefaultPath() {
        // Reads the JSON that saveDefaultPath writes under the same key; an absent or empty value
        // means no default was saved.
        String key = PrefsUtils.get("default_path_key", "");
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(key, SaveParam.class);
    }

    /**
     * 列出云端群组文件夹下的所有文件
     * @param groupId 群组ID
     * @param fileId 云端文件夹ID
     * @return 文件列表
     */
    public static List<CloudFileItem> listWpsGroupFiles(long groupId, long fileId) {
        List<CloudFileItem> cloudFileItemList = new LinkedList<>();
        String wpsSid = AppPreferences.getInstance().getWpsSid();
        String title = getWpsFileName(fileId);
        try {
            // Any exception, from the request or from JSON parsing, leaves the list empty instead
            // of propagating.
            CloudFileItem.CloudFileList result = CloudFileItem.getGroupFilesFromJson(CloudRequest.listGroupFiles(String.valueOf(groupId), fileId, wpsSid));
            cloudFileItemList.addAll(result.mFileItems);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cloudFileItemList;
    }

    /**
     * 根据云端文件ID获取文件名
     * @param fileId 文件ID
     * @return 文件名，出错时返回文件ID
     */
    public static String getWpsFileName(long fileId) {
        String path = "";
        // A zero id returns an empty name without a request; any failure returns the id as a
        // decimal string, so 42 gives "42".
        if (fileId == 0) {
            return path;
        }
        String wpsSid = AppPreferences.getInstance().getWpsSid();
        try {
            CloudHttpResult result = new CloudHttpResult(CloudRequest.getFileMetadata(String.valueOf(fileId), wpsSid));
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(result.getResult()).getAsJsonObject();
            // The metadata response wraps the file record in a fileinfo object, and its fname
            // becomes the name.
            CloudFileItem info = CloudFileItem.getCloudFileFromJson(object.get("fileinfo").toString());
            path = info.fname;

        } catch (Exception e) {
            e.printStackTrace();
            path = String.valueOf(fileId);
        }
        return path;
    }

    /**
     * 返回Dropbox指定文件夹中是否包含文件名为fileName的pdf文件
     * @param driveId Dropbox文件夹
     * @param fileName 文件名
     */
    public static boolean hasDropboxPdf(String driveId, String fileName) {
        // A listing failure gives an empty list, so the result is then false.
        List<Metadata> metadataList = listDropboxFiles(driveId);

        for (Metadata metadata : metadataList) {
            // Names are compared ignoring case, so fileName must carry the extension: "Report.PDF"
            // matches an entry "report.pdf", while "Report" matches nothing.
            if (metadata.getName().toLowerCase().endsWith(".pdf")
                    && fileName.equalsIgnoreCase(metadata.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 返回GoogleDrive指定文件夹中是否存在文件名为fileName的pdf文件
     * @param driveId GoogleDrive文件夹ID
     * @param fileName 文件名
     */
    public static boolean hasGoogleDrivePdf(String driveId, String fileName) {
        List<File> files = listGoogleDriveFiles(driveId);
        for (int i = 0; i < files.size(); i++) {
            // Google Drive entries count as PDFs by exact MIME type, not by name suffix.
            if (files.get(i).getMimeType().equals("application/pdf") && fileName.equalsIgnoreCase(files.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * OneDrive指定文件夹中包含对应的pdf文件名
     * @param driveId OneDrive文件iD
     * @param fileName pdf文件名
     * @return find id
     */
    public static String findOneDrivePdfId(String driveId, String fileName) {
        IOneDriveClient client = OneDriveClientHolder.getInstance().getClient();
        // Returns an empty string, not null, both when there is no client and when no PDF matches,
        // so callers test with isEmpty.
        if (client == null) {
            return "";
        }
        List<Item> itemList = listOneDriveItems(driveId);
        for (Item item : itemList) {
            // Items without a file facet, such as folders, are skipped; any MIME type containing
            // "pdf" counts.
            if (item.file != null && item.file.mimeType.contains("pdf")) {
                if (fileName.equalsIgnoreCase(item.name)) {
                    return item.id;
                }
            }
        }

        return "";
    }

    /**
     * 返回云端群组目录下是否存在指定的pdf文件
     * @param group_id 群组ID
     * @param fileId 云端文件夹ID
     * @param fileName pdf文件名
     */
    public static boolean hasWpsPdf(long group_id, long fileId, String fileName) {
        // The listing already swallows its own failures; this catch covers the name checks, for
        // example a null fname, and turns them into false.
        try {
            List<CloudFileItem> cloudFileItemList = listWpsGroupFiles(group_id, fileId);
            for (CloudFileItem item : cloudFileItemList) {
                if (item.fname.toLowerCase().endsWith(".pdf") && fileName.equalsIgnoreCase(item.fname)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断云端账号是否登录了
     * 直接判断sid是否为空即可
     * @return true 已经登录账号了
     */
    public static boolean hasWpsAccount() {
        // Only the presence of a stored session id is checked, not whether the server still
        // accepts it.
        return !TextUtils.isEmpty(AppPreferences.getInstance().getWpsSid());
    }

    static Intent buildDropboxUploadIntent(Context context, String filePath, String saveName, String dropboxId) {
        // An empty Dropbox folder id is sent as "0"; the other build methods pass their ids
        // through unchanged.
        String upload = dropboxId;
        if (TextUtils.isEmpty(upload)) {
            upload = "0";
        }

        // All four intents share the file name, path and save-as extras and differ only in
        // destination extras; these keys must match what UploadFileService reads.
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", saveName);
        intent.putExtra("dropbox_upload", upload);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    static Intent buildGoogleDriveUploadIntent(Context context, String filePath, String saveName, String googleDriveId) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", saveName);
        intent.putExtra("google_drive_id", googleDriveId);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    static Intent buildOneDriveUploadIntent(Context context, String filePath, String saveName, String oneDriveId) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", saveName);
        intent.putExtra("one_drive_id", oneDriveId);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    public static Intent buildWpsUploadIntent(Context context, String filePath, String saveName,
                                              long groupId, long fileId) {
        Intent intent = new Intent(context, UploadFileService.class);
        intent.putExtra("pdf_file_name", saveName);
        // The group and parent folder ids are put as long extras, so they must be read back as
        // longs.
        intent.putExtra("wps_group_id", groupId);
        intent.putExtra("wps_parent_id", fileId);
        intent.putExtra("pdf_file_path", filePath);
        intent.putExtra("file_save_as_extra", true);
        return intent;
    }

    /**
     * 生成唯一文件名字，避免上传到云端出现覆盖文件的问题，使用的自增index拼接文件名
     * @param fileList 上传到的云端集合
     * @param filePath 生成规则的path
     * @param uploadNoLimit 是否拼接自增序号生成唯一文件名
     * @param <T> 集合类可以是云端文件、Dropbox的Metadata、Gdrive的File，也可以是OneDrive 的Item的集合
     * @return 返回唯一的文件名
     */
    public static <T> String generateUniqueFileName(List<T> fileList, String filePath, boolean uploadNoLimit ) {
        java.io.File f = new java.io.File(filePath);

        FileMatcher<T> matcher = new FileMatcher<>();
        // The matcher type comes from the exact runtime class name of the first element, so the
        // list must hold one type; a class equal to none of the four known names matches nothing,
        // and index 1 is then returned.
        if (!fileList.isEmpty()) {
            T item = fileList.get(0);
            matcher.setFileType(item.getClass().getName());
        }

        String fileNameWithoutIndex = f.getName();
        int index = 1;
        // Without uploadNoLimit the name is only stripped of its extension, so "/sd/report.pdf"
        // gives "report", and the list is not consulted.
        if (!uploadNoLimit) {
            //Integer.MIN_VALUE 表示不拼接序号，只去掉扩展名
            index = Integer.MIN_VALUE;
            return appendIndex(fileNameWithoutIndex, index);
        }
        // Tries index 1, 2 and so on until the candidate plus ".pdf" matches no PDF in the list.
        // For report.pdf with report(1).pdf already present, index 1 clashes and "report(2)" is
        // returned without extension; an empty list returns "report(1)".
        while (true) {

            boolean isUniqueFileIdx = true;
            String fileNameWithIndex = appendIndex(fileNameWithoutIndex, index);

            // The pass at i equal to the size is reached only when no element matched, and it
            // returns the candidate.
            for (int i = 0; i <= fileList.size(); i++) {
                //没有重名的pdf，返回当前文件名
                if (i == fileList.size()) {
                    return fileNameWithIndex;
                }

                T item = fileList.get(i);
                if (matcher.matchesPdf(item, fileNameWithIndex + ".pdf")) {
                    isUniqueFileIdx = false;
                    break;
                }
            }

            if (!isUniqueFileIdx) {
                index++;
            }
        }
    }

    /**
     * Drops the text from the last dot onward and appends "(index)" when index is zero or more; a
     * negative index appends nothing. "scan.v2.pdf" with 3 gives "scan.v2(3)", and "notes" with -1
     * gives "notes".
     */
    public static String appendIndex(String fileName, int index) {
        boolean isIndexValid = index >= 0;
        String result;
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex == -1) {
            result =  fileName + (isIndexValid ? ("(" + index + ")") : "");
        } else {
            result = fileName.substring(0, dotIndex)
                    + (isIndexValid ? ("(" + index + ")") : "");
        }
        return result;
    }

    /**
     * Tests one listed item against a candidate name using the PDF rule of that item's service;
     * setFileType must be called first, or every item fails to match.
     */
    private static class FileMatcher<T> {
        private String fileType;
        private final String wpsFileClassName = CloudFileItem.class.getName();
        private final String dropboxClassName = Metadata.class.getName();
        private final String driveClassName = File.class.getName();
        private final String oneDriveClassName = Item.class.getName();

        private void setFileType(String type) {
            fileType = type;
        }

        private boolean matchesPdf(T item, String fileName) {
            if (wpsFileClassName.equals(fileType)) {
                CloudFileItem cloudFileItem = (CloudFileItem) item;
                return cloudFileItem.fname.toLowerCase().endsWith(".pdf")
                        && fileName.equalsIgnoreCase(cloudFileItem.fname);
            }
            if (dropboxClassName.equals(fileType)) {
                Metadata metadata = (Metadata) item;
                return metadata.getName().toLowerCase().endsWith(".pdf")
                        && fileName.equalsIgnoreCase(metadata.getName());
            }
            if (driveClassName.equals(fileType)) {
                File file = (File) item;
                // Drive uses the exact MIME type, OneDrive a MIME type containing "pdf", and the
                // other two the name suffix; every branch compares names ignoring case.
                return file.getMimeType().equals("application/pdf")
                        && fileName.equalsIgnoreCase(file.getName());
            }
            if (oneDriveClassName.equals(fileType)) {
                Item oneDriveItem = (Item) item;
                return oneDriveItem.file != null
                        && oneDriveItem.file.mimeType.contains("pdf")
                        && fileName.equalsIgnoreCase(oneDriveItem.name);
            }
            return false;
        }
    }

    /**
     * Stored as Gson JSON under the key that loadDefaultPath reads back.
     */
    public static void saveDefaultPath(SaveParam path) {
        Gson gson = new Gson();
        String key = gson.toJson(path);
        PrefsUtils.put("default_path_key", key);
    }
}
