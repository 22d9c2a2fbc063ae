/*
 * Converts listings from four sources into lists of CloudFile: Google Drive File objects, Dropbox
 * Metadata, a OneDrive Item's children and CloudFileItem entries. Each entry is tagged with a
 * source number in authDriveType (1, 3, 2 and 0). Each method builds a new list and fills only the
 * fields its source provides, so the other fields keep their defaults. Dropbox input is sorted
 * before mapping and OneDrive output after it, each only when the shared folder-first comparator
 * is non-null; Google Drive and CloudFileItem lists keep their input order.
 */
package app.cloud5;

import android.text.TextUtils;

import app.cloud2.CloudFileItem;
import app.context.ContextHolder;
import app.filetype.FileTypes;
import app.sort3.DropboxFileComparators;
import app.sort3.FileComparators;

import cn.norvavio.pdf.share.util.AppUtil;
import cn.norvavio.pdf.share.util.DateUtils2;

import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.onedrive.sdk.extensions.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudFileMapper {

    public static List<CloudFile> fromGoogleDrive(List<File> files) {
        List<CloudFile> cloudFiles = new ArrayList<>();
        for (File file : files) {
            CloudFile cloudFile = new CloudFile();

            cloudFile.setAuthDriveType(1);

            cloudFile.setMimeType(file.getMimeType());
            cloudFile.setFileName(file.getName());
            // Folders are detected with a substring test on the MIME type, so any type containing
            // "folder" counts.
            cloudFile.setFolder(file.getMimeType().contains("folder"));
            cloudFile.setCloudItemId(file.getId());
            DateTime lastModifiedDateLong = file.getModifiedTime();
            // Without a modified time the entry keeps a null display date and 0 milliseconds.
            if (lastModifiedDateLong != null) {
                cloudFile.setModifiedDate(DateUtils2.formatRelativeTime(lastModifiedDateLong.getValue()));
                cloudFile.setModifiedDateTime(lastModifiedDateLong.getValue());
            }

            // Size is kept only for an exact "application/pdf" match. A missing size becomes 0
            // instead of unboxing null, and every other entry stays at size 0.
            if (TextUtils.equals("application/pdf", file.getMimeType())) {
                Long fileSize = file.getSize();
                if (fileSize == null) {
                    fileSize = 0L;
                }
                cloudFile.setSize(fileSize);
            }

            cloudFiles.add(cloudFile);
        }


        return cloudFiles;
    }

    public static List<CloudFile> fromDropbox(List<Metadata> list) {
        List<CloudFile> cloudFileArrayList = new ArrayList<>();
        // Sorts the caller's list in place before the loop, so both that list and the result
        // follow the comparator's order.
        sortDropboxList(list);
        for (Metadata entry : list) {
            CloudFile cloudFile = new CloudFile();

            cloudFile.setAuthDriveType(3);
            cloudFile.setFileName(entry.getName());
            // Any entry that is not FolderMetadata is cast to FileMetadata in the else branch.
            if (entry instanceof FolderMetadata) {
                cloudFile.setFolder(true);
                cloudFile.setCloudItemId(((FolderMetadata) entry).getId());
                cloudFile.setModifiedDate("");
            } else {
                cloudFile.setFolder(false);
                cloudFile.setCloudItemId(((FileMetadata) entry).getId());
                cloudFile.setModifiedDate(DateUtils2.formatRelativeDate(((FileMetadata) entry).getClientModified()));
                cloudFile.setModifiedDateTime(((FileMetadata) entry).getClientModified().getTime());
                // For Dropbox files the revision string, not a URL, goes into the download field.
                cloudFile.setDownLoadUrl(((FileMetadata) entry).getRev());
                cloudFile.setSize(((FileMetadata) entry).getSize());
            }
            // Set for folders and files alike.
            cloudFile.setFilePath(entry.getPathLower());

            cloudFileArrayList.add(cloudFile);
        }
        return cloudFileArrayList;
    }

    public static List<CloudFile> fromOneDrive(Item driveItem) {
        List<CloudFile> cloudFileArrayList = new ArrayList<CloudFile>();

        // Only the children's current page is read, and null children are skipped.
        for (Item itemTemp : driveItem.children.getCurrentPage()) {
            if (null == itemTemp) {
                continue;
            }

            CloudFile renDrivePdf = new CloudFile();

            renDrivePdf.setAuthDriveType(2);
            renDrivePdf.setFileName(itemTemp.name);
            renDrivePdf.setFolder(itemTemp.folder != null);

            // Only files whose MIME type contains "pdf" get a MIME type, download link and size.
            // Other files and all folders keep null and 0, so isPdf is true only for these
            // entries.
            if (null != itemTemp.file && itemTemp.file.mimeType.contains("pdf")) {
                renDrivePdf.setMimeType(itemTemp.file.mimeType);
                // The link comes from the item's raw JSON property "@content.downloadUrl".
                renDrivePdf.setDownLoadUrl(itemTemp.getRawObject().get("@content.downloadUrl").getAsString());
                renDrivePdf.setSize(itemTemp.size);
            }
            renDrivePdf.setModifiedDate(DateUtils2.formatRelativeDate(itemTemp.lastModifiedDateTime.getTime()));
            renDrivePdf.setModifiedDateTime(itemTemp.lastModifiedDateTime.getTime().getTime());
            renDrivePdf.setSecondTime(itemTemp.lastModifiedDateTime.getTime().getTime());
            renDrivePdf.setCloudItemId(itemTemp.id);
            cloudFileArrayList.add(renDrivePdf);
        }

        // Sorting happens after mapping here because this comparator works on CloudFile rather
        // than Metadata.
        sortCloudFiles(cloudFileArrayList);

        return cloudFileArrayList;
    }

    public static List<CloudFile> fromWps(List<CloudFileItem> list) {
        ArrayList<CloudFile> mCloudFileItemList = new ArrayList<>();
        for (CloudFileItem cloudFileItem : list) {
            CloudFile renDrivePdf;
            String ext = FileTypes.getExtension(cloudFileItem.fname);
            // An entry is kept if it is a folder, has a PDF extension, or has a document,
            // spreadsheet or presentation extension while AppUtil.isConverter is true. All other
            // entries are dropped. For example, a spreadsheet is kept only when isConverter
            // returns true.
            if (!(AppUtil.isConverter(ContextHolder.getContext()) && (FileTypes.isDocument(ext) || FileTypes.isSpreadsheet(ext) || FileTypes.isPresentation(ext))) && !FileTypes.isPdf(ext) && !TextUtils.equals(cloudFileItem.fType, "folder")) {
                continue;
            }

            renDrivePdf = new CloudFile();
            renDrivePdf.setAuthDriveType(0);
            renDrivePdf.setFileName(cloudFileItem.fname);

            // The numeric id is stored as its decimal string.
            renDrivePdf.setCloudItemId(String.valueOf(cloudFileItem.id));
            renDrivePdf.setFolder(TextUtils.equals("folder", cloudFileItem.fType));
            renDrivePdf.setGroupId(cloudFileItem.groupId);
            renDrivePdf.setParentId(cloudFileItem.parentId);
            renDrivePdf.setSize(cloudFileItem.fsize);
            // mTime is in seconds and is multiplied by 1000L in long arithmetic, so 1700 becomes
            // 1,700,000 milliseconds.
            renDrivePdf.setModifiedDate(DateUtils2.formatRelativeTime(cloudFileItem.mTime * 1000L));
            renDrivePdf.setModifiedDateTime(cloudFileItem.mTime * 1000L);
            mCloudFileItemList.add(renDrivePdf);
        }

        return mCloudFileItemList;
    }


    /**
     * When the comparator is null, the list keeps its incoming order.
     */
    private static void sortDropboxList(List<Metadata> list) {
        if (DropboxFileComparators.folderFirstComparator != null) {
            Collections.sort(list, DropboxFileComparators.folderFirstComparator);
        }
    }

    private static void sortCloudFiles(List<CloudFile> cloudFileArrayList) {
        if (FileComparators.folderFirstComparator != null) {
            Collections.sort(cloudFileArrayList, FileComparators.folderFirstComparator);
        }
    }
}
